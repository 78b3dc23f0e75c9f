/*
 * Parcelable photo description. ShareModel's parameter Bundle comes first, then a bitmap, an image
 * URL, a user-generated flag and a caption. The constructor reads these in the same order that
 * writeToParcel writes them.
 */
package app.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class SharePhoto extends ShareModel {
    public static final Parcelable.Creator<SharePhoto> CREATOR = new Parcelable.Creator<SharePhoto>() {
        
        public SharePhoto createFromParcel(Parcel in) {
            return new SharePhoto(in);
        }

        
        public SharePhoto[] newArray(int size) {
            return new SharePhoto[size];
        }
    };
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final boolean userGenerated;
    private final String caption;

    SharePhoto(Parcel in) {
        super(in);
        // The bitmap and URL are written with writeParcelable, so either may be null and is read
        // back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        imageUrl = in.readParcelable(Uri.class.getClassLoader());
        // The boolean travels as a single byte: true is written as 1 and false as 0, and any
        // non-zero byte reads back as true.
        userGenerated = in.readByte() != 0;
        caption = in.readString();
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(bitmap, 0);
        dest.writeParcelable(imageUrl, 0);
        dest.writeByte((byte) (userGenerated ? 1 : 0));
        dest.writeString(caption);
    }
}
