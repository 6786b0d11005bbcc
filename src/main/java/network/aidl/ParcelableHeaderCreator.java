/*
 * Android Parcelable.Creator for ParcelableHeader: the untyped createFromParcel and newArray
 * forward to typed helpers, which hand reading to ParcelableHeader's own CREATOR and allocate an
 * empty array of the requested length.
 */
package network.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableHeader;

public final class ParcelableHeaderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readHeader(parcel);
    }

    public ParcelableHeader readHeader(Parcel parcel) {
        ParcelableHeader parcelableHeader = ParcelableHeader.CREATOR.createFromParcel(parcel);
        return parcelableHeader;
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ParcelableHeader[] createArray(int i) {
        return new ParcelableHeader[i];
    }
}
