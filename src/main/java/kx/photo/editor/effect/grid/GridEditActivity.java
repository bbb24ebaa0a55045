/*
 * Shows the gallery's multi-picked images arranged in a square grid, lets the user switch between
 * grid layouts and saves the result as one picture. Layout sets for the current image count are
 * parsed from an asset XML file on a worker thread. Only after that finishes are the adapter and
 * the layout-picker fragment created, so adapter-dependent calls such as swap must wait for it.
 * Saving renders the grid view into a bitmap off the main thread and hands it to SaveService,
 * which is bound between onStart and onStop. SaveService reports back through onBitmapSaved, which
 * returns the saved Uri to the caller and finishes the activity.
 */
package kx.photo.editor.effect.grid;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kx.photo.editor.effect.GroupConfig;

import picture.image.photo.gallery.folder.CCGallery;
import picture.image.photo.gallery.folder.models.MediaItem;

import velvirel.picture.effects.camera.pro.R;

/**
 * Receives layout-switch callbacks from the bottom fragment and save-completion callbacks from the
 * bound SaveService.
 */
public class GridEditActivity extends ActionBarActivity implements LayoutParamsSetFragment.OnLayoutParamsSetChangedListener, SaveService.SaveServiceListener {

    private static final String TAG = "GridEditActivity";

    private Toolbar mToolbar;

    /**
     * Parcelable items passed in the launching intent under "adapterData"; kept index-aligned with
     * mDataSet by swap.
     */
    public ArrayList<MediaItem> dataList;
    /**
     * Created empty in onCreate.
     */
    public ArrayList<Integer> deletePosList;

    private FrameLayout bottomLayout;
    private FrameLayout bottomTipLayout;
    private FrameLayout mEditContainer;

    private View mBaseContainer;
    private GridEditView mGridEditView;
    private GridEditViewAdapter mGridEditAdapter;
    private Resources mRes;
    /**
     * Screen density, forwarded to the layout XML parser together with the image count.
     */
    private float mDensity = 0;

    /**
     * Picked image Uris; the adapter holds this same list object, so swaps made here are what the
     * grid shows. Its size selects the layout asset file and the fragment instance.
     */
    public ArrayList<Uri> mDataSet;
    /**
     * Message code that makes mMainHandler start the layout loading task.
     */
    public static final int LOAD_LAYOUT_PARAMS = 1;
    /**
     * Written on the worker thread by loadLayoutParamsFromXML and read on the main thread by
     * OnLayoutParamsSetChanged; stays null until a parse succeeds.
     */
    private List<LayoutParamsSet> mLayoutParamList = null;

    private ProgressDialog mSaveProgressDialog;
    /**
     * Set when the service connects and cleared on disconnect; a save only proceeds when it is
     * non-null.
     */
    private SaveService mSaveService;

    /** 加载布局时的异步消息处理handler */
    private Handler mMainHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // The handler is built on the main thread, so this runs there, after onCreate has
            // returned and the message has left the queue.
            switch (msg.what) {
                case LOAD_LAYOUT_PARAMS:
                    startLoadLayoutParamsTask();
                    break;
            }
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mSaveService != null) {
                mSaveService = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works because the binder is SaveService's LocalBinder. Registering this
            // activity as the listener routes onQueueStatus and onBitmapSaved here.
            mSaveService = ((SaveService.LocalBinder)service).getSaveService();

            mSaveService.setListener(GridEditActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseContainer = getLayoutInflater().inflate(R.layout.activity_grid_edit, null);
        setContentView(mBaseContainer);



        Intent intent = getIntent();
        // dataList and mDataSet both come from the intent; swap expects them to have the same
        // length and order.
        dataList = intent.getParcelableArrayListExtra("adapterData");
        deletePosList = new ArrayList<Integer>();
        // Picked Uris come from the gallery library's result format in the same intent.
        mDataSet = CCGallery.getMultiPickedResult(intent);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRes = getResources();
        mDensity = mRes.getDisplayMetrics().density;

        mEditContainer = (FrameLayout)findViewById(R.id.container);
        // Width is the screen width minus the horizontal margin, and height equals width, so the
        // grid is square; for example, a 1080 px screen with a 40 px margin gives 1040 x 1040.
        int groupViewWidth = mRes.getDisplayMetrics().widthPixels - mRes.getDimensionPixelSize(R.dimen.editer_gridview_marginLR);
        int groupViewHeight = groupViewWidth;

        bottomLayout = (FrameLayout)findViewById(R.id.bottom);
        bottomTipLayout = (FrameLayout)findViewById(R.id.bottom_tip);

        mGridEditView = new GridEditView(this, groupViewWidth, groupViewHeight);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(groupViewWidth, groupViewHeight, Gravity.CENTER_HORIZONTAL);
        lp.topMargin = mRes.getDimensionPixelSize(R.dimen.editer_gridview_marginTop);

        // The grid view is created at its final size before any layout data exists; layouts and
        // images are applied later by LoadLayoutParamsTask.
        mEditContainer.addView(mGridEditView, lp);

        // 异步加载布局参数
        mMainHandler.obtainMessage(LOAD_LAYOUT_PARAMS).sendToTarget();

        // Created once and reused for every save; shown from the menu and dismissed by the save
        // flow.
        mSaveProgressDialog = new ProgressDialog(this);

        // A smart banner added to the same container, pinned to the top and spanning its full
        // width.
        final AdView top_banner = new AdView(this);
        top_banner.setAdSize(AdSize.SMART_BANNER);
        top_banner.setAdUnitId("YOUR_AD_UNIT_ID");
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mEditContainer.addView(top_banner, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        top_banner.loadAd(adRequest);
    }

    /**
     * Both lists are swapped at the same indices so each Uri stays paired with its item; for
     * example, swap(0, 2) turns [a, b, c] into [c, b, a] in each. Notifying the adapter makes the
     * grid redraw.
     */
    public void swap(int fromPos, int toPos) {
        Collections.swap(dataList, fromPos, toPos);
        Collections.swap(mDataSet, fromPos, toPos);
        mGridEditAdapter.notifyDataSetChanged();
    }

    /**
     * 动态切换底部布局的可见性，可见时显示布局设定部分，否则显示"tip"
     */
    public void setBottomLayoutVisible(boolean isBottomVisible) {
        // The layout picker and the tip are mutually exclusive; exactly one of the two is visible
        // after either branch.
        if (isBottomVisible) {
            bottomTipLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.grid_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled ids still fall through to the superclass, whose return value is what the
        // caller gets.
        int id = item.getItemId();
        if (android.R.id.home == id)
        {
            finish();
        }
        else if (R.id.action_save == id)
        {
            // The progress dialog opens before the confirmation. Cancel or back closes it, while
            // OK leaves it up until onBitmapSaved, or a save that cannot start, dismisses it.
            mSaveProgressDialog.show();
            // Asks for confirmation; the actual rendering starts only from the dialog's OK button.
            showSaveDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding follows the visible lifetime, so a save started while stopped finds no service
        // and is skipped.
        bindSaveService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindSaveService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The grid view's hook runs after the activity and its children have handled every touch
        // event; the handled result is passed through unchanged.
        mGridEditView.onFinishParentDispatchTouchEvent();
        return handled;
    }

    @Override
    public void onQueueStatus(boolean full) {
    }

    @Override
    public void onBitmapSaved(Uri savedUri, String filename) {
        // The saved Uri becomes the result data with RESULT_OK before the activity closes.
        mSaveProgressDialog.dismiss();

        Intent intent = new Intent();
        intent.setData(savedUri);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Accepts only drags whose clip carries a URI list. The target ImageView is tinted green with
     * LIGHTEN while a drag hovers over it, and the tint is cleared on exit or drag end. On drop,
     * the dragged Uri and the target's tag Uri are handed to the adapter. Each branch casts the
     * view, so it must be attached to ImageViews.
     */
    private View.OnDragListener mDragEventListener = new View.OnDragListener() {
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Returning false here refuses all later events of this drag for this view.
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                        return true;
                    }
                    return false;
                case DragEvent.ACTION_DRAG_LOCATION:
                    //Ignore the event
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    ImageView targetViewExit = (ImageView)v;
                    targetViewExit.clearColorFilter();
                    v.invalidate();
                    return true;
                case DragEvent.ACTION_DROP:
                    //Handle the dragged view being dropped over a drop View
                    ClipData dragData = event.getClipData();
                    // Only the first clip item is used; any further items are ignored.
                    ClipData.Item item = dragData.getItemAt(0);
                    Uri uri = item.getUri();

                    // The drop target's tag must hold its image Uri for the cast to succeed.
                    Uri targetTag = (Uri)v.getTag();
                    mGridEditAdapter.swapOfPosition(uri, targetTag);

                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    ImageView targetViewEnded = (ImageView)v;
                    targetViewEnded.clearColorFilter();
                    v.invalidate();
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    ImageView targetViewEntered = (ImageView)v;
                    targetViewEntered.setColorFilter(0xFF00FF00, PorterDuff.Mode.LIGHTEN);
                    v.invalidate();
                    return true;
                default:
                    // Any other action is logged and reported as unhandled.
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                    break;
            }

            return false;
        }
    };

    /** 布局切换监听回调 */
    @Override
    public void OnLayoutParamsSetChanged(int location) {
        // location indexes the loaded list, so this assumes the layout sets have already been
        // parsed.
        LayoutParamsSet layoutParamsSet = mLayoutParamList.get(location);
        mGridEditView.setLayoutParamsSet(layoutParamsSet);
    }

    private void startLoadLayoutParamsTask() {
        // The image count is captured now; the asset file is chosen from it on the worker thread.
        LoadLayoutParamsTask task = new LoadLayoutParamsTask(mDataSet.size(), mDensity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isSwapStatus = false;
    public int swapPosition = 0;

    /**
     * 资源解析: 读取有关布局层次的信息: LayoutParamsSet 该方法在线程中运行
     * 
     * @param imageSize 图片数量
     */
    private List<LayoutParamsSet> loadLayoutParamsFromXML(final int imageSize, float density) {
        // For example, three images read layouts/layout_3.xml.
        String fileName = "layouts/layout_" + imageSize + ".xml";
        try {
            InputStream is = getAssets().open(fileName);

            LayoutXMLParser parser = new PullLayoutXMLParser();
            mLayoutParamList = parser.parse(is, density);
        } catch (Exception e) {
            // On any failure the field keeps its earlier value, null before the first successful
            // parse. That null makes onPostExecute skip all setup.
            e.printStackTrace();
        }
        return mLayoutParamList;
    }

    private void doAfterLoadLayoutParams() {
        // 加载布局成功，然后开始加载每个布局层次图片
        mGridEditAdapter = new GridEditViewAdapter(GridEditActivity.this, mDataSet);
        mGridEditView.setAdapter(mGridEditAdapter);

        // The bottom fragment is built for the image count and replaces whatever was in the bottom
        // container.
        Fragment f = LayoutParamsSetFragment.getInstance(mDataSet.size());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.bottom, f);
        transaction.commit();
    }

    public void notifyDataChanged() {
        // Setting the same adapter again makes the grid view rebind every item.
        mGridEditView.setAdapter(mGridEditAdapter);
    }

    private void bindSaveService() {
        Intent intent = new Intent(this, SaveService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    private void unbindSaveService() {
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.title_save_dialog);

        // Cancelling closes the progress dialog opened from the menu.
        builder.setNegativeButton(net.fenvaro.promotionsdk.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ((mSaveProgressDialog != null) && mSaveProgressDialog.isShowing()) {
                    mSaveProgressDialog.dismiss();
                }
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog stays visible while the picture is rendered and queued.
                saveBitmapToDisk();
            }
        });
        // Covers back or an outside touch, which close the dialog without either button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if ((mSaveProgressDialog != null) && mSaveProgressDialog.isShowing()) {
                    mSaveProgressDialog.dismiss();
                }
            }
        });

        Dialog saveDialog = builder.create();
        saveDialog.show();
    }

    private void saveBitmapToDisk() {
        // The task captures the grid view and the directory from GroupConfig.
        SavePictureTask task = new SavePictureTask(mGridEditView, GroupConfig.getPath());
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SavePictureTask extends AsyncTask<Void, Void, Bitmap> {

        private int originalWidth;
        private int originalHeight;
        private View targetView;
        private String storageDir;

        /**
         * Create task for saving picture
         * 
         * @param targetView target view that is drawn into the saved picture
         * @param storageDir directory for storing picture
         */
        public SavePictureTask(View targetView, String storageDir) {
            this.targetView = targetView;
            // The size is read here on the main thread, at construction, rather than in the
            // background.
            this.originalWidth = targetView.getWidth();
            this.originalHeight = targetView.getHeight();
            this.storageDir = storageDir;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap drawingCacheBmp = null;

            try {
                // ARGB_8888 uses 4 bytes per pixel; a 1040 x 1040 grid needs 4,326,400 bytes,
                // which is why allocation failure is caught.
                drawingCacheBmp = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawingCacheBmp);
                // The target view must be a BaseEditor; it paints its current layout and images
                // onto the canvas.
                BaseEditor editView = (BaseEditor)targetView;
                editView.drawToCanvas(canvas);
            } catch (OutOfMemoryError e) {
                // A partly drawn bitmap is freed, and null tells onPostExecute to close the
                // progress dialog.
                if (drawingCacheBmp != null) {
                    drawingCacheBmp.recycle();
                }
                Log.e(TAG, "SavePictureTask OutOfMemoryError");
                return null;
            }

            return drawingCacheBmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The save is skipped while the service is not bound, and the progress dialog is
            // closed. Completion arrives later through onBitmapSaved.
            if ((result != null) && (mSaveService != null)) {
                // Encoded as JPEG at maximum quality into storageDir; completion later arrives
                // through onBitmapSaved.
                mSaveService.addImage(result, Bitmap.CompressFormat.JPEG, 100 /* quality, 0 - 100 */, storageDir, getContentResolver());
            } else {
                mSaveProgressDialog.dismiss();
            }
        }
    }

    /** 布局样式的异步加载器，通过读xml文件涉及到IO操作，因此需要放在异步中运行 */
    private class LoadLayoutParamsTask extends AsyncTask<Void, Void, List<LayoutParamsSet>> {
        private int imageCount;
        private float density;

        public LoadLayoutParamsTask(int imageCount, float density) {
            this.imageCount = imageCount;
            this.density = density;
        }

        @Override
        protected List<LayoutParamsSet> doInBackground(Void... params) {
            return loadLayoutParamsFromXML(imageCount, density);
        }

        @Override
        protected void onPostExecute(List<LayoutParamsSet> layoutParamsResultList) {
            // A null list means parsing failed, so no adapter, fragment or layout is set up.
            if (layoutParamsResultList != null) {
                int defaultPosition = 0;
                // The first parsed layout set is the one shown initially.
                LayoutParamsSet layoutParamsSet = layoutParamsResultList.get(defaultPosition);

                // The adapter and fragment are created before the default layout is applied to the
                // grid view.
                doAfterLoadLayoutParams();

                mGridEditView.setLayoutParamsSet(layoutParamsSet);
            }
        }
    }

    /**
     * Supplies one ImageView per picked Uri to the grid view, with the Uri list owned by the
     * activity.
     */
    public static class GridEditViewAdapter extends BaseAdapter {
        private final ArrayList<Uri> data;
        private LayoutInflater mInflater;

        private Context context;

        public GridEditViewAdapter(Context context, ArrayList<Uri> data) {
            super();
            this.data = data;
            this.context = context;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Uri getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when items are swapped.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and the recycled view is not reused. The
            // grid view's own LayoutParams are set so it can place the item.
            convertView = mInflater.inflate(R.layout.grid_editor_item, null);
            GridEditView.LayoutParams params = new GridEditView.LayoutParams();
            convertView.setLayoutParams(params);

            onBindView(position, convertView);

            return convertView;
        }

        private void onBindView(int position, View convertView) {
            // A root that is not an ImageView is returned without an image.
            if ((convertView == null) || !(convertView instanceof ImageView)) {
                return;
            }

            final ImageView v = (ImageView)convertView;
            Uri imageUri = data.get(position);


            // Glide decodes each image at a 330 x 330 target size. The bitmap is set on the
            // captured view when loading finishes, which may be after getView has returned.
            Glide.with(context).load(imageUri).asBitmap().into(new SimpleTarget<Bitmap>(330, 330) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    v.setImageBitmap(bitmap);
                }
            });
        }

        public void swapOfPosition(Uri clipFrom, Uri pasteTo) {
        }
    }

    /**
     * Both overrides only delegate, so the shadow is the default drag shadow of the dragged view.
     */
    private static class GridEditItemDragShadowBuilder extends View.DragShadowBuilder {

        public GridEditItemDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
        }
    }


}
