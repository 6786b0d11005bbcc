package network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Binder interface of the network service: sync, async and connection-based sends.
 */
public interface IRemoteConnection extends IInterface {
    NetworkResponse syncSend(ParcelableRequest request) throws RemoteException;

    RemoteFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    Connection getConnection(ParcelableRequest request) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteConnection {
        private static final String DESCRIPTOR = "anetwork.channel.aidl.RemoteNetwork";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
