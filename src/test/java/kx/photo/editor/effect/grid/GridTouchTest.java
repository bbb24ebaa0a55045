/*
 * Drives the grid editor with synthetic touches sent to the activity's window and checks what they
 * do to one photo's image matrix. Setup opens three photos and aims at the centre of the bottom
 * cell. One test covers selection, moving, two-finger turning and a hand-off to the second finger;
 * the other compounds pinches against the scale limit. Selection is seen by drawing the grid and
 * counting the paths drawn.
 */
package kx.photo.editor.effect.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static kx.photo.editor.effect.TestSupport.grid;
import static kx.photo.editor.effect.TestSupport.gridIntent;
import static kx.photo.editor.effect.TestSupport.openGrid;
import static kx.photo.editor.effect.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridTouchTest {
    private GridEditActivity activity;
    private GridEditView grid;
    private EditImageView cell;
    private float cx;
    private float cy;

    @Before
    public void openThreePhotos() {
        activity = openGrid(gridIntent(3));
        grid = grid(activity);
        // The bottom cell spans the grid's width; give it a photo as Glide would.
        cell = (EditImageView) grid.getChildAt(2);
        cell.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // touch() takes window coordinates, so the cell's centre within the grid is shifted by the
        // grid's place in the window.
        cx = at[0] + (cell.getLeft() + cell.getRight()) / 2f;
        cy = at[1] + (cell.getTop() + cell.getBottom()) / 2f;
    }

    /**
     * The nine values are row-major, so MTRANS_X and MTRANS_Y hold the offset, and MSCALE_X and
     * MSKEW_Y hold the scale times the cosine and sine of the angle.
     */
    private float[] values() {
        float[] v = new float[9];
        cell.getImageMatrix().getValues(v);
        return v;
    }

    private int outlinesDrawn() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        // A selected cell shows as one drawn path, and a grid with nothing selected as none.
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    /**
     * Puts a second finger down, moves it while the first rests at (cx + 10, cy + 5), lifts it, and
     * returns the photo's angle in degrees.
     */
    private double turnWithSecondFinger(float downX, float downY, float toX, float toY) {
        // Pointer index 1 in the action's index bits means the second finger is the one going
        // down.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx + 10, cy + 5, downX, downY);
        touch(activity, MotionEvent.ACTION_MOVE, cx + 10, cy + 5, toX, toY);
        float[] turned = values();
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx + 10, cy + 5, toX, toY);
        // atan2 of the sine over the cosine gives the photo's total angle, so a later call reports
        // the sum of all turns; in the first call the finger line turns from atan2(20, 40), 26.57
        // degrees, to atan2(40, 20), 63.43 degrees.
        return Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X]));
    }

    @Test
    public void touchSelectsMovesAndTurnsThePhotoAndATouchOutsideClearsIt() {
        float[] before = values();
        touch(activity, MotionEvent.ACTION_DOWN, cx, cy);
        assertEquals(1, outlinesDrawn());

        touch(activity, MotionEvent.ACTION_MOVE, cx + 10, cy + 5);
        float[] moved = values();
        assertEquals(before[Matrix.MTRANS_X] + 10, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 5, moved[Matrix.MTRANS_Y], 0.01f);

        // The second finger's line turns from slope 1/2 to slope 2: atan(3/4), about 36.87 degrees.
        assertEquals(36.87, turnWithSecondFinger(cx + 50, cy + 25, cx + 30, cy + 45), 0.1);
        // A vertical finger line turning to slope 10 is a turn of atan(-1/10), about -5.71 degrees,
        // which leaves the photo at 36.87 - 5.71 = 31.16 degrees.
        assertEquals(31.16, turnWithSecondFinger(cx + 10, cy + 45, cx + 14, cy + 45), 0.1);

        // When the first finger lifts, the second one moves the photo from where it is.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx + 10, cy + 5, cx + 40, cy + 25);
        // No index bits means index 0, so the first finger lifts and the one at (cx + 40, cy + 25)
        // stays down.
        touch(activity, MotionEvent.ACTION_POINTER_UP, cx + 10, cy + 5, cx + 40, cy + 25);
        before = values();
        MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
        second.id = 1;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = cx + 50;
        at.y = cy + 35;
        // The move carries only pointer id 1, now at index 0; going from (cx + 40, cy + 25) to (cx
        // + 50, cy + 35), it should shift the photo by 10, 10.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{second}, new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        moved = values();
        assertEquals(before[Matrix.MTRANS_X] + 10, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01f);
        // Cancel ends the gesture, so the next down starts a new one.
        touch(activity, MotionEvent.ACTION_CANCEL, cx + 50, cy + 35);

        // The toolbar lies outside the grid.
        View toolbar = activity.findViewById(velvirel.picture.effects.camera.pro.R.id.toolbar);
        touch(activity, MotionEvent.ACTION_DOWN, toolbar.getWidth() / 2f, toolbar.getHeight() / 2f);
        assertEquals(0, outlinesDrawn());
    }

    @Test
    public void pinchScalesUpToTheLimitAndBackDown() {
        // Each pinch spreads the fingers from 180 to 300 pixels apart in steps of 12, a factor of
        // 300/180; five such pinches would compound to about 12.9 if nothing capped them.
        for (int pinch = 0; pinch < 5; pinch++) {
            touch(activity, MotionEvent.ACTION_DOWN, cx - 90, cy);
            touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 90, cy, cx + 90, cy);
            for (int d = 90; d <= 150; d += 6) {
                touch(activity, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
            }
            touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cy, cx + 150, cy);
            // Cancel after the second finger lifts ends the pinch, so each loop starts from a
            // fresh down.
            touch(activity, MotionEvent.ACTION_CANCEL, cx - 150, cy);
        }
        float times = cell.getScaleTimes();
        // The scale times must stop below MAX_SCALE but within a factor of 1.1 of it.
        assertTrue("scale times " + times, times < GridEditView.MAX_SCALE && times > GridEditView.MAX_SCALE / 1.1f);
        // A pinch inward scales it down again.
        touch(activity, MotionEvent.ACTION_DOWN, cx - 150, cy);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cy, cx + 150, cy);
        touch(activity, MotionEvent.ACTION_MOVE, cx - 130, cy, cx + 130, cy);
        times = cell.getScaleTimes();
        // Going from 260 to 208 pixels apart is a factor of 0.8.
        touch(activity, MotionEvent.ACTION_MOVE, cx - 104, cy, cx + 104, cy);
        assertEquals(times * 0.8f, cell.getScaleTimes(), 0.01f);
        // Level fingers that only spread apart do not turn the photo.
        assertEquals(0f, values()[Matrix.MSKEW_Y], 0.001f);
    }
}
