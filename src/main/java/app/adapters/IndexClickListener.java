package app.adapters;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {

    public final app.adapters.SeasonNumberAdapter owner;
    public final int index;

    public IndexClickListener(app.adapters.SeasonNumberAdapter adapter, int position) {
        this.owner = adapter;
        this.index = position;
    }

    @Override
    public void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        // Sends the position fixed when the listener was created, always paired with false.
        owner.getSeasonSelectListener().onSeasonSelected(index, false);
    }
}
