/*
 * Parcelable key-value object that keeps its type under the "og:type" parameter. ObjectBuilder
 * accumulates parameters, can copy them from another object, and build snapshots them into a new
 * instance.
 */
package app.share.model;

import android.os.Parcel;

public final class ShareOpenGraphObject extends ShareOpenGraphValueContainer<ShareOpenGraphObject, ShareOpenGraphObject.ObjectBuilder> {
    public static final Creator<ShareOpenGraphObject> CREATOR = new Creator<ShareOpenGraphObject>() {
        @Override
        public ShareOpenGraphObject createFromParcel(Parcel in) {
            return new ShareOpenGraphObject(in);
        }

        @Override
        public ShareOpenGraphObject[] newArray(int size) {
            return new ShareOpenGraphObject[size];
        }
    };

    ShareOpenGraphObject(Parcel in) {
        super(in);
    }

    private ShareOpenGraphObject(ObjectBuilder builder) {
        super(builder);
    }

    /**
     * Returns null when no og:type parameter is present.
     */
    public String getType() {
        return this.getString("og:type");
    }

    public static final class ObjectBuilder extends Builder<ShareOpenGraphObject, ShareOpenGraphObject.ObjectBuilder> {
        ObjectBuilder readFrom(Parcel in) {
            // Reads a nested object written with writeParcelable; a null entry leaves the builder
            // unchanged.
            ShareOpenGraphObject og = in.readParcelable(ShareOpenGraphObject.class.getClassLoader());
            return this.setObject(og);
        }

        public ShareOpenGraphObject.ObjectBuilder setObject(ShareOpenGraphObject og) {
            if (og == null) {
                return this;
            } else {
                // putAll already copies og:type; setType writes the same value again, so the
                // source object's type replaces any type previously set on this builder.
                return super.putAll(og).setType(og.getType());
            }
        }

        public ShareOpenGraphObject.ObjectBuilder setType(String type) {
            this.putString("og:type", type);
            return this;
        }

        /**
         * The parent constructor clones the builder's Bundle, so later builder calls do not change
         * objects already built.
         */
        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(this);
        }
    }
}
