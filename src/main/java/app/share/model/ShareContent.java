/*
 * Base for parcelable share payloads. It reads and writes a fixed sequence of common fields: URL,
 * people ids, place, page, ref and hashtag. Subclasses call super first in both their constructor
 * and writeToParcel and then append their own fields, so read order keeps matching write order.
 */
package app.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShareContent<P extends ShareContent, E> implements Parcelable {
    private final Uri contentUrl;
    private final List<String> peopleIds;
    private final String placeId;
    private final String pageId;
    private final String ref;
    private final ShareHashtag shareHashtag;

    /**
     * Field order here must mirror writeToParcel exactly, because a Parcel stores values by
     * position and not by name.
     */
    protected ShareContent(Parcel in) {
        contentUrl = in.readParcelable(Uri.class.getClassLoader());
        peopleIds = readPeopleIds(in);
        placeId = in.readString();
        pageId = in.readString();
        ref = in.readString();
        // Reading through the builder means a null hashtag in the parcel still produces a
        // ShareHashtag whose text is null, so this field is not null after reading.
        shareHashtag = new ShareHashtag.HashtagBuilder().readFrom(in).build();
    }

    private List<String> readPeopleIds(Parcel in) {
        List<String> ids = new ArrayList<>();
        in.readStringList(ids);
        // An empty list is read back as null; otherwise the ids are wrapped read-only.
        return ids.size() == 0 ? null : Collections.unmodifiableList(ids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contentUrl, 0);
        dest.writeStringList(peopleIds);
        dest.writeString(placeId);
        dest.writeString(pageId);
        dest.writeString(ref);
        dest.writeParcelable(shareHashtag, 0);
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
