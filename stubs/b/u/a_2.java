package b.u;

import android.content.Context;

import c.b.b.b.a.v.b_2;
import c.b.b.b.a.v.c_2;

/** Stand-in for the ads SDK's entry point (shrunk name): initialisation completes at once. */
public class a_2 {
    public static void g(Context context, c_2 listener) {
        // Calls the listener synchronously with an empty status, where the ads SDK calls it only
        // after initialisation finishes.
        listener.a(new b_2() {
        });
    }
}
