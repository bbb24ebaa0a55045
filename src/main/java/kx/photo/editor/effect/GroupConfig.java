package kx.photo.editor.effect;

import android.os.Environment;

import java.io.File;

/**
 * Where the collages are kept.
 */
public class GroupConfig {
    private static final String FOLDER = "PhotoCollage";

    /** The collage folder under the pictures folder, made if it is missing. */
    public static String getPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
