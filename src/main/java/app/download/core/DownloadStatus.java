/*
 * Holds one download's mutable status code and progress, updated in place by the event receiver;
 * toString joins progress, enabled and status.
 */
package app.download.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 下载状态
 *
 */
public class DownloadStatus {
    /**
     * 下载状态
     */
    public int status;

    /**
     * 下载进度
     */
    public int progress;

    public boolean enabled = true;

    /**
     * Does no range check; the receiver passes codes 1, 2, 3 or 5.
     */
    public DownloadStatus(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override public String toString() {
        return Base64DecryptUtils.decrypt(new byte[] {},55) + progress + HexDecryptUtils.decrypt(new byte[] {},192) + enabled + HexDecryptUtils.decrypt(new byte[] {},91) + status + '}';
    }
}
