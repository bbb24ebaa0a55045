/*
 * Shows the collage layout choices for one photo count as ViewPager pages of up to eight icons and
 * reports the index of the tapped icon to the host activity. getInstance stores the count in the
 * arguments, onCreate reads it back, and onCreateView builds the icon list from nested resource
 * arrays and gives it to the pager adapter. The host must implement
 * OnLayoutParamsSetChangedListener, since onAttach casts it. The adapter keeps one icon
 * highlighted across pages.
 */
package kx.photo.editor.effect.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kx.photo.editor.effect.view.ZoomOutPageTransformer;

import velvirel.picture.effects.camera.pro.R;

public class LayoutParamsSetFragment extends Fragment {
    private static final String ARGS_KEY_LAYOUT_COUNT = "layout_count";
    private Context mContext;
    private Resources mRes;
    private int mLayoutForCount;

    private ViewPager mViewPager;
    private OnLayoutParamsSetChangedListener mLayoutChangedListener;

    /**
     * The count goes into the arguments bundle, which the platform restores when it recreates the
     * fragment.
     */
    public static LayoutParamsSetFragment getInstance(int layoutForCount){
        LayoutParamsSetFragment f = new LayoutParamsSetFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_LAYOUT_COUNT, layoutForCount);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            // Defaults to 0 when absent; a count below 2 gives an empty icon list.
            mLayoutForCount = args.getInt(ARGS_KEY_LAYOUT_COUNT, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the listener.
        mLayoutChangedListener = (OnLayoutParamsSetChangedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container the fragment shows no view.
        if(container==null){
            return null;
        }
        View v = inflater.inflate(R.layout.grid_edit_layoutparams_panel, container, false);
        mContext = v.getContext();
        mRes = mContext.getResources();
        mViewPager = (ViewPager)v.findViewById(R.id.layout_viewpager);
        mViewPager.setAdapter(new LayoutStylePageAdapter(mContext,
                getLayoutIconList(mRes, mLayoutForCount)));
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        return v;
    }

    /**
     * The outer array has one entry per photo count, starting at 2: a count of 2 reads index 0 and
     * a count of 5 reads index 3. Each entry is itself an array of drawable ids, copied in order.
     * Both typed arrays are recycled after use.
     */
    public static List<Integer> getLayoutIconList(Resources res, int photoCount){
        List<Integer> data = new ArrayList<Integer>();
        TypedArray indexs = res.obtainTypedArray(R.array.editer_grid_layout_icons_for_count);
        if(photoCount > 1) {
            int index = photoCount - 2;
            int resId = indexs.getResourceId(index, 0);
            TypedArray layoutIcons = res.obtainTypedArray(resId);
            for (int i = 0; i < layoutIcons.length(); i++) {
                resId = layoutIcons.getResourceId(i, 0);
                data.add(resId);
            }
            layoutIcons.recycle();
        }
        indexs.recycle();
        return data;
    }

    private class LayoutStylePageAdapter extends PagerAdapter {
        /**
         * Equals the number of slot ids in layoutIconsId.
         */
        private static final int PAGE_MAX_ICON_COUNT = 8;
        private int pageCount = 0;
        private int iconCount = 0;
        /**
         * Data index of the highlighted icon; index 0 starts highlighted.
         */
        private int mSelectionPos = 0;
        private View mSelectionView;
        private LayoutInflater inflater;
        private int[] layoutIconsId = new int[]{R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5,
                R.id.icon_6, R.id.icon_7, R.id.icon_8};
        private List<Integer> data;

        public LayoutStylePageAdapter(Context context, List<Integer> data){
            this.data = data;
            inflater = LayoutInflater.from(context);
            iconCount = this.data.size();
            // Rounds the page count up: 17 icons give 2 + 1 = 3 pages, 16 give 2, and 0 give no
            // pages.
            if(iconCount%PAGE_MAX_ICON_COUNT!=0){
                pageCount = iconCount/PAGE_MAX_ICON_COUNT + 1;
            }else{
                pageCount = iconCount/PAGE_MAX_ICON_COUNT;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page p shows data indices p·8 through p·8 + 7 and stops at the end of the list; with
            // 17 icons the third page fills only its first slot.
            int pos = position * PAGE_MAX_ICON_COUNT;
            View page = inflater.inflate(R.layout.grid_edit_layout_icon_item, null);
            for(int i=0; i<PAGE_MAX_ICON_COUNT; i++){
                int index = pos + i;
                if(index>=iconCount)break;
                setPageIcon(page, i, index);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page returned by instantiateItem is its own key, matching isViewFromObject.
            container.removeView((View)object);
        }

        /**
         * Fills slot indexInPage with icon pos and highlights it if it is the current selection,
         * first clearing the highlight on the previous view.
         */
        private void setPageIcon(View page, int indexInPage, final int pos){
            final ImageView icon = (ImageView)page.findViewById(layoutIconsId[indexInPage]);
            icon.setImageResource(data.get(pos));
            // Icon 0 starts selected; a rebuilt page marks the icon the user picked last.
            if(pos==mSelectionPos){
                if(mSelectionView!=null) {
                    mSelectionView.setSelected(false);
                }
                mSelectionView = icon;
                mSelectionView.setSelected(true);
            }
            final int location = pos;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click changes the selection only when a listener is attached, and moves
                    // the highlight to this icon after reporting it.
                    if(mLayoutChangedListener!=null){
                        mLayoutChangedListener.OnLayoutParamsSetChanged(location);
                        mSelectionPos = location;
                        if(mSelectionView!=null) {
                            mSelectionView.setSelected(false);
                        }
                        mSelectionView = v;
                        mSelectionView.setSelected(true);
                    }
                }
            });
        }
    }

    public interface OnLayoutParamsSetChangedListener {
        void OnLayoutParamsSetChanged(int pos);
    }
}
