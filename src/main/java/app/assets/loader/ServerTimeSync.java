package app.assets.loader;

import android.os.SystemClock;

import app.async.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;

public class ServerTimeSync {

    public static String TAG = "DNTimeUtils";

    // 时间服务器列表（按顺序尝试）
    public String[] hosts = {
    };

    public static String[] getHosts(ServerTimeSync instance) {
        return instance.hosts;
    }

    public static long setElapsedBaseMillis(ServerTimeSync instance, long elapsedBaseMillis) {
        instance.elapsedBaseMillis = elapsedBaseMillis;
        return elapsedBaseMillis;
    }

    public static long setSyncedWallMillis(ServerTimeSync instance, long syncedWallMillis) {
        instance.syncedWallMillis = syncedWallMillis;
        return syncedWallMillis;
    }

    public static ServerTimeSync instance;

    public static ServerTimeSync getInstance() {
        if (instance == null) {
            instance = new ServerTimeSync();
        }
        return instance;
    }

    public long elapsedBaseMillis;    // 最近一次同步时的 elapsedRealtime
    public long syncedWallMillis;     // 最近一次同步得到的“真实时间”(UTC毫秒)

    public boolean synced = false;

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void sync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                for (String host : getHosts(ServerTimeSync.this)) {
                    boolean result = client.syncTime(host, 30000);
                    if (result) {
                        long rt = SystemClock.elapsedRealtime();
                        long time = (client.getCorrectedTime() + rt - client.getLastSyncRealtime()) / 1000;
                        DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},35) + time);
                        elapsedBaseMillis = SystemClock.elapsedRealtime();
                        syncedWallMillis = System.currentTimeMillis() + client.getOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public Date now() {
        long elapsed = elapsedRealtime();
        return elapsedBaseMillis == 0L
                ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed)
                : new Date(elapsed - elapsedBaseMillis + syncedWallMillis);
    }
}
