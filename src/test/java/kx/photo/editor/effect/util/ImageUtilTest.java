/*
 * Tests ImageUtil's helpers under Robolectric, which supplies an Android context: photo file
 * names, screen size, the media scan broadcast and file deletion.
 */
package kx.photo.editor.effect.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void namesInOneSecondGetSuffixesAndStayUnique() {
        String first = ImageUtil.getPhotoFileName();
        String second = ImageUtil.getPhotoFileName();
        // A name is LUMENAPPS_, eight digits, an underscore, six digits, an optional underscore
        // and number, then .jpg.
        assertTrue(first, first.matches("LUMENAPPS_\\d{8}_\\d{6}(_\\d+)?\\.jpg"));
        assertNotEquals(first, second);
        // The format string is used only for its length. If both names share the prefix through
        // the seconds, they were made in the same second, so the second name must carry an _N
        // suffix to stay unique.
        if (first.regionMatches(0, second, 0, "LUMENAPPS_yyyyMMdd_HHmmss".length())) {
            assertTrue(second, second.matches(".*_\\d+\\.jpg"));
        }
        // The title helper returns a name without the .jpg extension.
        assertFalse(ImageUtil.getImageFileTitle().endsWith(".jpg"));
    }

    @Test
    public void screenScanAndDeleteHelpers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, ImageUtil.getScreenWidth(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, ImageUtil.getScreenHeight(app));

        File file = File.createTempFile("collage", ".jpg");
        // Scanning must send a broadcast. The last one sent must be a media scanner scan whose
        // data is the file URI of this file.
        ImageUtil.scanPhotos(file.getPath(), app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(file), sent.get(sent.size() - 1).getData());

        // delFile must remove the file from disk.
        ImageUtil.delFile(file.getPath());
        assertFalse(file.exists());
    }
}
