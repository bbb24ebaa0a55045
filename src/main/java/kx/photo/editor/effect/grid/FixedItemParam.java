package kx.photo.editor.effect.grid;

import android.graphics.Rect;

/**
 * One cell of a layout, its position and size given as fractions of the layout area.
 */
public class FixedItemParam {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public FixedItemParam(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The cell within an area of the given size, e.g. x 0.5 and width 0.5 of 1000 give 500 to 1000.
     */
    public Rect getRect(int width, int height) {
        return new Rect(Math.round(x * width), Math.round(y * height),
                Math.round((x + this.width) * width), Math.round((y + this.height) * height));
    }
}
