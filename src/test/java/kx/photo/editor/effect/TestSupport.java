package kx.photo.editor.effect;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kx.photo.editor.effect.activity.HomeActivity;
import kx.photo.editor.effect.grid.GridEditActivity;
import kx.photo.editor.effect.grid.GridEditView;
import kx.photo.editor.effect.grid.SaveService;
import picture.image.photo.gallery.folder.CCGallery;
import picture.image.photo.gallery.folder.models.MediaItem;
import velvirel.picture.effects.camera.pro.R;

import static org.robolectric.Shadows.shadowOf;

/** Helpers the tests share: a media store as a device has one, and a grid editor opened as HomeActivity opens it. */
public class TestSupport {

    /** A media store that keeps images in an in-memory database. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, _data TEXT, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static Uri image(int i) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i);
    }

    public static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** HomeActivity's intent for the grid editor with the given photos, as the picker returns them. */
    public static Intent gridIntent(int photos) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 1; i <= photos; i++) {
            items.add(new MediaItem(image(i)));
            uris.add(image(i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridEditActivity.class);
        intent.putParcelableArrayListExtra("adapterData", items);
        intent.putParcelableArrayListExtra(CCGallery.EXTRA_MULTI_PICKED, uris);
        return intent;
    }

    /** Opens the grid editor and waits until its layouts have loaded and its cells are laid out. */
    public static GridEditActivity openGrid(Intent intent) {
        // As a device would, the system creates SaveService when the editor binds to it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaveService.class),
                Robolectric.setupService(SaveService.class).onBind(null));
        GridEditActivity activity = Robolectric.buildActivity(GridEditActivity.class, intent).setup().get();
        GridEditView grid = grid(activity);
        for (int i = 0; i < 200 && (grid.getChildCount() == 0 || grid.isLayoutRequested()); i++) {
            idle();
        }
        return activity;
    }

    public static GridEditView grid(GridEditActivity activity) {
        return (GridEditView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /** Runs what the main looper holds, giving worker threads a moment to post their results. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch to the activity's window; xy holds one x, y pair per finger, in window coordinates. */
    public static void touch(android.app.Activity activity, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
