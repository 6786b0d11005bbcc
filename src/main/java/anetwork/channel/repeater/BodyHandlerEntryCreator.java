/*
 * Parcelable creator for BodyHandlerEntry that hands unparceling to BodyHandlerEntry.CREATOR, so
 * reading from a Parcel follows that creator's format; newArray only allocates an array of the
 * requested size.
 */
package anetwork.channel.repeater;

import anetwork.channel.aidl.ParcelableBodyHandler;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.entity.BodyHandlerEntry;

public final class BodyHandlerEntryCreator implements Parcelable.Creator<BodyHandlerEntry> {
    @Override
    public BodyHandlerEntry createFromParcel(Parcel source) {
        BodyHandlerEntry bodyHandlerEntry = BodyHandlerEntry.CREATOR.createFromParcel(source);
        return bodyHandlerEntry;
    }

    @Override
    public BodyHandlerEntry[] newArray(int size) {
        return new BodyHandlerEntry[size];
    }
}
