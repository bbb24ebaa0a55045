/*
 * Checks the grid editor's layouts three ways: the cells the first layout gives for several photo
 * counts, switching layouts by tapping an icon in the layout pager, and the parser's reading of a
 * small layout XML. The first two open the editor through TestSupport with media store Uris, then
 * read cell bounds from the grid's children in their parent's coordinates.
 */
package kx.photo.editor.effect.grid;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

import velvirel.picture.effects.camera.pro.R;

import static kx.photo.editor.effect.TestSupport.grid;
import static kx.photo.editor.effect.TestSupport.gridIntent;
import static kx.photo.editor.effect.TestSupport.idle;
import static kx.photo.editor.effect.TestSupport.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GridLayoutTest {

    private static Rect rect(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    @Test
    public void gridShowsOneCellPerPhotoInTheFirstLayout() {
        // Each count opens a fresh editor; every cell must have area and must overlap no earlier
        // cell.
        for (int photos : new int[]{2, 3, 9}) {
            GridEditView grid = grid(openGrid(gridIntent(photos)));
            assertEquals(photos, grid.getChildCount());
            for (int i = 0; i < photos; i++) {
                Rect cell = rect(grid.getChildAt(i));
                assertFalse("cell " + i + " of " + photos, cell.isEmpty());
                for (int j = 0; j < i; j++) {
                    // Rect.intersects needs a shared interior, so cells that only touch along an
                    // edge still pass.
                    assertFalse(Rect.intersects(cell, rect(grid.getChildAt(j))));
                }
            }
        }
    }

    @Test
    public void tappedLayoutIconRelaysTheGridAndShowsSelected() {
        GridEditActivity activity = openGrid(gridIntent(2));
        GridEditView grid = grid(activity);
        // Layout 1 of two photos: left and right halves.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The strict less-than asks for a gap between the halves, not only a shared edge.
        assertTrue(grid.getChildAt(0).getRight() < grid.getChildAt(1).getLeft());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.layout_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // ZoomOutPageTransformer shrinks the page beside the current one.
        assertEquals(0.5f, pager.getChildAt(1).getScaleX(), 0.01f);
        View first = pager.getChildAt(0).findViewById(R.id.icon_1);
        View second = pager.getChildAt(0).findViewById(R.id.icon_2);
        assertTrue(first.isSelected());
        second.performClick();
        // idle runs what the click left on the main looper before the cells are read again.
        idle();

        // Layout 2: top and bottom halves.
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(1).getLeft());
        assertTrue(grid.getChildAt(0).getBottom() < grid.getChildAt(1).getTop());
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
    }

    @Test
    public void parserReadsFractionsAndMarginsTimesDensityInFileOrder() throws Exception {
        String xml = "<layouts>"
                + "<layout margin=\"3\"><item><measure x=\"0.25\" y=\"0\" width=\"0.5\" height=\"1\"/></item></layout>"
                + "<layout margin=\"1.5\"><item><measure x=\"0\" y=\"0.5\" width=\"1\" height=\"0.5\"/></item>"
                + "<item><measure x=\"0\" y=\"0\" width=\"1\" height=\"0.5\"/></item></layout>"
                + "</layouts>";
        // Density 2 doubles the margins; the fractions are scaled later, when getRect applies them
        // to a 200 by 100 area.
        List<LayoutParamsSet> sets = new PullLayoutXMLParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), 2f);

        assertEquals(2, sets.size());
        assertEquals(6, sets.get(0).getMargin());
        // x 0.25 and width 0.5 of 200 give 50 to 150, and y 0 and height 1 of 100 give 0 to 100.
        assertEquals(new Rect(50, 0, 150, 100), sets.get(0).getItemParam(0).getRect(200, 100));
        assertEquals(3, sets.get(1).getMargin());
        // Index 0 is the measure written first, the bottom half, so items stay in file order
        // rather than being sorted by position.
        assertEquals(new Rect(0, 50, 200, 100), sets.get(1).getItemParam(0).getRect(200, 100));
        assertEquals(new Rect(0, 0, 200, 50), sets.get(1).getItemParam(1).getRect(200, 100));
    }
}
