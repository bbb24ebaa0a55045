/*
 * Wraps one image Uri so picked images can travel in Intent extras as a Parcelable list;
 * writeToParcel writes only the Uri, and CREATOR rebuilds the item from it.
 */
package picture.image.photo.gallery.folder.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image.
 */
public class MediaItem implements Parcelable {
    private final Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            // Reads back the single Uri that writeToParcel wrote, using Uri's class loader.
            return new MediaItem((Uri) source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
