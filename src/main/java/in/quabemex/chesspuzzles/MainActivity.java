/*
 * Home screen of the puzzle app. On first launch it copies the bundled SQLite puzzle database from
 * the assets into the app's database directory, logs a screen-view analytics event, and seeds four
 * shared-preference progress counters to "1". onStart turns those counters into the labels of four
 * category buttons, each showing the current level over the category total. A category button
 * finishes this activity and starts the matching puzzle activity, which reads and advances the
 * same counters. Reset writes one counter back to "1" and calls onStart again so the labels
 * refresh.
 */
package in.quabemex.chesspuzzles;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import b.b.c.g_2;

import c.b.b.b.a.e_2;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends g_2 {

    /**
     * databasePath is filled in onCreate from the platform database directory; every file path is
     * built as databasePath followed by databaseName, the same concatenation matein1 uses when it
     * opens the database.
     */
    public String databaseName = "chess_puzzles.db", databasePath;
    public AdView adView;
    /**
     * Counts back presses for the two-step exit in onBackPressed; nothing in this class resets it,
     * so once armed every later press leaves.
     */
    public int backPressCount = 0;
    public FirebaseAnalytics analytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Main");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);


        databaseName="chess_puzzles.db";
        databasePath= getApplicationContext().getDatabasePath(databaseName).getAbsolutePath();

        boolean checkdb = false;

        try
        {
            // copyDatabase writes to this same concatenated path, so the existence check and the
            // copy refer to one file.
            String myPath = databasePath + databaseName;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        }
        catch(SQLiteException e)
        {
        }

        // A failed copy is only logged; the activity still finishes starting up.
        try {
            // Copy the bundled puzzle database on first run
            if (!checkdb)
                copyDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        b.u.a_2.g(this, new c.b.b.b.a.v.c_2() {
            @Override
            public void a(c.b.b.b.a.v.b_2 initializationStatus) {
            }
        });

        adView = findViewById(R.id.ad_view);
        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        adView.a(adRequest);

        // Runs the preference seeding and label setup during onCreate; repeating it is harmless
        // because seeding happens only when the key is absent and the labels are simply rebuilt.
        onStart();
    }



    /**
     * Plays a slide-out animation on the tapped view, opens the mate-in-1 screen with a push-up
     * transition and finishes this activity, so matein1.returnToMain must start a new MainActivity
     * to come back; the other three handlers differ only in target and slide direction.
     */
    public void matein1(View view)
    {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        view.startAnimation(out);
        Intent intent = new Intent(this, matein1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        finish();
    }
    public void matein2(View view)
    {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        view.startAnimation(out);
        Intent intent = new Intent(this, matein2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }

    public void matein3(View view)
    {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        view.startAnimation(out);
        Intent intent = new Intent(this, matein3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }

    public void matein4(View view)
    {
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        view.startAnimation(out);
        Intent intent = new Intent(this, matein4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and arms the counter; the second sends a new-task
        // home intent instead of finishing this activity.
        if (backPressCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backPressCount++;
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // All progress lives in this preference file as decimal strings; matein1 parses its
        // counter with Integer.parseInt and writes back the id it is showing.
        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", Context.MODE_PRIVATE);
        // The four counters are seeded only when the mate-in-1 key is missing, which is on first
        // run; commit writes synchronously, so the reads below see the values.
        if(!prefs.contains("quabemex_chesspuzzles_matein1")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("quabemex_chesspuzzles_matein1", "1");
            editor.putString("quabemex_chesspuzzles_matein2", "1");
            editor.putString("quabemex_chesspuzzles_matein3", "1");
            editor.putString("quabemex_chesspuzzles_matein4", "1");
            editor.commit();
            Log.d("sha", "added there");
        }

        Log.d("sha", prefs.getString("quabemex_chesspuzzles_matein1","0"));

        String pawns4 = " \uF443 \uF443 \n \uF443 \uF443 \n";
        String caption4 = "( Checkmate in 4 moves )\n\n\n Level \n";
        String total4 = "/8926";

        String pawns3 =" \uF443 \n \uF443 \uF443 \n";
        String caption3 = "( Checkmate in 3 moves )\n\n\n Level \n";
        String total3 = "/12998";

        String pawns2 = "\uF443 \uF443 \n";
        String caption2 = "( Checkmate in 2 moves )\n\n\n Level \n";
        String total2 = "/12974";

        String caption1 = "( Checkmate in 1 move )\n\n\n Level \n";
        String total1 = "/14085";

        // Button texts mix private-use glyphs from this bundled font with plain text, so each
        // button gets the typeface before its text is set.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");

        Button rate = findViewById(R.id.rateus);
        rate.setTypeface(font);
        rate.setText("\uF005");

        Button matein4 = findViewById(R.id.matein4);
        matein4.setTypeface(font);
        // Label layout is the glyph lines, the caption, three newlines, the Level line, then the
        // stored level and the category total; a stored "37" ends the text with "37/8926".
        SpannableString label4 = new SpannableString(pawns4+caption4
                +prefs.getString("quabemex_chesspuzzles_matein4", "1")+total4);

        // Span offsets are character counts tied to these literals: 12 is the length of pawns4 and
        // 24 of "( Checkmate in 4 moves )". Editing any literal means recomputing them.
        label4.setSpan(new RelativeSizeSpan(0.5f), 12, 12+24, 0);
        // This second half-size span starts five characters after the caption ends and runs for
        // five characters, landing in the Level line that follows the three newlines.
        label4.setSpan(new RelativeSizeSpan(0.5f), 12+24+5, 12+24+10, 0);
        matein4.setAllCaps(false);
        matein4.setText(label4);

        Button matein3 = findViewById(R.id.matein3);
        matein3.setTypeface(font);
        SpannableString label3 = new SpannableString(pawns3+caption3
                +prefs.getString("quabemex_chesspuzzles_matein3", "1")+total3);

        // Here 10 is the length of pawns3.
        label3.setSpan(new RelativeSizeSpan(0.5f), 10, 10+24, 0);
        label3.setSpan(new RelativeSizeSpan(0.5f), 10+24+5, 10+24+10, 0);
        matein3.setAllCaps(false);
        matein3.setText(label3);


        Button matein2 = findViewById(R.id.matein2);
        matein2.setTypeface(font);
        SpannableString label2 = new SpannableString(pawns2+caption2
                +prefs.getString("quabemex_chesspuzzles_matein2", "1")+total2);

        // Here 5 is the length of pawns2.
        label2.setSpan(new RelativeSizeSpan(0.5f), 5, 5+24, 0);
        label2.setSpan(new RelativeSizeSpan(0.5f), 5+24+5, 5+24+10, 0);
        matein2.setAllCaps(false);
        matein2.setText(label2);

        Button matein1 = findViewById(R.id.matein1);
        matein1.setTypeface(font);
        SpannableString label1 = new SpannableString("\uF443 \n"+caption1
                +prefs.getString("quabemex_chesspuzzles_matein1", "1")+total1);

        // The mate-in-1 label has a 3-character glyph prefix and the 23-character caption "(
        // Checkmate in 1 move )", hence its smaller offsets.
        label1.setSpan(new RelativeSizeSpan(0.5f), 3, 3+23, 0);
        label1.setSpan(new RelativeSizeSpan(0.5f), 3+23+5, 3+23+10, 0);
        matein1.setAllCaps(false);
        matein1.setText(label1);

        Button reset = findViewById(R.id.reset);
        reset.setTypeface(font);
        reset.setText("\uF01E");

    }

    /**
     * The store app's market scheme is tried first; if no activity handles it, the
     * ActivityNotFoundException branch opens the web store page for the same package name.
     */
    public void rateus(View view){
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        view.startAnimation(out);

        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    public void reset(View view){
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        view.startAnimation(out);

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle("Reset Game");
        alt_bld.setCancelable(true);
        // Item indexes 0 to 3 of this array map one-to-one onto the four preference keys in the
        // switch below, so the two orders must change together.
        final String[] categories = { "Mate in 1", "Mate in 2", "Mate in 3", "Mate in 4"};
        alt_bld.setItems(categories, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch(item){
                    case 0:
                        resetPuzzle("quabemex_chesspuzzles_matein1");
                        break;
                    case 1:
                        resetPuzzle("quabemex_chesspuzzles_matein2");
                        break;
                    case 2:
                        resetPuzzle("quabemex_chesspuzzles_matein3");
                        break;
                    case 3:
                        resetPuzzle("quabemex_chesspuzzles_matein4");
                        break;
                }
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }
    /**
     * Streams the asset named databaseName to the concatenated database path in 2024-byte chunks.
     * read returns -1 at end of stream, which ends the loop. try-with-resources closes both
     * streams even when a write fails, and the IOException still reaches onCreate.
     */
    public final void copyDatabase() throws IOException {

        InputStream myInput = getApplication().getAssets().open(databaseName);
        String outFileName = databasePath + databaseName;
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[2024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }
    /**
     * Puts the counter back to the first puzzle and shows a toast without the key prefix, such as
     * "matein2 has been reset.". It then reruns onStart so the button label shows level 1 at once.
     */
    public void resetPuzzle(String key){
        SharedPreferences prefs = getSharedPreferences("in.quabemex.chesspuzzles", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,"1");
        editor.commit();
        Toast.makeText(this, key.replace("quabemex_chesspuzzles_","") + " has been reset.",Toast.LENGTH_SHORT).show();
        onStart();
    }
}
