package picture.image.photo.gallery.folder;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Reads what the gallery picker returns.
 */
public class CCGallery {
    public static final String EXTRA_MULTI_PICKED = "multi_picked";

    /** The picked Uris, in the order they were picked. */
    public static ArrayList<Uri> getMultiPickedResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_MULTI_PICKED);
    }
}
