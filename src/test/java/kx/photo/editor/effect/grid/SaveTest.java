/*
 * Tests the grid editor's save flow against the media store set up by installMediaStore, with
 * native graphics so the collage is actually encoded and can be read back. Setup opens two photos
 * and clicks save, which must show two dialogs; confirm returns the later one, the confirmation.
 * Each test answers it with OK, cancel or back. It then checks whether the dialogs closed, what
 * files are in GroupConfig.getPath(), and whether the editor finished.
 */
package kx.photo.editor.effect.grid;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import kx.photo.editor.effect.GroupConfig;
import velvirel.picture.effects.camera.pro.R;

import static kx.photo.editor.effect.TestSupport.grid;
import static kx.photo.editor.effect.TestSupport.gridIntent;
import static kx.photo.editor.effect.TestSupport.idle;
import static kx.photo.editor.effect.TestSupport.installMediaStore;
import static kx.photo.editor.effect.TestSupport.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private GridEditActivity activity;

    @Before
    public void openTwoPhotos() {
        installMediaStore();
        activity = openGrid(gridIntent(2));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private void assertNoDialogShowing() {
        // Every dialog shown is checked, not just the latest, because both must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private AlertDialog confirm() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void okWritesTheGridAsJpegAndReturnsItsUri() {
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving does not finish at once, so the test idles up to 300 times until the activity
        // finishes. After that many tries it moves on and the assertion reports the failure, so
        // the test does not hang.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNoDialogShowing();

        Uri saved = shadowOf(activity).getResultIntent().getData();
        // The result URI points to a media store row. Its _data column gives the file path, and
        // mime_type must be image/jpeg.
        Cursor cursor = activity.getContentResolver().query(saved, new String[]{"_data", "mime_type"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        File file = new File(cursor.getString(0));
        assertEquals("image/jpeg", cursor.getString(1));
        cursor.close();
        // The file must sit directly inside GroupConfig.getPath().
        assertEquals(new File(GroupConfig.getPath()), file.getParentFile());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the header, which is enough to check the format and that
        // the JPEG has the grid view's pixel size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(grid(activity).getWidth(), options.outWidth);
        assertEquals(grid(activity).getHeight(), options.outHeight);
    }

    @Test
    public void cancelClosesBothDialogsAndWritesNothing() {
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNoDialogShowing();
        // After cancel, the save folder must contain no files and the editor stays open.
        assertEquals(0, new File(GroupConfig.getPath()).list().length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesBothDialogsAndTheUpButtonClosesTheEditor() {
        // Back on the confirmation dialog must close both dialogs, just as cancel does.
        confirm().onBackPressed();
        idle();
        assertNoDialogShowing();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The up button is found by type among the toolbar's children, and clicking it must finish
        // the editor.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
