/*
 * Lays out a collage of photo cells, lets the user drag, rotate and pinch-scale the selected cell,
 * and sends taps to a per-cell popup menu or to swap mode. setLayoutParamsSet supplies the
 * geometry and setAdapter adds one child per adapter item; onLayout places child i with item param
 * i, so children are positioned only once both are set. Each touch passes first through
 * dispatchTouchEvent, which keeps the last pointer positions and applies the change to
 * mSelectedItem, and then on to the child listeners, which select a cell on press and treat a
 * short, close release as a tap. Menu actions and swaps change state on the hosting
 * GridEditActivity and on HomeActivity.homeActivity, so the Context must be a GridEditActivity.
 */
package kx.photo.editor.effect.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.List;

import kx.photo.editor.effect.activity.HomeActivity;
import kx.photo.editor.effect.util.ImageUtil;

import picture.image.photo.gallery.folder.CCGalleryActivity;

import velvirel.picture.effects.camera.pro.R;

public class GridEditView extends ViewGroup implements BaseEditor {
    /**
     * Marks a stored pointer coordinate as unset; release and pointer-up write it back.
     */
    static final float INVALID_POS = -1.0f;
    private Paint mMainPaint;
    /**
     * Non-null only while the cell menu is showing, because its dismiss listener clears it;
     * showMoreMenu uses this to toggle the menu.
     */
    PopupWindow ppWindow;

    private static final String TAG = "GridEditView";
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String EXTRA_MULTI_MAX_PICK = "max_pick";
    /**
     * Request code for the picker; it is started from HomeActivity, so the result goes to
     * HomeActivity and not to this view.
     */
    private static final int RESULT_PICK_MULTI_IMAGE = 4;

    private Activity mContext;
    /**
     * Set on every dispatchTouchEvent and cleared by onFinishParentDispatchTouchEvent, so that
     * call can tell whether the latest touch reached this view.
     */
    private boolean mIsCaughtTouchEvent;

    /**
     * Size of the area inside the outer border; FixedItemParam rects are computed against it.
     */
    private int mCanLayoutWidth;
    private int mCanLayoutHeight;
    private int mWidth = 0;
    private int mHeight = 0;

    private LayoutParamsSet mLayoutParamsSet;
    private GridEditActivity.GridEditViewAdapter mAdapter;

    /**
     * The cell pressed last; it gets the outline and every drag, rotate and scale. dispatchDraw
     * casts it to EditImageView, so every adapter view must be one.
     */
    private ItemController mSelectedItem = null;
    private Rect mSelectedItemRect = new Rect();

    /**
     * The down and secondDown fields hold the last seen position of the first and second pointer,
     * not where they were pressed, since each move overwrites them and every gesture step is
     * incremental.
     */
    private float downPosX = INVALID_POS;
    private float downPosY = INVALID_POS;
    private float movePosX = INVALID_POS;
    private float movePosY = INVALID_POS;
    private float secondDownPosX = INVALID_POS;
    private float secondDownPosY = INVALID_POS;
    private float secondMovePosX = INVALID_POS;
    private float secondMovePosY = INVALID_POS;

    /**
     * Tap-detection state for the child touch listeners; because these are fields of the view, all
     * children share them.
     */
    float x = 0;
    float y = 0;
    float sx = 0;
    float sy = 0;
    long st = 0;

    static final float MIN_SCALE = 0.5f;
    static final float MAX_SCALE = 3.0f;
    private ScaleGestureDetector mScaleDetector;


    /**
     * Casts the context to Activity, so the view can only be created inside an Activity.
     */
    public GridEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false); //Layout的draw会被绕过，要重写onDraw方法
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener()); //支持捏合缩放图像
        mContext = (Activity) context;

    }

    /**
     * The width and height arguments are not stored; the view's size comes from measure and
     * layout.
     */
    public GridEditView(Context context, int width, int height) {
        this(context, null);
        mContext = (Activity) context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // measureChildWithMargins casts each child's layout params to MarginLayoutParams,
                // so children need margin-capable params.
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, 0);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }
        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec,
                childState), resolveSizeAndState(maxHeight, heightMeasureSpec,
                childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        if(mLayoutParamsSet!=null){
            int padding = mLayoutParamsSet.getMargin();
            int margin = mLayoutParamsSet.getMargin();
            mCanLayoutWidth = mWidth - (padding << 1);
            mCanLayoutHeight = mHeight - (padding << 1);

            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                if (child.getVisibility() != GONE) {
                    FixedItemParam param = mLayoutParamsSet.getItemParam(i);
                    if(child instanceof EditImageView)
                        ((EditImageView)child).setParam(param);
                    Rect rect = param.getRect(mCanLayoutWidth, mCanLayoutHeight);
                    rect.offset(padding, padding);
                    rect.inset(margin, margin);
                    child.layout(rect.left , rect.top , rect.right , rect.bottom );
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mIsCaughtTouchEvent = true;
        mScaleDetector.onTouchEvent(ev);
        int touchCounts = ev.getPointerCount();
        int idx;
        int actionType = ev.getActionMasked();

        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                downPosX = ev.getX();
                downPosY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                movePosX = ev.getX(0);
                movePosY = ev.getY(0);
                if(mSelectedItem != null){
                    if(touchCounts == 1) {
                        // One finger drags by the change since the previous event: last (100,200),
                        // now (110,195) gives translate(10, -5).
                        float dx = movePosX - downPosX;
                        float dy = movePosY - downPosY;
                        mSelectedItem.translate(this, dx, dy);
                    }else if(touchCounts == 2) {
                        secondMovePosX = ev.getX(1);
                        secondMovePosY = ev.getY(1);
                        // Two fingers rotate by the angle between the line through both pointers'
                        // previous positions and the line through their current ones; the second
                        // pointer's base moves on here and the first pointer's base below.
                        float degrees = calculateRotateDegrees(downPosX, downPosY, secondDownPosX, secondDownPosY, movePosX, movePosY, secondMovePosX, secondMovePosY);
                        if(mSelectedItem!=null) {
                            mSelectedItem.rotate(this, degrees);
                        }
                        secondDownPosX = secondMovePosX;
                        secondDownPosY = secondMovePosY;
                    }
                }
                // Moving the base to the current point keeps each step relative; without it every
                // event would re-apply the whole offset since the press.
                downPosX = movePosX;
                downPosY = movePosY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger is recorded; a third finger is ignored. Returning early
                // keeps extra pointers away from the children.
                if(touchCounts == 2) {
                    idx = ev.getActionIndex();
                    secondDownPosX = ev.getX(idx);
                    secondDownPosY = ev.getY(idx);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                idx = ev.getActionIndex();
                // If the first finger lifts, the second finger's last position becomes the base
                // for one-finger dragging, so the image does not jump.
                if(idx==0){
                    downPosX = secondDownPosX;
                    downPosY = secondDownPosY;
                }
                secondDownPosX = INVALID_POS;
                secondDownPosY = INVALID_POS;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downPosX = INVALID_POS;
                downPosY = INVALID_POS;
                break;
            default:
                break;
        }

        // Children get the event after this view's handling; their listener is what sets
        // mSelectedItem on press.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * If no event reached dispatchTouchEvent since the previous call, the selection and its
     * outline are cleared; the flag is reset every time so each call judges only the latest touch.
     */
    public void onFinishParentDispatchTouchEvent(){
        if(!mIsCaughtTouchEvent && mSelectedItem!=null){
            mSelectedItem = null;
            invalidate();
        }
        mIsCaughtTouchEvent = false;
    }

    @Override
    public void drawToCanvas(Canvas canvas){
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view white first, so the border and gaps between cells show as white
        // behind the children.
        super.onDraw(canvas);
        mMainPaint = new Paint();
        mMainPaint.setColor(Color.WHITE);
        canvas.drawRect(new Rect(0, 0, mWidth, mHeight), mMainPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the outline sits on top of the selected image.
        super.dispatchDraw(canvas);
        if(mSelectedItem == null) return;

        mMainPaint = new Paint();
        mMainPaint.setAntiAlias(true);
        //-----------画笔样式---画圆角--并设置画笔的宽度--灰色--拖动矩形的框-----//

        mMainPaint.setStrokeCap(Paint.Cap.ROUND);
        mMainPaint.setColor(0xff666666);
        mMainPaint.setStrokeWidth(3.5f);
        mMainPaint.setStyle(Paint.Style.STROKE);//空心
        canvas.drawPath(((EditImageView)mSelectedItem).getHintArea(), mMainPaint);
    }

    public void setLayoutParamsSet(LayoutParamsSet layoutParamsSet){
        mLayoutParamsSet = layoutParamsSet;
        // Requesting layout makes onLayout place the children with the new geometry.
        requestLayout();
    }

    /**
     * Children are appended, not replaced; a null adapter changes nothing.
     */
    public void setAdapter(final GridEditActivity.GridEditViewAdapter adapter){
        if(adapter==null){
            return;
        }
        //各个图片绑定初始参数
        mAdapter = adapter;
        final int count = mAdapter.getCount();

        for(int i=0; i<count; i++){
            View v = mAdapter.getView(i, null, this);
            final int position = i;
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A press records the time and position for the tap test, selects this
                            // cell, stores its hit rect and redraws to show the outline.
                            st = System.currentTimeMillis();
                            sx = event.getX();
                            sy = event.getY();
                            GridEditView.this.performItemClick(v, position, mAdapter.getItemId(position));
                            v.getHitRect(mSelectedItemRect);
                            mSelectedItem = (ItemController) v;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            x = event.getX();
                            y = event.getY();
                            // A tap is a release within 200 ms and under 650 px from the press on
                            // each axis: press (50,50), release (60,40) after 120 ms is a tap; the
                            // same release after 250 ms is not.
                            if (System.currentTimeMillis() - st < 200 && Math.abs(x - sx) < 650 && Math.abs(y - sy) < 650) {
                                if (((GridEditActivity) mContext).isSwapStatus) {
                                    // In swap mode a tap swaps this cell with the one stored in
                                    // swapPosition.
                                    swap(position);
                                } else {
                                    // The delete action sets a tag on the cell, so an emptied cell
                                    // opens the image picker instead of the menu.
                                    if (v.getTag() != null) {
                                        onChangeClick();
                                        mContext.finish();
                                    } else {
                                        GridEditView.this.showMoreMenu(v, adapter.getItem(position), position);
                                    }
                                }
                            }
                            // Cleared so the next press starts a fresh tap test.
                            x = 0;
                            y = 0;
                            sx = 0;
                            sy = 0;
                            st = 0;
                            break;
                    }
                    // Returning true keeps the child receiving the gesture through to the release.
                    return true;
                }
            });
            this.addView(v);
        }
        requestLayout();
    }

    /**
     * Swaps the stored position with this one in the activity and removes every cell before
     * notifyDataChanged, then leaves swap mode and shows the bottom bar again.
     */
    public void swap(int position) {
        ((GridEditActivity) mContext).swap(((GridEditActivity) mContext).swapPosition, position);
        this.removeAllViews();
        ((GridEditActivity) mContext).notifyDataChanged();
        ((GridEditActivity) mContext).isSwapStatus = false;
        ((GridEditActivity) mContext).setBottomLayoutVisible(true);
    }

    /**
     * A call while the menu is open only dismisses it; the next call builds a fresh window, so
     * each menu's listeners act on the view, uri and pos it was opened for.
     */
    public void showMoreMenu(final View view, final Uri uri, final int pos ) {
        if (ppWindow == null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.popup_window, null);
            // The menu is a third of the screen wide; the x offset in showAsDropDown centres it on
            // the cell: cell 400 wide on a 1080 screen gives a 360 menu and offset 200 - 180 = 20.
            // The y offset lifts it by half the cell's height.
            ppWindow = new PopupWindow(v, ImageUtil.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.findViewById(R.id.text1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onEditClick(uri,pos);
                    ppWindow.dismiss();
                    mContext.finish();
                }
            });
            v.findViewById(R.id.text2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onChangeClick();
                    ppWindow.dismiss();
                    mContext.finish();
                }
            });
            v.findViewById(R.id.text3).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((GridEditActivity) mContext).isSwapStatus = true;
                    ((GridEditActivity) mContext).swapPosition = pos;
                    ((GridEditActivity) mContext).setBottomLayoutVisible(false);
                    ppWindow.dismiss();
                }
            });
            v.findViewById(R.id.text4).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // dataList has already lost one entry for each earlier delete, so the index
                    // shifts down by the number of deleted positions below pos: with deletePosList
                    // [1,3] and pos 5, index 3 is removed. The cell keeps its view, now showing an
                    // icon and a tag, so grid positions stay fixed.
                    int size = getHasDeletePosSizes(((GridEditActivity) mContext).deletePosList, pos);
                    ((ImageView) view).setImageResource(R.drawable.btn_share_normal);
                    view.setTag(0);
                    ((GridEditActivity) mContext).dataList.remove(pos - size);
                    ((GridEditActivity) mContext).deletePosList.add(pos);
                    ppWindow.dismiss();
                }
            });
            ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ppWindow = null;
                }
            });
            ppWindow.setFocusable(true);
            ppWindow.setOutsideTouchable(true);
            ppWindow.setBackgroundDrawable(new BitmapDrawable());
            ppWindow.showAsDropDown(view, view.getWidth() / 2 - ImageUtil.getScreenWidth(mContext) / 6, -view.getHeight() / 2);
        } else {
            ppWindow.dismiss();
        }
    }

    /**
     * Puts the activity's data set, list and the cell position on the shared HomeActivity
     * instance, then starts the image editor from there; a null uri does nothing.
     */
    public void onEditClick(final Uri uri, final int pos) {
        if(uri != null){
            HomeActivity.homeActivity.tempDataSet = ((GridEditActivity) mContext).mDataSet;
            HomeActivity.homeActivity.tempList = ((GridEditActivity) mContext).dataList;
            HomeActivity.homeActivity.tempPosition = pos;
            HomeActivity.homeActivity.isClickThisToAdobeImageIntent = false;
            HomeActivity.homeActivity.gotoAdobeImageEditor(uri);
        }
    }

    public void onChangeClick() {
        // Opens the gallery picker from HomeActivity with a limit of 9 images and the current
        // list, so the result is delivered to HomeActivity.
        Intent i = new Intent(HomeActivity.homeActivity, CCGalleryActivity.class);
        i.setAction(Intent.ACTION_PICK);
        i.setType(MIME_TYPE_IMAGE);
        i.putExtra(EXTRA_MULTI_MAX_PICK, 9);
        i.putParcelableArrayListExtra("adapterData", ((GridEditActivity) mContext).dataList);
        HomeActivity.homeActivity.startActivityForResult(i, RESULT_PICK_MULTI_IMAGE);
    }



    /**
     * Counts entries strictly below pos; duplicates count once per entry and an empty list gives
     * 0.
     */
    public int getHasDeletePosSizes(List<Integer> list, int pos) {
        int size = 0;
        if (list.size() == 0) {
            return size;
        } else {
            for (Integer i : list) {
                if (i < pos) {
                    size++;
                }
            }
            return size;
        }
    }

    /**
     * Called on every cell press; it does nothing and always returns false.
     */
    public boolean performItemClick(View view, int position, long id){
        return false;
    }

    //util
    public static float calculateRotateDegrees(float fromX1, float fromY1, float fromX2, float fromY2,
                                         float toX1, float toY1, float toX2, float toY2){
        // Returns the signed angle from the line through the two from-points to the line through
        // the two to-points. Example: from (0,0)-(1,0), to (0,0)-(1,1) gives k = (1·1 − 0·1)/(1·1
        // + 0·1) = 1, so 45 degrees. With screen y pointing down, a positive result is a clockwise
        // turn.
        float dfromY = fromY2-fromY1;
        float dfromX = fromX2-fromX1;
        float dtoY = toY2-toY1;
        float dtoX = toX2-toX1;
        float degrees;
        float k1 = dfromY/dfromX;
        float k2 = dtoY/dtoX;
        // Perpendicular lines give 1 + k1·k2 = 0, where the formula below divides by zero; they
        // are 90 degrees apart.
        if(1+k1*k2==0){
            degrees = 90.0f;
        }else {
            // Angle between two lines from their slopes: tan θ = (k2 − k1)/(1 + k1·k2), so the
            // result lies within −90 to 90 degrees. It is taken from the x and y differences, as
            // a vertical line's slope is infinite.
            double k = (dfromX * dtoY - dfromY * dtoX) / (double) (dfromX * dtoX + dfromY * dtoY);
            degrees = (float) Math.toDegrees(Math.atan(k));
        }

        return degrees;
    }


    /**
     * Margin-capable child params; the no-argument form gives a 0×0 size.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams() {
            super(0, 0);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is the span ratio since the last scale event: at scale 2.8 a factor of
            // 1.1 would reach 3.08, so that step is skipped.
            float scaleFactor = detector.getScaleFactor();
            if(mSelectedItem != null) {
                float scaleTime = mSelectedItem.getScaleTimes();
                // A step is applied only when the item's scale stays within the open range 0.5 to
                // 3.0, so it never leaves the range and can always be scaled back.
                if(scaleTime * scaleFactor > MIN_SCALE && scaleTime * scaleFactor < MAX_SCALE)
                    mSelectedItem.scale(GridEditView.this, scaleFactor);
            }
            return true;
        }
    }

}
