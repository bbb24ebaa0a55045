/*
 * Builds the launcher through its whole start-up under Robolectric, draws its window into a bitmap
 * and saves it as a PNG for viewing; it asserts nothing.
 */
package kx.photo.editor.effect.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app's launcher under Robolectric and writes its screen to
 * target/home.png. Run it with: mvn -B test -Dtest=HomeScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenshot {

    @Test
    public void writeHomeScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // setup has laid the window out, so the decor view's size is the screen that the bitmap
        // copies.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder is resolved against the working directory and must already exist for
        // the stream to open.
        File out = new File("target", "home.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Home screen written to " + out.getAbsolutePath());
    }
}
