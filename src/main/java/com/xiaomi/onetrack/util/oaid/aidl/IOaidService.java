/*
 * Binder client for a service that is queried with three strings. The static asInterface returns
 * the in-process object if the binder holds one of this type, and a Proxy2 otherwise.
 * Proxy2.queryOaid packs an interface token and the three arguments in order, sends code 1 and
 * returns the reply string. The interface itself declares no methods, so queryOaid is reached only
 * through the Proxy2 type.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    abstract class Stub extends Binder implements IOaidService {
        public static IOaidService asInterface(IBinder target) {
            if (target == null) {
                return null;
            }
            IInterface localInterface = target.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 156));
            if (localInterface != null && (localInterface instanceof IOaidService)) {
                return (IOaidService) localInterface;
            }
            return new Proxy2(target);
        }

        public static class Proxy2 implements IOaidService {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            public String queryOaid(String arg1, String arg2, String arg3) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This argument order is the wire format, so the service must read the strings
                    // in the same order.
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                    data.writeString(arg1);
                    data.writeString(arg2);
                    data.writeString(arg3);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Returning inside try still runs finally, so both parcels are recycled on
                    // success and on failure; an exception leads to null.
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
