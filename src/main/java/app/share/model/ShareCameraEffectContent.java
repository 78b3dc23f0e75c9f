/*
 * Parcelable key-value container that can only be recreated from a Parcel; its storage and write
 * side come from ShareOpenGraphValueContainer.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareCameraEffectContent extends ShareOpenGraphValueContainer<ShareCameraEffectContent, ShareOpenGraphValueContainer.Builder> {
    /**
     * Android uses CREATOR to rebuild instances; createFromParcel reads the Bundle that the
     * parent's writeToParcel wrote.
     */
    public static final Parcelable.Creator<ShareCameraEffectContent> CREATOR = new Parcelable.Creator<ShareCameraEffectContent>() {

        public ShareCameraEffectContent createFromParcel(Parcel in) {
            return new ShareCameraEffectContent(in);
        }

        public ShareCameraEffectContent[] newArray(int size) {
            return new ShareCameraEffectContent[size];
        }
    };

    ShareCameraEffectContent(Parcel in) {
        super(in);
    }
}
