/*
 * Static helpers that read the default display's width and height through WindowManager, delete a
 * file when it exists, ask the media scanner to index a path, and build timestamped image names.
 * Both name methods lazily create one shared namer, so calls through either of them advance the
 * same same-second counter; only the photo name gets the ".jpg" suffix.
 */
package kx.photo.editor.effect.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
	
	public final static String MY_APP_IMAGE_DESCRIPTION = "Made by lumenapps.";
	private final static String NAME_FORMAT = "'LUMENAPPS'_yyyyMMdd_HHmmss";
	private static ImageFileNamer sImageFileName;
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
	
	public static void delFile(String imgUrl){
		File file = new File(imgUrl);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the system media scanner picks
	 * up the file at this path.
	 */
	public static void scanPhotos(String filePath, Context context){
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		i.setData(uri);
		context.sendBroadcast(i);
	}
	
	public static String getPhotoFileName() {
        // The namer is created on first use and then reused, which keeps its last-date and counter
        // state across calls.
        if (sImageFileName == null)
            sImageFileName = new ImageFileNamer(NAME_FORMAT);
        String filename = sImageFileName.generateName(System.currentTimeMillis());
        StringBuilder tmp = new StringBuilder(filename);
        tmp.append(".jpg");
        return tmp.toString();
	}
	
	public static String getImageFileTitle() {
		if (sImageFileName == null){
			sImageFileName = new ImageFileNamer(NAME_FORMAT);
		}
		String filename = sImageFileName.generateName(System.currentTimeMillis());
		return filename;
	}
	
	private static class ImageFileNamer {
		private final SimpleDateFormat mFormat;
		// The date (in milliseconds) used to generate the last name.
		private long mLastDate;
		// Number of names generated for the same second.
		private int mSameSecondCount;

		public ImageFileNamer(String format) {
			mFormat = new SimpleDateFormat(format);
		}

		/**
		 * Compares whole seconds with the first name made in the current second: calls at 5000,
		 * 5300 and 5900 ms give base, base_1 and base_2, and a call at 6100 ms resets the count
		 * and gives a plain base name.
		 */
		public String generateName(long dateTaken) {
			Date date = new Date(dateTaken);
			String filename = mFormat.format(date);
			// If the last name was generated for the same second,
			// we append _1, _2, etc to the name.
			if (dateTaken / 1000 == mLastDate / 1000) {
				mSameSecondCount++;
				filename += "_" + mSameSecondCount;
			} else {
				// The last date only moves when the second changes, so later calls in that second
				// still match it.
				mLastDate = dateTaken;
				mSameSecondCount = 0;
			}

			return filename;
		}
	}
}
