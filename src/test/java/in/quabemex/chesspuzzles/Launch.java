/*
 * Reuses MainActivityTest.launch to get a set-up home activity, prints its text views, then
 * renders the view tree into a bitmap. The qualifiers fix a 411 by 891 dp screen, so the picture
 * always has the same size.
 */
package in.quabemex.chesspuzzles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the app from its launcher intent, prints what the home screen
 * shows and draws it into target/home.png. Not a test; surefire runs it only with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = MainActivityTest.launch();
        System.out.println("Started " + activity.getComponentName().flattenToShortString()
                + " (" + activity.getTitle() + ")");
        View root = activity.getWindow().getDecorView();
        print(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home.png");
    }

    /**
     * Walks depth first in child order, so the output follows the layout; Buttons are TextViews,
     * so category labels print too, with newlines shown as " / " to keep each view on one line.
     */
    private static void print(View view) {
        // Views without an id are skipped because getResourceEntryName would throw for NO_ID.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "] "
                    + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
