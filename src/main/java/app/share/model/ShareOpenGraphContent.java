/*
 * Share payload that carries the common ShareContent fields, followed by a ShareOpenGraphObject
 * and a preview property name, written and read in that order.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareOpenGraphContent extends ShareContent<ShareOpenGraphContent, Object> {

    public static final Parcelable.Creator<ShareOpenGraphContent> CREATOR = new Parcelable.Creator<ShareOpenGraphContent>() {
        
        public ShareOpenGraphContent createFromParcel(Parcel in) {
            return new ShareOpenGraphContent(in);
        }

        
        public ShareOpenGraphContent[] newArray(int size) {
            return new ShareOpenGraphContent[size];
        }
    };
    private final ShareOpenGraphObject openGraphObject;
    private final String previewPropertyName;

    ShareOpenGraphContent(Parcel in) {
        super(in);
        // Reading through ObjectBuilder turns a null object in the parcel into an empty
        // ShareOpenGraphObject instead of null. A present object has its parameters copied and its
        // og:type set again.
        openGraphObject = new ShareOpenGraphObject.ObjectBuilder().readFrom(in).build();
        previewPropertyName = in.readString();
    }

    public ShareOpenGraphObject getOpenGraphObject() {
        return openGraphObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(openGraphObject, 0);
        dest.writeString(previewPropertyName);
    }
}
