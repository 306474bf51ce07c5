/*
 * Shows mate-in-three puzzles in a WebView and picks up where the player left off by reading a
 * puzzle id from shared preferences. onCreate records a screen view, opens the read-only SQLite
 * database, fetches the row with id puzzleIndex, decrypts its third column through cipher, formats
 * it and the second column into the HTML from gethtml, and loads the page. From then on,
 * Matein3WebClient turns every navigation in the page into a step forward: it saves the counter,
 * loads the matching row and increments it, stopping past id 12998. The client depends on html and
 * database set by onCreate and shares puzzleIndex with it.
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

import b.b.c.g_2;

import c.b.b.b.a.e_2;
import c.b.b.b.a.v.b_2;
import c.b.b.b.a.v.c_2;
import c.b.b.b.a.x.a_2;

import chess.app.support.Matein3AdLoadCallback;
import chess.app.support.PuzzleCipher;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class matein3 extends g_2 {

    public SQLiteDatabase database;
    public FirebaseAnalytics analytics;
    public a_2 interstitialAd;
    /**
     * html holds the two-slot format string from gethtml. Slot one receives column 1 of the row
     * and slot two receives the decrypted column 2.
     */
    public String html, databasePath;
    /**
     * Id of the next row to display. It is loaded from preferences in onCreate and raised by one
     * after each successful display.
     */
    public int puzzleIndex = 1;
    public String dbFileName = "chess_puzzles.db";
    public String tableName = "matein3";
    public AdView adView;
    // Decrypts the stored puzzle data with the key held in the native library.
    public PuzzleCipher cipher = PuzzleCipher.forKey(getNativeKey());

    static {
        // Runs at class initialization, so the native methods are bound before the cipher field
        // initializer calls getNativeKey on a new instance.
        System.loadLibrary("keys");
    }

    public native String gethtml();

    public native String getNativeKey();

    @Override
    public void onBackPressed() {
        // interstitialAd is never set in this class. While it stays null, the back key calls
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
        setContentView(R.layout.activity_matein3);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mate in 3");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        b.u.a_2.g(this, new c_2() {
            @Override
            public void a(b_2 status) {

            }
        });

        adView = findViewById(R.id.ad_view);
        e_2.a_2 adBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adBuilder);
        adView.a(adRequest);

        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE);
        // The key is missing on the first run, so "1" is used. A stored non-numeric string makes
        // parseInt throw.
        puzzleIndex = Integer.parseInt(prefs.getString("quabemex_chesspuzzles_matein3", "1"));
        b.u.a_2.g(this, new c_2(){
            @Override
            public void a(b_2 status) {}
        });
        e_2.a_2 adBuilder2 = new e_2.a_2();
        a_2.a(this, "ca-app-pub-0000000000000000/0000000000", new e_2(adBuilder2), new Matein3AdLoadCallback(this));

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

        // This first handle is closed and a fresh one opened in the try. The fresh handle is the
        // one the click handler queries and onDestroy closes.
        database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
        try {
            html = gethtml();
            database.close();
            database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
            // The id comes from an int through %d, so the query text contains only digits.
            Cursor cursor = database.rawQuery(String.format("Select * from %s where id=%d", tableName, puzzleIndex), null);
            cursor.moveToFirst();
            webView.loadDataWithBaseURL("file:///android_asset/", String.format(html, cursor.getString(1), cipher.decrypt(cursor.getString(2))), "text/html; charset=utf-8", "UTF-8", "");
            cursor.close();
            // For example, a saved "12" shows row 12 and leaves the index at 13.
            puzzleIndex++;
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            // When decryption throws, nothing is shown and the index keeps its value, so the first
            // click stores and shows the same row.
            e.printStackTrace();
        }
        // Set after the first load, so only navigations from the shown puzzle go through the
        // client.
        webView.setWebViewClient(new Matein3WebClient());
    }

    public class Matein3WebClient extends WebViewClient {

        // Any link click in the page saves progress and loads the next puzzle.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Row 12998 leaves the index at 12999, so the next click shows this message. Nothing
            // is saved in this branch, so the stored id stays 12998.
            if (puzzleIndex > 12998) {
                view.loadDataWithBaseURL("file:///android_asset/", "<h1 style=\"font-size:100px;\">" + "All Mate in 3 puzzles finished. Please reset to play again." + "</h1>", "text/html; charset=utf-8", "UTF-8", "");
            } else {
                String fen;
                SharedPreferences.Editor editor = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE).edit();
                editor.putString("quabemex_chesspuzzles_matein3", "" + puzzleIndex);
                // Stores the id that is about to be shown, synchronously, before the page loads.
                // At index 40, "40" is saved, row 40 is shown and the index becomes 41.
                // Relaunching reopens row 40.
                editor.commit();

                Cursor cursor = database.rawQuery(String.format("Select * from %s where id=%d", tableName, puzzleIndex), null);
                cursor.moveToFirst();
                try {
                    fen = cipher.decrypt(cursor.getString(2));
                    fen = String.format(html,cursor.getString(1),fen);
                } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                    fen = null;
                }
                cursor.close();
                view.loadDataWithBaseURL("file:///android_asset/", fen, "text/html; charset=utf-8", "UTF-8", "");
                puzzleIndex++;
            }
            // Returning true cancels the WebView's own navigation, so the clicked URL only acts as
            // a trigger.
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // database is always assigned in onCreate before this runs, because a failed open throws
        // out of onCreate.
        database.close();
    }

    public void goToMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        // finish drops this activity from the back stack after MainActivity starts.
        finish();
    }

}
