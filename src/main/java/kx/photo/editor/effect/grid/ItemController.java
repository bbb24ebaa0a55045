/*
 * Operations a selectable item offers so a parent view can select it and apply drag, rotate and
 * scale gestures, plus integer codes that tell item kinds apart.
 */
package kx.photo.editor.effect.grid;

import android.graphics.Rect;
import android.view.View;

public interface ItemController {
    int TYPE_NONE = 0;
    int TYPE_EX_IMAGE_VIEW = 1;
    int TYPE_FREE_IMAGE_DRAWABLE = 2;
    int TYPE_STICKER_DRAWABLE = 3;
    int TYPE_TEXT_DRAWABLE = 4;
    int TYPE_FIXED_IMAGE_DRAWABLE = 5;

    int getType();
    void setSelected(boolean select);
    boolean isSelected();
    float getScaleTimes();
    void translate(View parent, float dx, float dy);
    void rotate(View parent, float degrees);
    void scale(View parent, float scaleFactor);
    public Rect getExHintRect();
}
