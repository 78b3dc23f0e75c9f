/*
 * Checks that share models survive being read from a Parcel and written back. Each test writes a
 * parcel by hand in the order the model's creator reads it. read rewinds and parses that parcel,
 * then fails if any data is left. roundTrip writes the model to a new parcel with writeToParcel
 * and reads it again, so a write order that differs from the read order shows up as leftover or
 * misread values.
 */
package app.share.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareModelParcelTest {
    private static final Uri RIDE = Uri.parse("https://garrovia.example/ride/7");

    @Test
    public void aLinkKeepsItsUrlHashtagAndQuote() {
        // Link content starts with the common fields, here with a hashtag, and is followed by its
        // own fields. Only the quote among these is checked.
        Parcel in = content(new ShareHashtag.HashtagBuilder().setHashtag("#garrovia").build());
        in.writeString("title");
        in.writeString("description");
        in.writeParcelable(null, 0);
        in.writeString("Ride with me");

        ShareLinkContent link = roundTrip(read(in, ShareLinkContent.CREATOR), ShareLinkContent.CREATOR);

        assertEquals(RIDE, link.getContentUrl());
        assertEquals("#garrovia", link.getShareHashtag().getHashtag());
        assertEquals("Ride with me", link.getQuote());
    }

    @Test
    public void anOpenGraphStoryKeepsItsObject() {
        ShareOpenGraphObject ride = new ShareOpenGraphObject.ObjectBuilder().setType("garrovia:ride")
                .putString("og:title", "7 km through the park").build();
        Parcel in = content(null);
        in.writeParcelable(ride, 0);
        in.writeString("ride");

        ShareOpenGraphContent story = roundTrip(read(in, ShareOpenGraphContent.CREATOR), ShareOpenGraphContent.CREATOR);

        assertEquals("garrovia:ride", story.getOpenGraphObject().getType());
        assertEquals("7 km through the park", story.getOpenGraphObject().getString("og:title"));
        assertNull(story.getShareHashtag().getHashtag());
    }

    @Test
    public void aPhotoKeepsItsImageUrl() {
        // A photo does not start with the common content fields, so its parcel is built without
        // content().
        Parcel in = Parcel.obtain();
        in.writeBundle(new Bundle());
        in.writeParcelable(null, 0);
        in.writeParcelable(RIDE, 0);
        in.writeByte((byte) 1);
        in.writeString("caption");

        assertEquals(RIDE, roundTrip(read(in, SharePhoto.CREATOR), SharePhoto.CREATOR).getImageUrl());
    }

    /** The fields ShareContent reads first, as a sender writes them. */
    private static Parcel content(ShareHashtag hashtag) {
        Parcel in = Parcel.obtain();
        in.writeParcelable(RIDE, 0);
        in.writeStringList(Arrays.asList("friend-1", "friend-2"));
        in.writeString("place");
        in.writeString("page");
        in.writeString("ref");
        in.writeParcelable(hashtag, 0);
        return in;
    }

    /** Reads a model and checks that it took exactly what was written. */
    private static <T> T read(Parcel in, Parcelable.Creator<T> creator) {
        // Writing leaves the position at the end, so it must go back to 0 before the creator
        // reads.
        in.setDataPosition(0);
        T model = creator.createFromParcel(in);
        // Nothing left unread means the creator consumed exactly the fields that were written, no
        // more and no fewer.
        assertEquals(0, in.dataAvail());
        // The parcel is recycled here, so a caller must not touch it after read.
        in.recycle();
        return model;
    }

    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel out = Parcel.obtain();
        model.writeToParcel(out, 0);
        return read(out, creator);
    }
}
