/*
 * Writes a size followed by title-and-link pairs to a Parcel, and CREATOR reads them back in the
 * same order, rebuilding each Url from just those two fields. A null list is written as size -1
 * and read back as null, so null and empty lists stay distinct after the round trip.
 */
package com.renbera.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbera.general.api.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of links that fits in an Intent extra.
 */
public class ParcelableUrlList implements Parcelable {
    private List<Url> urlList;

    public ParcelableUrlList(List<Url> urlList) {
        this.urlList = urlList;
    }

    /**
     * The reads must mirror writeToParcel exactly: the size first, then the title before the link
     * for each entry.
     */
    protected ParcelableUrlList(Parcel in) {
        int size = in.readInt();
        // For example, -1 leaves urlList null, 0 gives an empty list, and 2 reads four strings.
        if (size >= 0) {
            urlList = new ArrayList<Url>();
            for (int i = 0; i < size; i++) {
                Url url = new Url();
                url.setUrlTitle(in.readString());
                url.setUrlLink(in.readString());
                urlList.add(url);
            }
        }
    }

    /**
     * Returns the list passed in, or the one rebuilt from the parcel, not a copy.
     */
    public List<Url> getUrlList() {
        return urlList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (urlList == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(urlList.size());
        for (Url url : urlList) {
            // Only title and link cross the parcel; any other Url fields are not carried.
            dest.writeString(url.getUrlTitle());
            dest.writeString(url.getUrlLink());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableUrlList> CREATOR = new Creator<ParcelableUrlList>() {
        @Override
        public ParcelableUrlList createFromParcel(Parcel in) {
            return new ParcelableUrlList(in);
        }

        @Override
        public ParcelableUrlList[] newArray(int size) {
            return new ParcelableUrlList[size];
        }
    };
}
