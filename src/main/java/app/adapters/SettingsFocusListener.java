/*
 * Each of eleven known labels maps to a pair of drawables: the focused one while the view holds
 * focus and the plain one otherwise. A label outside the list, or a null label, leaves the icon as
 * it is.
 */
package app.adapters;

import com.velbevel.firepremium.R;

/* Swaps a setting tile's icon for its focused variant while it has focus. */
public final class SettingsFocusListener implements android.view.View.OnFocusChangeListener {

    public final models.IconItem model;
    public final app.adapters.SettingBoxAdapter.SettingViewHolder holder;
    public final app.adapters.SettingBoxAdapter owner;

    public SettingsFocusListener(models.IconItem iconItem, app.adapters.SettingBoxAdapter.SettingViewHolder settingBoxViewHolder, app.adapters.SettingBoxAdapter settingBoxAdapter) {
        this.model = iconItem;
        this.holder = settingBoxViewHolder;
        this.owner = settingBoxAdapter;
    }

    @Override
    public void onFocusChange(android.view.View view, boolean hasFocus) {
        models.IconItem iconItem = model;
        app.adapters.SettingBoxAdapter.SettingViewHolder settingBoxViewHolder = holder;
        app.adapters.SettingBoxAdapter adapter = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconItem, "$model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingBoxViewHolder, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$1");
        String label = iconItem.label;
        // Stays null when no case matches, which leaves the current icon in place.
        Integer iconRes = null;
        if (label != null) {
            // Labels must match exactly, including case, and the set mixes display text with
            // lower-case keys. For example, "Speed Test" gives speed_test_focused on gaining focus
            // and speed_test on losing it. A new tile needs a case with its exact label and both
            // drawables.
            switch (label) {
                case "Speed Test":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.speed_test_focused : R.drawable.speed_test);
                    break;
                case "language":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.app_language_focused : R.drawable.app_language);
                    break;
                case "External Player":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.external_player_focused : R.drawable.external_player);
                    break;
                case "General Setting":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.general_setting_focused : R.drawable.general_setting);
                    break;
                case "Player Selection":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.player_selection_focused : R.drawable.player_selection);
                    break;
                case "Parental Control":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.parental_control_focused : R.drawable.parental_control);
                    break;
                case "stream_format":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.stream_format_focused : R.drawable.stream_format);
                    break;
                case "time_format":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.time_format_focused : R.drawable.time_format);
                    break;
                case "customization":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.app_customizations_focused : R.drawable.app_customizations);
                    break;
                case "Clear Data":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.clear_data_focused : R.drawable.clear_data);
                    break;
                case "EPG Time Shift":
                    iconRes = Integer.valueOf(hasFocus ? R.drawable.epg_time_shift_focused : R.drawable.epg_time_shift);
                    break;
            }
        }
        if (iconRes != null) {
            int intValue = iconRes.intValue();
            // Uses the holder captured at construction, not the view passed to this method.
            android.widget.ImageView imageView = holder.getIcon();
            if (imageView != null) {
                android.content.Context context = adapter.getContext();
                // The drawable is looked up through the adapter's context on every focus change.
                imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, intValue));
            }
        }
    }
}
