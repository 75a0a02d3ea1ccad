/*
 * Binder interface for one remote call, request, which takes an int type and a String parameter
 * and returns a String. asInterface returns the local object when the binder lives in this
 * process. Otherwise it wraps the binder in Proxy, which writes the arguments into a Parcel and
 * blocks on transact. Both sides must agree on the descriptor string, the transaction code and the
 * order of fields.
 */
package com.gardebex.bfc.account.auth.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountAuthAidlInterface extends IInterface {

    String request(int type, final String parameter) throws RemoteException;

    public abstract static class Stub extends Binder implements IAccountAuthAidlInterface {

        public Stub() {
        }


        public static IAccountAuthAidlInterface asInterface(IBinder obj) {
            // A null binder gives null, which AidlManager stores and isConnection then reports as
            // not connected.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface matches this descriptor, which must equal the token that Proxy
            // writes.
            IInterface iin = obj.queryLocalInterface("com.gardebex.bfc.account.auth.IAccountAuthAidlInterface");

            if (iin != null && iin instanceof IAccountAuthAidlInterface) {
                return (IAccountAuthAidlInterface) iin;
            }
            return new Stub.Proxy(obj);
        }

        public static class Proxy implements IAccountAuthAidlInterface {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String request(int type, String parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token and the write order, type then parameter, must match what the
                    // service reads.
                    _data.writeInterfaceToken("com.gardebex.bfc.account.auth.IAccountAuthAidlInterface");
                    _data.writeInt(type);
                    _data.writeString(parameter);

                    mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
                    // readException rethrows any exception the service reported, before the result
                    // string is read.
                    _reply.readException();

                    return _reply.readString();
                } finally {
                    // Both parcels come from a pool and are returned here even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;
    }
}
