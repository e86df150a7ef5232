/*
 * Starts GameActivity through Robolectric's full lifecycle and draws its window into a bitmap of
 * the same size. It then draws the floating icon's own dialog window on top, at that window's x
 * and y offsets, and saves the result as a PNG. NATIVE graphics mode is what makes the canvas
 * calls render real pixels.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the example host here and writes the screen (the game with the floating icon) to
 * target/example-screen.png: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        View game = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        game.draw(canvas);
        View icon = activity.floatingWindow.getDialog().getWindow().getDecorView();
        WindowManager.LayoutParams lp = activity.floatingWindow.getDialog().getWindow().getAttributes();
        // The icon lives in a separate window, so its position comes from that window's
        // attributes; without this shift it would be drawn at the top-left corner.
        canvas.translate(lp.x, lp.y);
        icon.draw(canvas);
        // Creates the folder so the stream below does not fail when it is missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/example-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
