/*
 * Saves bitmaps as image files for clients that bind to it. A client gets this instance through
 * LocalBinder, sets a listener and calls addImage. Each call compresses the bitmap on a worker
 * thread, writes it into the given folder and adds a media store row for it, then reports the new
 * Uri on the main thread. Calls run on AsyncTask's serial executor, so saves go one at a time in
 * the order they were asked for.
 */
package kx.photo.editor.effect.grid;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kx.photo.editor.effect.util.ImageUtil;

/**
 * Bound service that writes pictures to disk off the main thread, registers them with the media
 * store and tells its listener on the main thread.
 */
public class SaveService extends Service {
    private static final String TAG = "SaveService";

    private final IBinder mBinder = new LocalBinder();
    /**
     * Read only when a save finishes, so whichever listener is set at that moment is told; with
     * none set, saves still happen silently.
     */
    private SaveServiceListener mListener;

    public interface SaveServiceListener {
        void onQueueStatus(boolean full);
        void onBitmapSaved(Uri savedUri, String filename);
    }

    public class LocalBinder extends Binder {
        public SaveService getSaveService() {
            return SaveService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setListener(SaveServiceListener listener) {
        mListener = listener;
    }

    public void addImage(final Bitmap bitmap, final Bitmap.CompressFormat format, final int quality,
                         final String storageDir, final ContentResolver resolver) {
        new AsyncTask<Void, Void, Uri>() {
            private String filename;

            @Override
            protected Uri doInBackground(Void... params) {
                // The name is kept in this task's own field for onPostExecute to report.
                filename = ImageUtil.getPhotoFileName();
                File file = new File(storageDir, filename);
                try {
                    OutputStream out = new FileOutputStream(file);
                    // The inner finally closes the stream even if compress throws; an IOException
                    // from writing or closing lands in the catch below.
                    try {
                        bitmap.compress(format, quality, out);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + file, e);
                    // A failed write removes the partial file and returns null, so the listener
                    // never hears of it.
                    ImageUtil.delFile(file.getPath());
                    return null;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, ImageUtil.getImageFileTitle());
                values.put(MediaStore.Images.Media.DESCRIPTION, ImageUtil.MY_APP_IMAGE_DESCRIPTION);
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            @Override
            protected void onPostExecute(Uri uri) {
                if (uri != null && mListener != null) {
                    mListener.onBitmapSaved(uri, filename);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
