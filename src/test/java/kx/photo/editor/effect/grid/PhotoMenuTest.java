/*
 * Tests the grid editor's popup menu for a single photo. Each test taps a cell to open the popup,
 * clicks one item, and then checks the grid activity and the home screen. Setup starts home first
 * and then a grid of three photos, so the editor, the picker and the reopened grid all show up as
 * activities started from home. Cell i shows image(i+1), as the edit and swap tests confirm.
 */
package kx.photo.editor.effect.grid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import kx.photo.editor.effect.activity.HomeActivity;
import picture.image.photo.gallery.folder.CCGallery;
import picture.image.photo.gallery.folder.CCGalleryActivity;
import picture.image.photo.gallery.folder.models.MediaItem;
import velvirel.picture.effects.camera.pro.R;

import static kx.photo.editor.effect.TestSupport.grid;
import static kx.photo.editor.effect.TestSupport.gridIntent;
import static kx.photo.editor.effect.TestSupport.image;
import static kx.photo.editor.effect.TestSupport.openGrid;
import static kx.photo.editor.effect.TestSupport.startHome;
import static kx.photo.editor.effect.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {
    private HomeActivity home;
    private GridEditActivity activity;

    @Before
    public void openThreePhotos() {
        // Home must be running before the grid opens, because the edit, replace and delete tests
        // read the activities started from home's shadow.
        home = startHome();
        activity = openGrid(gridIntent(3));
    }

    /**
     * Taps the centre of a cell by sending a down event and then an up event at its window
     * coordinates. This lets the editor's own touch handling decide which cell was hit. Example: a
     * cell at window (0,0) that is 300 by 300 gets tapped at (150,150).
     */
    private void tap(int cell) {
        View v = grid(activity).getChildAt(cell);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        touch(activity, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    private void menu(int cell, int item) {
        tap(cell);
        // The popup is looked up as the application's latest popup window, so the tap above must
        // have shown it. item is the id of a view inside its content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private ShadowActivity.IntentForResult pickerStartedFromHome() {
        // Each call takes the next intent home started for result, and it must be the gallery
        // picker with request code 4.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CCGalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
        return started;
    }

    @Test
    public void editHandsThePhotoToAnEditorAndPutsTheEditedOneInItsPlace() {
        // Cell 1 holds image(2). Edit closes the grid, and home launches ACTION_EDIT on that
        // photo.
        menu(1, R.id.text1);
        assertTrue(activity.isFinishing());
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals(image(2), edit.intent.getData());

        Uri edited = Uri.parse("content://editor/edited.jpg");
        // Handing the editor's result back to home makes home reopen the grid. The edited URI must
        // replace image(2) at index 1 of both the URI list and the media items.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(edited));
        GridEditActivity next = openGrid(shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList(image(1), edited, image(3)), next.mDataSet);
        assertEquals(edited, next.dataList.get(1).getUri());
    }

    @Test
    public void replaceOpensThePickerWithTheCurrentPhotos() {
        // Replace from cell 0 must send all three current media items to the picker under
        // adapterData.
        menu(0, R.id.text2);
        Intent picker = pickerStartedFromHome().intent;
        assertEquals(3, picker.<MediaItem>getParcelableArrayListExtra("adapterData").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swapThenATapSwapsTheTwoPhotos() {
        // While a swap is pending, the tip replaces the bottom bar until a second cell is tapped.
        menu(0, R.id.text3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());

        // Tapping cell 2 swaps the first and third photos, so [1,2,3] becomes [3,2,1], and the two
        // bars switch back.
        tap(2);
        assertEquals(Arrays.asList(image(3), image(2), image(1)), activity.mDataSet);
        assertEquals(image(3), activity.dataList.get(0).getUri());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_tip).getVisibility());
    }

    @Test
    public void deleteShowsThePlaceholderAndATapOnItOpensThePicker() {
        // After delete, cell 1 shows btn_share_normal as a placeholder. dataList shrinks to two
        // items, so index 1 now holds image(3) and no longer matches the grid cell.
        menu(1, R.id.text4);
        ImageView cell = (ImageView) grid(activity).getChildAt(1);
        assertEquals(R.drawable.btn_share_normal, shadowOf(cell.getDrawable()).getCreatedFromResId());
        assertEquals(2, activity.dataList.size());
        assertEquals(image(3), activity.dataList.get(1).getUri());

        // Tapping the placeholder opens the picker with the remaining items and closes the grid.
        tap(1);
        Intent picker = pickerStartedFromHome().intent;
        assertEquals(activity.dataList, picker.getParcelableArrayListExtra("adapterData"));
        assertTrue(activity.isFinishing());
    }
}
