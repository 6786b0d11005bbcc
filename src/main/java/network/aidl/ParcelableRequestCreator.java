/*
 * Android Parcelable.Creator for ParcelableRequest: the untyped createFromParcel and newArray
 * forward to typed helpers, which hand reading to ParcelableRequest.readFromParcel and allocate an
 * empty array of the requested length.
 */
package network.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    public ParcelableRequest readRequest(Parcel parcel) {
        ParcelableRequest parcelableRequest = ParcelableRequest.readFromParcel(parcel);
        return parcelableRequest;
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ParcelableRequest[] createArray(int i) {
        return new ParcelableRequest[i];
    }
}
