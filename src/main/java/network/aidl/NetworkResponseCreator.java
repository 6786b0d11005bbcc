/*
 * Android Parcelable.Creator for NetworkResponse: the untyped createFromParcel and newArray
 * forward to typed helpers, which hand reading to NetworkResponse.readFromParcel and allocate an
 * empty array of the requested length.
 */
package network.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

public final class NetworkResponseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readResponse(parcel);
    }

    public NetworkResponse readResponse(Parcel parcel) {
        NetworkResponse networkResponse = NetworkResponse.readFromParcel(parcel);
        return networkResponse;
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public NetworkResponse[] createArray(int i) {
        return new NetworkResponse[i];
    }
}
