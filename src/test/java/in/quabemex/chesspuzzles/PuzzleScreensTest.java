/*
 * Opens each category screen as its home button does and checks what the web view shows: the saved
 * puzzle with a Next link, the finished page past the last id, and where back leads with or
 * without a stored interstitial. Levels are seeded before opening and read back afterwards.
 */
package in.quabemex.chesspuzzles;

import static in.quabemex.chesspuzzles.MainActivityTest.launch;
import static in.quabemex.chesspuzzles.MainActivityTest.prefs;
import static in.quabemex.chesspuzzles.MainActivityTest.saveLevels;
import static in.quabemex.chesspuzzles.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PuzzleScreensTest {

    static final int[] BUTTONS = {R.id.matein1, R.id.matein2, R.id.matein3, R.id.matein4};
    /**
     * Last puzzle id per category; one past it counts as finished.
     */
    static final int[] LAST_IDS = {14085, 12974, 12998, 8926};
    /**
     * Expected title and position at level 2 per category; POSITIONS_3 holds the level-3 positions
     * shown after one Next click.
     */
    static final String[] TITLES_2 = {"White to move (back-rank mate)", "Black to move",
            "Black to move (king hunt)", "White to move (rook ending)"};
    static final String[] POSITIONS_2 = {"6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1",
            "6k1/pp4p1/2p5/2bp4/8/P5Pb/1P3rrP/2BRRN1K b - - 0 1",
            "r1b1kb1r/pppp1ppp/5q2/4n3/3KP3/2N3PN/PPP4P/R1BQ1B1R b kq - 0 1",
            "8/1k6/8/1K6/8/8/8/7R w - - 0 1"};
    static final String[] POSITIONS_3 = {"rnbqkbnr/pppp1ppp/8/4p3/6P1/5P2/PPPPP2P/RNBQKBNR b KQkq - 0 2",
            "7k/8/8/6K1/8/8/8/Q7 w - - 0 1", "r5rk/5p1p/5R2/4B3/8/8/7P/7K w - - 0 1",
            "6k1/8/8/8/6K1/8/8/Q7 w - - 0 1"};

    /** Opens category n from the home screen, as its button does. */
    static Activity open(int n) throws Exception {
        MainActivity home = launch();
        home.findViewById(BUTTONS[n - 1]).performClick();
        // Starts the screen from the very intent that home recorded, so whatever that intent
        // carries is kept.
        return start(shadowOf(home).getNextStartedActivity());
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webview);
    }

    static String page(Activity screen) {
        // Throws NullPointerException if the screen has loaded no page, which is why the finished
        // test checks for null directly.
        return shadowOf(webView(screen)).getLastLoadDataWithBaseURL().data;
    }

    static void clickLink(Activity screen) {
        // Feeds the URL "next" to the screen's own WebViewClient, standing in for a tap on the
        // page's link.
        shadowOf(webView(screen)).getWebViewClient().shouldOverrideUrlLoading(webView(screen), "next");
    }

    static String level(int n) {
        return prefs().getString("quabemex_chesspuzzles_matein" + n, null);
    }

    @Test
    public void showsTheSavedPuzzleAndALinkAdvancesToTheNext() throws Exception {
        for (int n = 1; n <= 4; n++) {
            saveLevels("2", "2", "2", "2");
            Activity screen = open(n);
            assertTrue(page(screen).contains("<h2>" + TITLES_2[n - 1] + "</h2>"));
            assertTrue(page(screen).contains("\"" + POSITIONS_2[n - 1] + "\""));
            assertTrue(page(screen).contains(">Next</a>"));

            clickLink(screen);
            // One click both stores level 3 and loads the level-3 position.
            assertEquals("3", level(n));
            assertTrue(page(screen).contains("\"" + POSITIONS_3[n - 1] + "\""));
        }
    }

    @Test
    public void pastTheLastIdShowsTheFinishedPage() throws Exception {
        for (int n = 1; n <= 4; n++) {
            saveLevels("3", "3", "3", "3");
            Activity screen = open(n);
            // Mate in 1 keeps this counter in puzzleId, the others in puzzleIndex; getField finds
            // only public fields, so these must stay public.
            Field next = screen.getClass().getField(n == 1 ? "puzzleId" : "puzzleIndex");
            // One past the last id, e.g. 14086 for mate in 1.
            next.setInt(screen, LAST_IDS[n - 1] + 1);

            clickLink(screen);
            assertTrue(page(screen).contains("All Mate in " + n + " puzzles finished."));
            assertEquals("3", level(n));
        }

        // 8927 is one past mate in 4's last id 8926, so the screen shows a toast at start and
        // loads no page.
        saveLevels("1", "1", "1", "8927");
        Activity screen = open(4);
        assertEquals("All Mate in 4 puzzles finished. Please reset to play again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(screen)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void backShowsTheStoredInterstitialOrGoesStraightHome() throws Exception {
        for (int n = 1; n <= 4; n++) {
            for (boolean withAd : new boolean[] {true, false}) {
                Activity screen = open(n);
                Field ad = screen.getClass().getField("interstitialAd");
                // The ads stub loads at once and its callback stores the ad, so the field is set
                // as soon as the screen opens.
                assertNotNull(ad.get(screen));
                if (!withAd) {
                    ad.set(screen, null);
                }
                // Both cases must end alike because the stub's interstitial reports its dismissal
                // the moment it is shown.
                screen.onBackPressed();
                assertEquals(MainActivity.class.getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertTrue(screen.isFinishing());
            }
        }
    }
}
