/*
 * Link share payload that adds a title, description, image URL and quote after the common
 * ShareContent fields. The constructor and writeToParcel both handle the parent's fields first, so
 * the two orders stay aligned.
 */
package app.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, Object> {
    public static final Parcelable.Creator<ShareLinkContent> CREATOR = new Parcelable.Creator<ShareLinkContent>() {
        
        public ShareLinkContent createFromParcel(Parcel in) {
            return new ShareLinkContent(in);
        }

        
        public ShareLinkContent[] newArray(int size) {
            return new ShareLinkContent[size];
        }
    };

    /**
     * Although deprecated, these fields are still read and written, so removing one means changing
     * both sides together.
     */
    @Deprecated
    private final String contentTitle;

    @Deprecated
    private final String contentDescription;

    @Deprecated
    private final Uri imageUrl;

    private final String quote;

    ShareLinkContent(Parcel in) {
        super(in);
        // These reads must follow super(in) and match the write order: title, description, image
        // URL, quote.
        contentTitle = in.readString();
        contentDescription = in.readString();
        imageUrl = in.readParcelable(Uri.class.getClassLoader());
        quote = in.readString();
    }

    public String getQuote() {
        return quote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentTitle);
        dest.writeString(contentDescription);
        dest.writeParcelable(imageUrl, 0);
        dest.writeString(quote);

    }
}
