/*
 * Defines a Binder interface that exposes a Future-like handle to a NetworkResponse across
 * processes, with cancel, a timed get, and the isCancelled and isDone queries. FutureStub is the
 * receiving side: its onTransact checks the interface token, unpacks the arguments, calls the
 * concrete implementation and writes the result into the reply. FutureProxy is the calling side:
 * each method packs the token and arguments, makes a blocking transact with the matching code, and
 * reads the reply in the same layout. Both sides must agree on codes 1 to 4, and booleans travel
 * as ints where any non-zero value means true.
 */
package network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

public interface RemoteFuture extends IInterface {
   boolean cancel(boolean z) throws RemoteException;
   NetworkResponse get(long timeout) throws RemoteException;
   boolean isCancelled() throws RemoteException;
   boolean isDone() throws RemoteException;

   abstract class FutureStub extends Binder implements RemoteFuture {
      private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableFuture";
      /**
       * Transaction codes; onTransact and FutureProxy use the same numbers as literals, so any
       * change must be made in all three places.
       */
      public static final int TRANSACTION_cancel = 1;
      public static final int TRANSACTION_get = 4;
      public static final int TRANSACTION_isCancelled = 2;
      public static final int TRANSACTION_isDone = 3;

      /**
       * Registering the stub as its own local interface lets asInterface hand this object straight
       * to callers in the same process, skipping marshalling.
       */
      public FutureStub() {
         this.attachInterface(this, "anetwork.channel.aidl.ParcelableFuture");
      }

      /**
       * Returns null for a null binder. Otherwise it returns the local implementation when the
       * binder lives in this process and exposes the matching descriptor, or else a FutureProxy
       * that forwards every call through transact.
       */
      public static RemoteFuture asInterface(IBinder iBinder) {
         if (iBinder == null) {
            return null;
         } else {
            IInterface iInterface = iBinder.queryLocalInterface("anetwork.channel.aidl.ParcelableFuture");
            return (RemoteFuture)(iInterface instanceof RemoteFuture ? (RemoteFuture)iInterface : new RemoteFuture.FutureStub.FutureProxy(iBinder));
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result = false;
         switch(code) {
         case 1:
            data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
            // The proxy sends the flag as 1 or 0, and any non-zero value is taken as interrupt.
            int interruptValue = data.readInt();
            boolean interrupt = result;
            if (interruptValue != 0) {
               interrupt = true;
            }

            boolean cancelled = this.cancel(interrupt);
            reply.writeNoException();
            reply.writeInt(cancelled ? 1 : 0);
            return true;
         case 2:
            data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
            boolean isCancelled = this.isCancelled();
            reply.writeNoException();
            reply.writeInt(isCancelled ? 1 : 0);
            return true;
         case 3:
            data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
            result = this.isDone();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         case 4:
            data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
            // The timeout is read as a long, matching writeLong in the proxy.
            NetworkResponse response = this.get(data.readLong());
            reply.writeNoException();
            // A leading int marks presence: 1 is followed by the parcelled response, written with
            // the return-value flag, and 0 stands for null; the proxy reads them back in the same
            // order.
            if (response != null) {
               reply.writeInt(1);
               response.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 1598968902:
            // Answers with the descriptor string itself and does not check an interface token
            // first.
            reply.writeString("anetwork.channel.aidl.ParcelableFuture");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side used when the binder belongs to another process; it holds only the remote
       * binder.
       */
      public static class FutureProxy implements RemoteFuture {
         private IBinder remote;

         public FutureProxy(IBinder binder) {
            this.remote = binder;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public boolean cancel(boolean z) throws RemoteException {
            boolean defaultResult = false;
            // Parcels come from a pool and are recycled in finally, so they are released even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("anetwork.channel.aidl.ParcelableFuture");
               data.writeInt(z ? 1 : 0);
               // Flags of 0 make this a blocking two-way call, so reply is filled by the time
               // transact returns.
               this.remote.transact(1, data, reply, 0);
               // Rethrows any exception the remote onTransact reported; otherwise it consumes the
               // no-exception header that precedes the result int.
               reply.readException();
               int value = reply.readInt();
               result = defaultResult;
               if (value != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public NetworkResponse get(long timeout) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            NetworkResponse response;
            try {
               data.writeInterfaceToken("anetwork.channel.aidl.ParcelableFuture");
               data.writeLong(timeout);
               this.remote.transact(4, data, reply, 0);
               reply.readException();
               // The presence int decides between decoding a NetworkResponse and returning null.
               if (reply.readInt() != 0) {
                  response = NetworkResponse.CREATOR.createFromParcel(reply);
               } else {
                  response = null;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return response;
         }

         @Override
         public boolean isCancelled() throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("anetwork.channel.aidl.ParcelableFuture");
               this.remote.transact(2, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               result = defaultResult;
               if (value != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isDone() throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("anetwork.channel.aidl.ParcelableFuture");
               this.remote.transact(3, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               result = defaultResult;
               if (value != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
