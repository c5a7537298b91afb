/*
 * Binds to a remote service and asks it for an identifier string, naming the caller by package
 * name and a hex digest of its first signing certificate. getOaid binds when no proxy is held,
 * then waits on lock until the connection callback stores the proxy and notifies. After that it
 * calls queryIdentifier, which computes the package name and digest once and caches them in
 * fields. isSupported only checks that a particular package is installed with a version code of at
 * least 1. One shared instance lives in SingletonHolder.
 */
package oaid.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a_2;

public class OaidClient {
    /**
     * Set by the connection callbacks. Null means the service is not bound yet or has
     * disconnected, and getOaid then rebinds.
     */
    public a_2 service = null;
    public String packageName = null;
    public String signatureHash = null;
    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored before notify, so the thread woken in getOaid sees it when it
            // rechecks service.
            OaidClient.this.service = a_2.a_3.a(service);
            synchronized (OaidClient.this.lock) {
                OaidClient.this.lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            OaidClient.this.service = null;
        }
    };

    /**
     * Synchronized so that concurrent callers bind and wait one at a time. The method returns ""
     * when no proxy is available or the remote call fails.
     */
    public synchronized String getOaid(Context context, String key) {
        // ServiceConnection callbacks arrive on the main thread, so blocking here would stop the
        // notify from ever arriving. Calling from the main thread is therefore rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[] {}, 94));
        } else {
            if (this.service == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[] {}, 89),
                        HexDecryptUtils.decrypt(new byte[] {}, 19)));
                intent.setAction(Base64DecryptUtils.decrypt(new byte[] {}, 143));
                // Flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, the method
                // skips the wait, service stays null, and the caller gets "".
                if (context.bindService(intent, this.connection, 1)) {
                    // wait up to 3 s for onServiceConnected
                    synchronized (this.lock) {
                        try {
                            // A timeout or an interrupt leaves service null, so the check below
                            // returns "".
                            this.lock.wait(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (this.service == null) {
                return "";
            } else {
                String result;
                try {
                    result = this.queryIdentifier(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }

                return result;
            }
        }
    }

    public final String queryIdentifier(Context context, String key) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }

        if (TextUtils.isEmpty(this.signatureHash)) {
            Signature[] signatures = null;

            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, and only the first signature is
                // hashed.
                signatures = context.getPackageManager().getPackageInfo(this.packageName, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String hash = null;
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];

                byte[] signatureBytes = signature.toByteArray();

                try {
                    MessageDigest digester = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 51));
                    if (digester != null) {
                        byte[] digest = digester.digest(signatureBytes);
                        StringBuilder sb = new StringBuilder();
                        byte[] digestBytes = digest;
                        int length = digest.length;

                        // two lowercase hex digits per byte
                        for (int i = 0; i < length; ++i) {
                            byte b = digestBytes[i];
                            // Masking with 255 turns a negative byte into 0 to 255, and OR 256
                            // forces three hex digits so a leading zero survives. For example,
                            // 0x0a gives "10a" and then "0a", while -1 gives "1ff" and then "ff".
                            sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }

                        hash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

            // When the signatures are missing or the digest algorithm is unavailable, null is
            // cached. isEmpty(null) is true, so the next call retries.
            this.signatureHash = hash;
        }

        String result = ((a_2.a_3.a_4) this.service).a(this.packageName, this.signatureHash, key);
        // A null or empty reply from the service is normalised to "".
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public boolean isSupported(Context context) {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(Base64DecryptUtils.decrypt(new byte[] {}, 141), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the long version code is read instead of the deprecated int. Any
            // installed version of 1 or above counts as supported.
            return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
        } else {
            return packageInfo != null && packageInfo.versionCode >= 1;
        }
    }

    /**
     * The instance is created on the first access to this holder, and JVM class initialisation
     * makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final OaidClient INSTANCE = new OaidClient();
    }
}
