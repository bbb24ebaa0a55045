/*
 * Runs a picker over the device's images. onCreate loads every image Uri from the media store,
 * newest first, and seeds the picked list from Uris passed in as MediaItems, so reopening the
 * picker keeps the earlier picks. Taps go through onImageClick, which edits the picked list and
 * redraws the grid; the adapter marks an image as picked by looking it up in that list. Done sends
 * back two lists built from the picked Uris in the same order: MediaItems under adapterData and
 * the Uris under the multi-picked key.
 */
package picture.image.photo.gallery.folder;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kx.photo.editor.effect.grid.GridEditView;
import picture.image.photo.gallery.folder.models.MediaItem;
import velvirel.picture.effects.camera.pro.R;

/**
 * Lists the images of the media store; a tap picks or unpicks one, up to the max_pick extra, and
 * Done returns the picked images in the order they were picked.
 */
public class CCGalleryActivity extends Activity {
    /**
     * Every image row of the media store, newest first; grid positions index into it.
     */
    private final ArrayList<Uri> mImages = new ArrayList<Uri>();
    /**
     * Picked Uris in the order they were picked; seeded ones come first and count toward the limit
     * even if they are not in mImages.
     */
    private final ArrayList<Uri> mPicked = new ArrayList<Uri>();
    private int mMaxPick;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Intent intent = getIntent();
        // With no extra the limit is 9.
        mMaxPick = intent.getIntExtra(GridEditView.EXTRA_MULTI_MAX_PICK, 9);
        ArrayList<MediaItem> current = intent.getParcelableArrayListExtra("adapterData");
        if (current != null) {
            for (MediaItem item : current) {
                mPicked.add(item.getUri());
            }
        }

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only _ID is projected, so column 0 is the id, which is appended to the images
                // Uri to give each image's content Uri.
                mImages.add(ContentUris.withAppendedId(images, cursor.getLong(0)));
            }
            cursor.close();
        }

        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position));
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    private void onImageClick(Uri uri) {
        // With a limit of 9 and 9 picked, tapping a tenth image only shows the toast, while
        // tapping a picked one removes it and the later picks move up one place.
        if (mPicked.contains(uri)) {
            mPicked.remove(uri);
        } else if (mPicked.size() >= mMaxPick) {
            Toast.makeText(this, getString(R.string.max_pick_reached, mMaxPick), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mPicked.add(uri);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onDone() {
        // Done with nothing picked keeps the picker open rather than returning an empty result.
        if (mPicked.isEmpty()) {
            Toast.makeText(this, R.string.no_photo_picked, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        for (Uri uri : mPicked) {
            items.add(new MediaItem(uri));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("adapterData", items);
        data.putParcelableArrayListExtra(CCGallery.EXTRA_MULTI_PICKED, mPicked);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Uri getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(CCGalleryActivity.this);
                // Each cell is as tall as a third of the screen width, with 6 dp of padding around
                // the photo so the background shows as a frame.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().widthPixels / 3));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int padding = (int) (6 * getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                view.setBackgroundResource(R.drawable.layout_icon_bg);
            }
            Uri uri = getItem(position);
            // The picked images show the selected background around them; GridView keeps the
            // selected state for its own selector, so they are marked activated.
            view.setActivated(mPicked.contains(uri));
            // A recycled view is reset on each bind: its activation comes from the picked list and
            // its image from Glide.
            Glide.with(CCGalleryActivity.this).load(uri).into(view);
            return view;
        }
    }
}
