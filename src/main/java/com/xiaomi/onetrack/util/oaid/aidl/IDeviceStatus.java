/*
 * Client-side Binder proxy for a remote device-status interface. Each remote method fills a pooled
 * request parcel with an interface token, calls transact with a fixed code, lets readException
 * rethrow any remote error, and reads the reply. Failures are caught and yield the default result.
 * isLimitTracking answers false without a remote call, and codes 2, 3 and 6 have to match the
 * service's own numbering.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IDeviceStatus extends IInterface {
    String getIdentifier();

    boolean isLimitTracking();

    boolean isSupported();

    void reset();

    abstract class Stub extends Binder implements IDeviceStatus {

        public static class Proxy2 implements IDeviceStatus {
            /**
             * This is the Binder the caller passed in; every remote call goes through it, and
             * asBinder returns it.
             */
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean flag = false;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A nonzero int means supported; if the call throws, flag stays false.
                    if (reply.readInt() != 0) {
                        reply.recycle();
                        data.recycle();
                        flag = true;
                    }
                } catch ( Throwable th) {
                    reply.recycle();
                    data.recycle();
                    th.printStackTrace();
                }
                return flag;
            }

            @Override
            public boolean isLimitTracking() {
                // No transaction is made; this always reports false.
                return false;
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                    // Code 6 sends only the token; the reply is read just to surface a remote
                    // exception.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                    // the parcels are recycled below
                }
                reply.recycle();
                data.recycle();
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getIdentifier() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String s = null;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The result is null if transact or readException throws before this read, or
                    // if the service wrote a null string.
                    s = reply.readString();
                } catch (Throwable th) {
                    // the parcels are recycled below
                }
                reply.recycle();
                data.recycle();
                return s;
            }
        }

    }
}
