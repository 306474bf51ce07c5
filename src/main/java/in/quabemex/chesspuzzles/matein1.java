/*
 * Shows mate-in-1 puzzles one at a time in a WebView. Each puzzle is a row of the matein1 table in
 * the database that MainActivity copies, fetched by id; column 1 and the decrypted column 2 are
 * put into an HTML template from the native library with String.format. The stored progress
 * counter picks the starting id. Every navigation the page triggers is caught by
 * PuzzleWebViewClient, which saves the counter and loads the next row. Back goes through
 * interstitialAd when it is set, and otherwise returns to MainActivity.
 */
package in.quabemex.chesspuzzles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.puzzle.support.InterstitialLoadCallback;

import b.b.c.g_2;

import c.b.b.b.a.e_2;

import chess.app.support.PuzzleCipher;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class matein1 extends g_2 {

    public native String getNativeKey();
    public native String gethtml();
    static {
        // Runs when the class is initialized, before any instance exists, so getNativeKey is bound
        // by the time the cipher field below is initialized.
        System.loadLibrary("keys");
    }

    public SQLiteDatabase mydatabase;
    public String databaseName="chess_puzzles.db",databasePath;
    public String html;
    /**
     * Id of the next puzzle to load; it is incremented after each puzzle is shown, so it stays one
     * ahead of the puzzle on screen.
     */
    public int puzzleId=1;
    public String tableName="matein1";
    public PuzzleCipher cipher = PuzzleCipher.forKey(getNativeKey());
    public AdView adView;
    /**
     * Nothing in this class assigns it; while it stays null, back press goes straight to
     * returnToMain.
     */
    public c.b.b.b.a.x.a_2 interstitialAd;
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.d(this);
        } else {
            returnToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matein1);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Mate in 1");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        b.u.a_2.g(this, new c.b.b.b.a.v.c_2() {
            @Override
            public void a(c.b.b.b.a.v.b_2 initializationStatus) {
            }
        });

        adView = findViewById(R.id.ad_view);
        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        adView.a(adRequest);


        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", Context.MODE_PRIVATE);
        // This is the resume point: a stored "5" shows puzzle 5 and leaves puzzleId at 6.
        puzzleId = Integer.parseInt(prefs.getString("quabemex_chesspuzzles_matein1", "1"));


        //AD INTERSTITIAL
        b.u.a_2.g(this, new c.b.b.b.a.v.c_2() {
            @Override
            public void a(c.b.b.b.a.v.b_2 initializationStatus) {
            }
        });

        e_2.a_2 builder2 = new e_2.a_2();
        e_2 adRequest2 = new e_2(builder2);

        c.b.b.b.a.x.a_2.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest2, new InterstitialLoadCallback(this));

        databaseName="chess_puzzles.db";
        databasePath= getApplicationContext().getDatabasePath(databaseName).getAbsolutePath();

        String myPath = databasePath + databaseName;
        final WebView webview = findViewById(R.id.webview);
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMediaPlaybackRequiresUserGesture(false);

        // The database stays open after onCreate because PuzzleWebViewClient queries it on every
        // navigation; onDestroy closes it.
        mydatabase= SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        try {
            html = gethtml();
            mydatabase.close();
            mydatabase= SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor resultSet = mydatabase.rawQuery("Select * from "+tableName+" where id="+puzzleId,null);
            resultSet.moveToFirst();
            // Relies on the column order of Select *: index 1 fills the first %s and decrypted
            // index 2 fills the second. The asset base URL lets the template refer to bundled
            // files.
            webview.loadDataWithBaseURL("file:///android_asset/", String.format(html, resultSet.getString(1), cipher.decrypt(resultSet.getString(2))), "text/html; charset=utf-8", "UTF-8", "");
            resultSet.close();
            puzzleId++;

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }



        webview.setWebViewClient(new PuzzleWebViewClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mydatabase.close();
    }

    public void returnToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }

    public class PuzzleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url){
            // 14085 is also the mate-in-1 total that MainActivity shows; past it, a finish message
            // replaces the puzzle.
            if(puzzleId>14085){
                view.loadDataWithBaseURL("file:///android_asset/", "<h1 style=\"font-size:100px;\">All Mate in 1 puzzles finished. Please reset to play again.</h1>", "text/html; charset=utf-8", "UTF-8", "");
                return true;
            }
            SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Saves the id that is about to be shown, so leaving and coming back resumes on this
            // puzzle rather than the one after it.
            editor.putString("quabemex_chesspuzzles_matein1",""+puzzleId);
            editor.commit();

            Cursor resultSet = mydatabase.rawQuery("Select * from "+tableName+" where id="+puzzleId,null);
            resultSet.moveToFirst();
            String data = null;
            try {
                data = String.format(html, resultSet.getString(1), cipher.decrypt(resultSet.getString(2)));
            } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
            }
            resultSet.close();
            view.loadDataWithBaseURL("file:///android_asset/", data, "text/html; charset=utf-8", "UTF-8", "");
            puzzleId++;
            // Returning true stops the WebView from following the URL, so the link only signals
            // the move to the next puzzle.
            return true;
        }
    }
}
