// Stand-in for the app's ad service, which can't be had here: it serves no ad. Every request ends
// with no ad, so the screens keep their ad containers hidden. Built with the app (app/pom.xml).
package stubs.ads;

import android.view.ViewGroup;

public final class AdStandIn {
    private AdStandIn() {
    }

    /** Asks for an ad to show in the container; none is ever served, so this returns false. */
    public static boolean load(ViewGroup container) {
        return false;
    }
}
