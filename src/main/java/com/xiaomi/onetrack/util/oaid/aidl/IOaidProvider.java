/*
 * Binder interface with one remote call, getOaid. Stub attaches itself under a descriptor string,
 * so in the same process asInterface gets it back from queryLocalInterface. Otherwise asInterface
 * wraps the binder in Proxy2, which sends transaction code 1 and reads one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidProvider extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements IOaidProvider {

        public Stub() {
            this.attachInterface(this, Base64DecryptUtils.decrypt(new byte[]{}, 91));
        }

        public IOaidProvider asInterface(IBinder iBinder) {
            // A null binder gives null instead of a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            // The instanceof check guards the cast when the local object is of another type.
            if (localInterface != null && (localInterface instanceof IOaidProvider)) {
                return (IOaidProvider) localInterface;
            }
            return new Proxy2(iBinder);
        }
    }

    class Proxy2 implements IOaidProvider {
        private IBinder remote;

        public Proxy2(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String s = null;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                this.remote.transact(1, data, reply, 0);
                // On any failure the exception is printed and null is returned; both parcels are
                // recycled either way.
                reply.readException();
                s = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            return s;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
