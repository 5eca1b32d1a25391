package app.listeners;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.velbevel.devplayer.activities.ExternalPlayerActivity;
import com.velbevel.devplayer.activities.PlayExternalPlayerActivity;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.google.android.exoplayer2.util.Util;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler chosen by action code. Codes 0 and 1 close their activity, and any other
 * code applies the TrackSelectionView's choice to its track selector. target must match the cast
 * of the chosen branch.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {

            case 0:
                ExternalPlayerActivity activity1 = (ExternalPlayerActivity) this.target;
                int i = ExternalPlayerActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity1, "this$0");
                activity1.finish();
                return;
            case 1:
                PlayExternalPlayerActivity activity2 = (PlayExternalPlayerActivity) this.target;
                int i2 = PlayExternalPlayerActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                return;
            default:
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                DefaultTrackSelector.Parameters parameters = trackSelectionView.i.g();
                SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = parameters.a;
                // Each renderer's override map is copied into a new HashMap, so the edits below
                // leave the maps held by the current parameters untouched. The disabled set is
                // cloned for the same reason.
                SparseArray<Map<TrackGroupArray, SelectionOverride>> overrides = new SparseArray<>();
                for (int rendererIndex = 0; rendererIndex < selectionOverrides.size(); rendererIndex++) {
                    overrides.put(selectionOverrides.keyAt(rendererIndex), new HashMap<>((Map<TrackGroupArray, SelectionOverride>) selectionOverrides.valueAt(rendererIndex)));
                }
                SparseBooleanArray parameterDisabledRendererIndices = parameters.b.clone();
                String language = parameters.c;
                String language2 = parameters.d;
                boolean selectUndeterminedTextLanguage = parameters.e;
                int maxVideoWidth = parameters.f;
                boolean allowVideoMixedDecoderSupportAdaptiveness = parameters.o;
                boolean allowAudioMixedDecoderSupportAdaptiveness = parameters.p;
                boolean allowTextMixedDecoderSupportAdaptiveness = parameters.q;
                boolean allowVideoNonSeamlessAdaptiveness = parameters.r;
                int maxVideoHeight = parameters.g;
                int maxVideoFrameRate = parameters.h;
                int maxVideoBitrate = parameters.i;
                int maxVideoSize = parameters.j;
                boolean viewportOrientationMayChange = parameters.k;
                boolean forceHighestSupportedBitrate = parameters.s;
                int preferredVideoRoleFlags = parameters.l;
                int maxAudioChannelCount = parameters.m;
                boolean exceedVideoConstraintsIfNecessary = parameters.n;
                int maxAudioBitrate = parameters.t;
                int rendererIndex2 = trackSelectionView.j;
                boolean isDisabled = trackSelectionView.l;
                // SparseBooleanArray.get returns false for an absent key, so a renderer with no
                // entry counts as enabled. Enabling deletes the key rather than storing false,
                // which keeps that rule. Nothing changes when the flag already matches.
                if (parameterDisabledRendererIndices.get(rendererIndex2) != isDisabled) {
                    if (isDisabled) {
                        parameterDisabledRendererIndices.put(rendererIndex2, true);
                    } else {
                        parameterDisabledRendererIndices.delete(rendererIndex2);
                    }
                }
                SelectionOverride selectionOverride = trackSelectionView.m;
                if (selectionOverride != null) {
                    int rendererIndex3 = trackSelectionView.j;
                    TrackGroupArray trackGroups = trackSelectionView.k;
                    Map<TrackGroupArray, SelectionOverride> selectionOverridesForRendererIndex = overrides.get(rendererIndex3);
                    if (selectionOverridesForRendererIndex == null) {
                        selectionOverridesForRendererIndex = new HashMap<>();
                        overrides.put(rendererIndex3, selectionOverridesForRendererIndex);
                    }
                    // A non-null override is stored only when none exists for these track groups,
                    // or when the stored one differs by SelectionUtils.areEqual.
                    if (!selectionOverridesForRendererIndex.containsKey(trackGroups) || !Util.areEqual(selectionOverridesForRendererIndex.get(trackGroups), selectionOverride)) {
                        selectionOverridesForRendererIndex.put(trackGroups, selectionOverride);
                    }
                } else {
                    int rendererIndex4 = trackSelectionView.j;
                    Map<TrackGroupArray, SelectionOverride> selectionOverridesForRendererIndex2 = overrides.get(rendererIndex4);
                    // A null override drops every override for this renderer. An absent or empty
                    // map is left as it is.
                    if (!(selectionOverridesForRendererIndex2 == null || selectionOverridesForRendererIndex2.isEmpty())) {
                        overrides.remove(rendererIndex4);
                    }
                }
                DefaultTrackSelector defaultTrackSelector = trackSelectionView.i;
                Objects.requireNonNull(defaultTrackSelector);
                // Values are passed by position in the order the locals are declared above.
                // Swapping two ints or two booleans would still compile and silently change the
                // selection settings.
                defaultTrackSelector.l(new DefaultTrackSelector.Parameters(
                        overrides, parameterDisabledRendererIndices, language, language2, selectUndeterminedTextLanguage, maxVideoWidth, allowVideoMixedDecoderSupportAdaptiveness, allowAudioMixedDecoderSupportAdaptiveness,
                        allowTextMixedDecoderSupportAdaptiveness, allowVideoNonSeamlessAdaptiveness, maxVideoHeight, maxVideoFrameRate, maxVideoBitrate, maxVideoSize,
                        viewportOrientationMayChange, forceHighestSupportedBitrate, preferredVideoRoleFlags, maxAudioChannelCount, exceedVideoConstraintsIfNecessary, maxAudioBitrate));
        }
    }
}
