/*
 * Parcelable wrapper around one hashtag string. An instance is created either directly from a
 * Parcel through CREATOR or through HashtagBuilder. The builder can copy another ShareHashtag or
 * read one that was written as a nested parcelable, as ShareContent does.
 */
package app.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareHashtag implements Parcelable {
    public static final Parcelable.Creator<ShareHashtag> CREATOR = new Parcelable.Creator<ShareHashtag>() {
        public ShareHashtag createFromParcel(Parcel in) {
            return new ShareHashtag(in);
        }

        public ShareHashtag[] newArray(int size) {
            return new ShareHashtag[size];
        }
    };
    private final String hashtag;

    /**
     * Reads the single string that writeToParcel writes; the value may be null.
     */
    ShareHashtag(Parcel in) {
        hashtag = in.readString();
    }

    private ShareHashtag(HashtagBuilder builder) {
        hashtag = builder.hashtag;
    }

    public String getHashtag() {
        return hashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(hashtag);
    }

    public static class HashtagBuilder {
        private String hashtag;

        /**
         * Expects a nested parcelable written with writeParcelable and copies its text; a null
         * entry leaves the builder unchanged.
         */
        HashtagBuilder readFrom(Parcel in) {
            ShareHashtag shareHashtag = in.readParcelable(ShareHashtag.class.getClassLoader());
            return this.setShareHashtag(shareHashtag);
        }

        public HashtagBuilder setShareHashtag(ShareHashtag shareHashtag) {
            // A null source keeps whatever hashtag was already set rather than clearing it.
            if (shareHashtag == null) {
                return this;
            } else {
                return this.setHashtag(shareHashtag.getHashtag());
            }
        }

        public HashtagBuilder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        /**
         * Nothing is validated; if no hashtag was set, the built instance has null text.
         */
        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
