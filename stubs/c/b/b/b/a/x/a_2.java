package c.b.b.b.a.x;

import android.app.Activity;
import android.content.Context;

import c.b.b.b.a.e_2;
import c.b.b.b.a.l_2;

/**
 * Stand-in for the ads SDK's interstitial ad (shrunk name). A blank ad loads at once, and showing it
 * reports its dismissal at once.
 */
public class a_2 {
    private l_2 fullScreenCallback;

    /**
     * Ignores every argument and never fails, while the ads SDK loads in the background and can
     * report a load failure.
     */
    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void b(l_2 callback) {
        fullScreenCallback = callback;
    }

    public void d(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.a();
        }
    }
}
