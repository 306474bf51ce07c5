/*
 * Shows mate-in-two puzzles one at a time in a WebView and resumes from a puzzle id kept in shared
 * preferences. onCreate logs a screen view, opens the SQLite database read-only, reads the row
 * whose id equals puzzleIndex, decrypts its third column with cipher, fills the native HTML
 * template with it and the second column, and loads the result. After that, Matein2WebClient
 * catches every navigation from the page: it saves puzzleIndex, shows the next row the same way
 * and advances the counter until the id passes 12974. The client relies on onCreate having set
 * html and opened database, and it shares puzzleIndex with onCreate.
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

import chess.app.support.Matein2AdLoadCallback;
import chess.app.support.PuzzleCipher;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class matein2 extends g_2 {

    public SQLiteDatabase database;
    public FirebaseAnalytics analytics;
    public a_2 interstitialAd;
    /**
     * html is the template returned by gethtml, with two format slots: the first takes the row's
     * second column and the second takes its decrypted third column.
     */
    public String html, databasePath;
    /**
     * Id of the next row to show. It is overwritten from preferences in onCreate and incremented
     * after each puzzle is loaded, so once a puzzle is on screen it is one more than that puzzle's
     * id.
     */
    public int puzzleIndex = 1;
    public String dbFileName = "chess_puzzles.db";
    public String tableName = "matein2";
    public AdView adView;
    // Decrypts the stored puzzle data with the key held in the native library.
    public PuzzleCipher cipher = PuzzleCipher.forKey(getNativeKey());
    static {
        // The library must be loaded before the cipher field initializer calls getNativeKey. A
        // static initializer runs when the class is initialized, which is before any instance
        // field is set.
        System.loadLibrary("keys");
    }

    @Override
    public void onBackPressed() {
        // This class never assigns interstitialAd. While it is null, the back key goes straight to
        // the menu.
        if (interstitialAd != null) {
            interstitialAd.d(this);
        } else {
            goToMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matein2);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mate in 2");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        b.u.a_2.g(this, new c_2(){
            @Override
            public void a(b_2 status) {}
        });

        adView = findViewById(R.id.ad_view);
        e_2.a_2 adBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adBuilder);
        adView.a(adRequest);

        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE);
        // The default "1" starts a first run at row 1. A stored value that is not a plain integer
        // makes parseInt throw here.
        puzzleIndex = Integer.parseInt(prefs.getString("quabemex_chesspuzzles_matein2", "1"));
        b.u.a_2.g(this, new c_2(){
            @Override
            public void a(b_2 status) {}
        });
        e_2.a_2 adBuilder2 = new e_2.a_2();
        a_2.a(this, "ca-app-pub-0000000000000000/0000000000", new e_2(adBuilder2), new Matein2AdLoadCallback(this));

        dbFileName = "chess_puzzles.db";
        databasePath = getApplicationContext().getDatabasePath(dbFileName).getAbsolutePath();
        String pathToDB =databasePath+dbFileName;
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

        // The handle opened here is closed and replaced inside the try. The replacement stays in
        // the field and is used by the click handler until onDestroy closes it.
        database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);

        try{
            html=gethtml();
            database.close();
            database = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
            // puzzleIndex is an int formatted with %d, so only digits reach the query text.
            Cursor cursor = database.rawQuery(String.format("Select * from %s where id=%d", tableName, puzzleIndex), null);
            cursor.moveToFirst();
            // The asset base URL lets relative references in the page resolve against the app's
            // assets.
            webView.loadDataWithBaseURL("file:///android_asset/", String.format(html,cursor.getString(1),cipher.decrypt(cursor.getString(2))), "text/html; charset=utf-8", "UTF-8","");
            cursor.close();
            // For example, a stored "5" shows row 5 and leaves puzzleIndex at 6 for the first
            // click.
            puzzleIndex++;
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            // If decryption fails, no page is loaded and puzzleIndex is not advanced, so the first
            // click saves and shows that same id.
            e.printStackTrace();
        }
        // The client is installed after the first page is loaded, so only later navigations are
        // caught.
        webView.setWebViewClient(new Matein2WebClient());
    }

    public class Matein2WebClient extends WebViewClient {

        // Any link click in the page saves progress and loads the next puzzle.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // After row 12974 is shown the index is 12975, so the next click shows this message.
            // The saved value stays 12974, and a relaunch shows that puzzle again.
            if (puzzleIndex > 12974) {
                view.loadDataWithBaseURL("file:///android_asset/", "<h1 style=\"font-size:100px;\">" + "All Mate in 2 puzzles finished. Please reset to play again." + "</h1>", "text/html; charset=utf-8", "UTF-8", "");
            } else {
                String fen;
                SharedPreferences.Editor editor = getSharedPreferences("in.quabemex.chesspuzzles", MODE_PRIVATE).edit();
                editor.putString("quabemex_chesspuzzles_matein2", "" + puzzleIndex);
                // The id about to be shown is saved before it loads, and commit writes it
                // synchronously. With the index at 6, "6" is stored, row 6 is shown and the index
                // becomes 7.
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
            // Returning true keeps the WebView from loading the clicked URL itself. The URL's
            // value is never examined.
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    /**
     * finish removes this activity, so going back from the menu does not return to the puzzle.
     */
    public void goToMenu(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }
    /**
     * Both native methods resolve from the library loaded in the static block. getNativeKey
     * already runs during field initialization, before onCreate.
     */
    public native String getNativeKey();
    public native String gethtml();
}
