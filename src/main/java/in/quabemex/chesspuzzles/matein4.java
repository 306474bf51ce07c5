/*
 * Shows mate-in-four puzzles in a WebView, resuming at a puzzle id stored in shared preferences.
 * onCreate logs a screen view and reads the saved id. If the id is past 8926 it only shows a
 * toast. Otherwise it opens the read-only SQLite database, fetches that row, decrypts the third
 * column with cipher, formats it with the second column into the template from gethtml, and loads
 * the page. Matein4WebClient then handles every navigation by saving the counter, showing the next
 * row and incrementing, until 8926 is passed. In the toast branch, database and html stay null and
 * no client is installed.
 */
package in.quabemex.chesspuzzles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import b.b.c.g_2;

import c.b.b.b.a.e_2;
import c.b.b.b.a.v.b_2;
import c.b.b.b.a.v.c_2;
import c.b.b.b.a.x.a_2;

import chess.app.support.Matein4AdLoadCallback;
import chess.app.support.PuzzleCipher;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class matein4 extends g_2 {

    public SQLiteDatabase database;
    public FirebaseAnalytics analytics;
    public a_2 interstitialAd;
    /**
     * html is the format string from gethtml. Its first slot takes the row's column 1 and its
     * second slot takes the decrypted column 2.
     */
    public String html, databasePath;
    /**
     * Id of the row to show next. It is read from preferences in onCreate and incremented after
     * each puzzle is loaded.
     */
    public int puzzleIndex = 1;
    public String dbFileName = "chess_puzzles.db";
    public String tableName = "matein4";
    public AdView adView;
    // Decrypts the stored puzzle data with the key held in the native library.
    public PuzzleCipher cipher = PuzzleCipher.forKey(getNativeKey());

    static {
        // Loads the library when the class initializes, ahead of the cipher field initializer that
        // calls getNativeKey.
        System.loadLibrary("keys");
    }

    public native String gethtml();

    public native String getNativeKey();

    @Override
    public void onBackPressed() {
        // interstitialAd is not assigned anywhere in this class. While it is null, back leads to
        // goToMenu.
        if (interstitialAd != null) {
            interstitialAd.d(this);
        } else {
            goToMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matein4);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mate in 4");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        b.u.a_2.g(this, new c_2() {
            @Override
            public void a(b_2 status) {

            }
        });
        e_2.a_2 adBuilder2 = new e_2.a_2();
        a_2.a(this, "ca-app-pub-0000000000000000/0000000000", new e_2(adBuilder2), new Matein4AdLoadCallback(this));
        adView = findViewById(R.id.ad_view);
        e_2.a_2 adBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adBuilder);
        adView.a(adRequest);

        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE);
        // With no saved key, "1" is used. A non-numeric stored string makes parseInt throw.
        puzzleIndex = Integer.parseInt(prefs.getString("quabemex_chesspuzzles_matein4", "1"));

        // The click handler here saves at most 8926, since it stops once the index exceeds that.
        // This branch is reached only when a larger value was stored by other means.
        if(puzzleIndex>8926){
            Toast.makeText(this, "All Mate in 4 puzzles finished. Please reset to play again.", Toast.LENGTH_SHORT).show();
        }else {
            dbFileName = "chess_puzzles.db";
            databasePath = getApplicationContext().getDatabasePath(dbFileName).getAbsolutePath();
            String pathToDB = databasePath + dbFileName;
            WebView webView = findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setMediaPlaybackRequiresUserGesture(false);

            // Replaced by a second open inside the try. That second handle serves the click
            // handler and is closed in onDestroy.
            database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
            try {
                html = gethtml();
                database.close();
                database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
                // puzzleIndex is formatted with %d, so the query contains only digits.
                Cursor cursor = database.rawQuery(String.format("Select * from %s where id=%d", tableName, puzzleIndex), null);
                cursor.moveToFirst();
                // The asset base URL resolves relative references in the template against the
                // app's assets.
                webView.loadDataWithBaseURL("file:///android_asset/", String.format(html, cursor.getString(1), cipher.decrypt(cursor.getString(2))), "text/html; charset=utf-8", "UTF-8", "");
                cursor.close();
                // For example, a stored "300" shows row 300 and leaves the index at 301.
                puzzleIndex++;
            } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                // On a decryption failure no page loads and the index is unchanged, so the first
                // click saves and shows the same row.
                e.printStackTrace();
            }
            // Installed after the first page, so later navigations move to the next puzzle.
            webView.setWebViewClient(new Matein4WebClient());
        }
    }

    public class Matein4WebClient extends WebViewClient {

        // Any link click in the page saves progress and loads the next puzzle.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Showing row 8926 raises the index to 8927, so the next click lands here. The stored
            // value stays 8926.
            if (puzzleIndex > 8926) {
                view.loadDataWithBaseURL("file:///android_asset/", "<h1 style=\"font-size:100px;\">" + "All Mate in 4 puzzles finished. Please reset to play again." + "</h1>", "text/html; charset=utf-8", "UTF-8", "");
            } else {
                String fen;
                SharedPreferences.Editor editor = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE).edit();
                editor.putString("quabemex_chesspuzzles_matein4", "" + puzzleIndex);
                // The id about to be shown is committed synchronously first. At index 300, "300"
                // is stored, row 300 is shown and the index becomes 301.
                editor.commit();

                Cursor cursor = database.rawQuery(String.format("Select * from %s where id=%d", tableName, puzzleIndex), null);
                cursor.moveToFirst();
                try {
                    fen = cipher.decrypt(cursor.getString(2));
                    fen = String.format(html, cursor.getString(1), fen);
                } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                    fen = null;
                }
                cursor.close();
                view.loadDataWithBaseURL("file:///android_asset/", fen, "text/html; charset=utf-8", "UTF-8", "");
                puzzleIndex++;
            }
            // true tells the WebView not to follow the clicked URL, whose value is ignored.
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate took the toast branch, database was never opened and is still null.
        if (database != null) {
            database.close();
        }
    }

    public void goToMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        // finish closes this activity, so back from MainActivity does not reopen the puzzle.
        finish();
    }

}
