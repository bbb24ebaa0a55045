/*
 * Tests the gallery picker over a media store seeded with four images. It covers the flow from
 * home's pick button into the grid, pressing done with nothing picked, and a pick limit when some
 * photos are already chosen. tapAndDone builds the picker from an intent, clicks grid positions in
 * order and presses done. The positions index the newest-first list, and results are read back
 * with CCGallery.getMultiPickedResult.
 */
package picture.image.photo.gallery.folder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import kx.photo.editor.effect.activity.HomeActivity;
import kx.photo.editor.effect.grid.GridEditActivity;
import picture.image.photo.gallery.folder.models.MediaItem;
import velvirel.picture.effects.camera.pro.R;

import static kx.photo.editor.effect.TestSupport.idle;
import static kx.photo.editor.effect.TestSupport.image;
import static kx.photo.editor.effect.TestSupport.installMediaStore;
import static kx.photo.editor.effect.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CCGalleryActivityTest {

    @Before
    public void fourImagesInTheMediaStore() {
        installMediaStore();
        for (int i = 1; i <= 4; i++) {
            ContentValues values = new ContentValues();
            // DATE_ADDED runs from 1 to 4, which fixes the picker's order: image 4 at position 0
            // down to image 1 at position 3.
            values.put(MediaStore.Images.Media.DATE_ADDED, i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The picker lists the newest first: image 4, 3, 2, 1. */
    private static CCGalleryActivity tapAndDone(Intent intent, int... positions) {
        CCGalleryActivity picker = Robolectric.buildActivity(CCGalleryActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gallery_grid);
        for (int position : positions) {
            // Clicks go through performItemClick with the child view, so the picker's item
            // listener receives the position. idle lets each pick settle before the next one.
            grid.performItemClick(grid.getChildAt(position), position, position);
            idle();
        }
        // Done is pressed even when no positions were given, which the empty-pick test relies on.
        picker.findViewById(R.id.done).performClick();
        return picker;
    }

    @Test
    public void homeButtonPicksPhotosAndOpensTheGridWithThemInPickOrder() {
        HomeActivity home = startHome();
        home.findViewById(R.id.pick_photos).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Positions 2, 0 and 3 pick images 2, 4 and 1. The grid must receive them in that pick
        // order, not in list order.
        CCGalleryActivity picker = tapAndDone(pick.intent, 2, 0, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed to home as home would receive it, and home then starts the
        // grid editor.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(GridEditActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(Arrays.asList(image(2), image(4), image(1)), CCGallery.getMultiPickedResult(grid));
        // adapterData carries the same picks as media items, so index 1 is image 4.
        ArrayList<MediaItem> items = grid.getParcelableArrayListExtra("adapterData");
        assertEquals(image(4), items.get(1).getUri());
    }

    @Test
    public void doneWithNothingPickedSaysSoAndStays() {
        // An empty intent sets no max_pick and no preselected photos, so done finds nothing
        // picked.
        CCGalleryActivity picker = tapAndDone(new Intent());
        assertEquals("No photo picked", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void startsWithTheCurrentPhotosPickedAndRefusesPicksPastMaxPick() {
        ArrayList<MediaItem> current = new ArrayList<MediaItem>();
        current.add(new MediaItem(image(4)));
        // Image 4 starts out picked with a limit of 2. Tapping position 1 (image 3) reaches the
        // limit, and position 2 (image 2) is refused with a toast.
        Intent intent = new Intent().putExtra("max_pick", 2).putParcelableArrayListExtra("adapterData", current);

        CCGalleryActivity picker = tapAndDone(intent, 1, 2);
        assertEquals("At most 2 photos", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) picker.findViewById(R.id.gallery_grid);
        // Picked cells are activated: position 0 (preselected image 4) and position 1 are on, and
        // position 2 is off.
        assertTrue(grid.getChildAt(0).isActivated());
        assertTrue(grid.getChildAt(1).isActivated());
        assertFalse(grid.getChildAt(2).isActivated());
        // The result lists the preselected photo first, then the new pick.
        assertEquals(Arrays.asList(image(4), image(3)), CCGallery.getMultiPickedResult(shadowOf(picker).getResultIntent()));
    }
}
