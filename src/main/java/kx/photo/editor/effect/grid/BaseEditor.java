package kx.photo.editor.effect.grid;

import android.graphics.Canvas;

/**
 * An editor whose whole content can be drawn onto any canvas, e.g. to save it as a picture.
 */
public interface BaseEditor {
    void drawToCanvas(Canvas canvas);
}
