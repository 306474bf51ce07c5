package b.b.c;

import android.app.Activity;

/** Stand-in for the support library's base activity (shrunk name); the plain platform activity. */
public class g_2 extends Activity {
}
