package kx.photo.editor.effect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import java.util.ArrayList;

import kx.photo.editor.effect.grid.GridEditActivity;
import kx.photo.editor.effect.grid.GridEditView;

import picture.image.photo.gallery.folder.CCGallery;
import picture.image.photo.gallery.folder.CCGalleryActivity;
import picture.image.photo.gallery.folder.models.MediaItem;

import velvirel.picture.effects.camera.pro.R;

/**
 * The launcher: picks photos for a new collage, and takes the results of the picker and the image
 * editor that the grid editor starts through it.
 */
public class HomeActivity extends ActionBarActivity {
    /** The request code GridEditView uses for the picker. */
    public static final int REQUEST_PICK_MULTI_IMAGE = 4;
    public static final int REQUEST_EDIT_IMAGE = 5;

    public static HomeActivity homeActivity;

    /** What the grid held when a photo was sent to the image editor, and that photo's position. */
    public ArrayList<Uri> tempDataSet;
    public ArrayList<MediaItem> tempList;
    public int tempPosition;
    public boolean isClickThisToAdobeImageIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = this;
        setContentView(R.layout.activity_home);
        findViewById(R.id.pick_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, CCGalleryActivity.class);
                i.setAction(Intent.ACTION_PICK);
                i.setType(GridEditView.MIME_TYPE_IMAGE);
                i.putExtra(GridEditView.EXTRA_MULTI_MAX_PICK, 9);
                startActivityForResult(i, REQUEST_PICK_MULTI_IMAGE);
            }
        });
    }

    /** Hands the photo to an image editor app; its result comes back to onActivityResult. */
    public void gotoAdobeImageEditor(Uri uri) {
        Intent i = new Intent(Intent.ACTION_EDIT);
        i.setDataAndType(uri, GridEditView.MIME_TYPE_IMAGE);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(i, REQUEST_EDIT_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_MULTI_IMAGE) {
            ArrayList<MediaItem> picked = data.getParcelableArrayListExtra("adapterData");
            openGrid(picked, CCGallery.getMultiPickedResult(data));
        } else if (requestCode == REQUEST_EDIT_IMAGE && data.getData() != null) {
            // The edited image takes the place of the photo that was sent.
            tempDataSet.set(tempPosition, data.getData());
            tempList.set(tempPosition, new MediaItem(data.getData()));
            openGrid(tempList, tempDataSet);
        }
    }

    private void openGrid(ArrayList<MediaItem> items, ArrayList<Uri> uris) {
        Intent i = new Intent(this, GridEditActivity.class);
        i.putParcelableArrayListExtra("adapterData", items);
        i.putParcelableArrayListExtra(CCGallery.EXTRA_MULTI_PICKED, uris);
        startActivity(i);
    }
}
