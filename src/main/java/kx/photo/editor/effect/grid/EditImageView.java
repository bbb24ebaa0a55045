package kx.photo.editor.effect.grid;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A photo in one grid cell. The photo first fills its cell, centre-cropped; it can then be moved,
 * turned and scaled inside the cell through its image matrix.
 */
public class EditImageView extends ImageView implements ItemController {
    private final Matrix mMatrix = new Matrix();
    private float mScaleTimes = 1.0f;
    private FixedItemParam mParam;

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setParam(FixedItemParam param) {
        mParam = param;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fillCell();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fillCell();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fillCell();
    }

    /** Centre-crops the photo into the cell and starts the scale times again at 1. */
    private void fillCell() {
        Drawable d = getDrawable();
        // The super constructor may set a drawable before this view's fields exist.
        if (mMatrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        mScaleTimes = 1.0f;
        setImageMatrix(mMatrix);
    }

    @Override
    public int getType() {
        return TYPE_EX_IMAGE_VIEW;
    }

    @Override
    public float getScaleTimes() {
        return mScaleTimes;
    }

    @Override
    public void translate(View parent, float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public void rotate(View parent, float degrees) {
        mMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mMatrix);
    }

    @Override
    public void scale(View parent, float scaleFactor) {
        mMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);
        mScaleTimes *= scaleFactor;
        setImageMatrix(mMatrix);
    }

    /** The cell's bounds in the parent's coordinates. */
    @Override
    public Rect getExHintRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    public Path getHintArea() {
        Path path = new Path();
        path.addRect(getLeft(), getTop(), getRight(), getBottom(), Path.Direction.CW);
        return path;
    }
}
