/*
 * Drives the home screen under Robolectric and supplies helpers that PuzzleScreensTest shares:
 * starting the activity an intent names, launching home, and seeding or reading the per-category
 * levels in shared preferences. Saved progress is written with saveLevels before launch, so the
 * new screen starts from it.
 */
package in.quabemex.chesspuzzles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name an explicit component, since its class name is loaded directly; the
        // cast is unchecked, so a T that doesn't fit fails only where the caller uses the result.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so views exist and
        // listeners are attached before a test clicks anything.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The home screen, started from the manifest's launcher intent. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The generic result is used as MainActivity, so the manifest's launcher activity must be
        // MainActivity or the caller gets a ClassCastException.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Same file the app keeps its levels in, one string per category under
     * quabemex_chesspuzzles_matein1 to matein4.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("in.quabemex.chesspuzzles", Context.MODE_PRIVATE);
    }

    /**
     * Takes at least four levels in category order; fewer throw ArrayIndexOutOfBoundsException and
     * extras are ignored, e.g. ("4", "5", "6", "7") stores "5" for mate in 2.
     */
    static void saveLevels(String... levels) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < 4; i++) {
            editor.putString("quabemex_chesspuzzles_matein" + (i + 1), levels[i]);
        }
        editor.commit();
    }

    static String label(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunInstallsTheDatabaseAndShowsLevelOne() throws Exception {
        MainActivity home = launch();

        // Comparing every byte against the bundled asset catches a missing or partly copied
        // database after the first launch.
        File db = new File(home.databasePath + home.databaseName);
        try (InputStream asset = home.getAssets().open("chess_puzzles.db")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
        }
        for (int n = 1; n <= 4; n++) {
            assertEquals("1", PuzzleScreensTest.level(n));
        }
        // The totals after the slash are the same last ids as PuzzleScreensTest.LAST_IDS, e.g.
        // 1/14085 for mate in 1.
        assertTrue(label(home, R.id.matein1).endsWith("( Checkmate in 1 move )\n\n\n Level \n1/14085"));
        assertTrue(label(home, R.id.matein2).endsWith("( Checkmate in 2 moves )\n\n\n Level \n1/12974"));
        assertTrue(label(home, R.id.matein3).endsWith("( Checkmate in 3 moves )\n\n\n Level \n1/12998"));
        assertTrue(label(home, R.id.matein4).endsWith("( Checkmate in 4 moves )\n\n\n Level \n1/8926"));
    }

    @Test
    public void eachCategoryButtonOpensItsScreenAndClosesHome() throws Exception {
        Class<?>[] screens = {matein1.class, matein2.class, matein3.class, matein4.class};
        for (int i = 0; i < 4; i++) {
            MainActivity home = launch();
            home.findViewById(PuzzleScreensTest.BUTTONS[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void resetPutsOnlyTheChosenCategoryBackToLevelOne() throws Exception {
        saveLevels("4", "5", "6", "7");
        MainActivity home = launch();

        home.findViewById(R.id.reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second choice, mate in 2, as the toast and level checks confirm.
        shadowOf(dialog).clickOnItem(1);

        assertEquals("matein2 has been reset.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PuzzleScreensTest.level(2));
        assertEquals("6", PuzzleScreensTest.level(3));
        assertTrue(label(home, R.id.matein2).endsWith("1/12974"));
        // This is the same home instance, so the label is refreshed in place without a relaunch.
        assertTrue(label(home, R.id.matein3).endsWith("6/12998"));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() throws Exception {
        MainActivity home = launch();
        // With activity checks on, starting an intent that nothing resolves throws, so the click
        // has to choose an intent that has a handler.
        shadowOf(home.getApplication()).checkActivities(true);
        Uri market = Uri.parse("market://details?id=in.quabemex.chesspuzzles");
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=in.quabemex.chesspuzzles");

        // Only the https page resolves at first, so the button must fall back to it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), handler("browser"));
        home.findViewById(R.id.rateus).performClick();
        assertEquals(page, shadowOf(home).getNextStartedActivity().getData());

        // Once the market scheme resolves as well, the same button prefers the store app.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), handler("store"));
        home.findViewById(R.id.rateus).performClick();
        assertEquals(market, shadowOf(home).getNextStartedActivity().getData());
    }

    private static ResolveInfo handler(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + name;
        info.activityInfo.name = "app." + name + ".Main";
        return info;
    }

    @Test
    public void backWarnsOnceThenGoesToTheLauncher() throws Exception {
        MainActivity home = launch();

        home.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }
}
