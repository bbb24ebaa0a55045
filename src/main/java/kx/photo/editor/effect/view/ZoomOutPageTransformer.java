/*
 * Animates ViewPager pages by their offset from the centre, shrinking and fading them and sliding
 * them inward. On its first call, the transformer adds that call's position to the band width
 * once. Inside the band, scale is the band width minus the absolute position, kept between 0.5 and
 * 1. Alpha rises linearly with scale. Pages outside the band only get the minimum scale. On API 11
 * and up, the View property setters are called directly; older versions go through ViewCompat.
 */
package kx.photo.editor.effect.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.5f;
    private static final float MIN_ALPHA = 0.3f;

    /**
     * View's scale, translation and alpha setters exist from API 11; below that, the ViewCompat
     * equivalents are used.
     */
    private static final boolean VIEW_TRANSLATION = Build.VERSION.SDK_INT > 10;
    private boolean mIsFirstTransform;
    private float mScaleRange = 1.0f;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // The position of the first transformed page widens the scale range.
        if (!mIsFirstTransform) {
            // This runs once per instance. A first position of 0 keeps the range at 1. A first
            // position of 0.5 makes it 1.5, so pages keep full size until they are half a page off
            // centre.
            mScaleRange += position;
            mIsFirstTransform = true;
        }

        // Pages past either band edge only get their scale set, so their translation and alpha
        // keep whatever values were last applied.
        if (position < -mScaleRange) { // [-Infinity, -mScaleRange)
            // This page is way off-screen to the left
            if (VIEW_TRANSLATION) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else {
                ViewCompat.setScaleX(view,
                        MIN_SCALE);
                ViewCompat.setScaleY(view,
                        MIN_SCALE);
            }
        } else if (position <= mScaleRange) { // [-mScaleRange, mScaleRange]
            // Modify the default slide transition to shrink the page as well

            float scaleFactor = Math.max(MIN_SCALE, mScaleRange
                    - Math.abs(position));
            // Example: scale 0.8 on a 600×1000 page gives horzMargin 60 and vertMargin 100.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            // Left-hand pages move right and right-hand pages move left, by the horizontal margin
            // less a fifth of the vertical one. In the example above, that is 60 − 20 = 40 px
            // toward the centre.
            if (position < 0) {
                float tX = horzMargin - vertMargin / 5;
                if (VIEW_TRANSLATION) {
                    view.setTranslationX(tX);
                } else {
                    ViewCompat.setTranslationX(view,
                            tX);
                }
            } else {
                float tX = -horzMargin + vertMargin / 5;
                if (VIEW_TRANSLATION) {
                    view.setTranslationX(tX);
                } else {
                    ViewCompat.setTranslationX(view,
                            tX);
                }
            }

            // Scale the page down (between MIN_SCALE and 1)
            scaleFactor = Math.min(1.0f, scaleFactor);
            // The cap matters when the range exceeds 1: with range 1.5 and position 0.2, range
            // minus |position| is 1.3, which is clamped to full size.
            if (VIEW_TRANSLATION) {
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                ViewCompat.setScaleX(view,
                        scaleFactor);
                ViewCompat.setScaleY(view,
                        scaleFactor);
            }

            // Fade the page relative to its size.
            float alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE)
                    / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
            // Alpha is 0.3 at scale 0.5 and 1 at scale 1; scale 0.75 gives 0.3 + 0.5 × 0.7 = 0.65.
            if (VIEW_TRANSLATION) {
                view.setAlpha(alpha);
            } else {
                ViewCompat.setAlpha(view, alpha);
            }

        } else { // (mScaleRange, +Infinity]
            // This page is way off-screen to the right.
            if (VIEW_TRANSLATION) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else {
                ViewCompat.setScaleX(view,
                        MIN_SCALE);
                ViewCompat.setScaleY(view,
                        MIN_SCALE);
            }
        }
    }

}
