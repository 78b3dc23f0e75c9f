/*
 * Parcelable base that holds a Bundle of parameters, written before any subclass fields.
 */
package app.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareModel implements Parcelable {
    private final Bundle parameters;

    ShareModel(Parcel in) {
        parameters = in.readBundle();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(parameters);
    }
}
