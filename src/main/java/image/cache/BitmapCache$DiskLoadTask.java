/*
 * Reads back a bitmap that an earlier download saved to disk. doWork looks up the file that
 * cache.filePaths holds for the url, decodes it, and posts the result to the main handler inside a
 * PostBitmapRunnable, so onSuccess runs on that handler's thread. Failures call the listener's
 * onError directly from the thread running doWork instead. The task depends on the url staying
 * mapped in filePaths, because it reads the entry several times while it runs.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.async.Task;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;

import java.io.File;

public class BitmapCache$DiskLoadTask extends Task {

    public final BitmapCache cache;
    public final String url;
    public final BitmapCache.ImageLoadListener listener;

    public BitmapCache$DiskLoadTask(BitmapCache cache, String url, BitmapCache.ImageLoadListener listener) {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        File file2=new File(cache.filePaths.get(url));
        // The map can still name a file that has since been deleted. That case ends in the else
        // branch, so the listener gets an error rather than nothing.
        if(file2.exists()) {
            try {
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 183),HexDecryptUtils.decrypt(new byte[]{}, 93)+cache.filePaths.get(url));
                Bitmap bitmap = BitmapFactory.decodeFile(cache.filePaths.get(url));
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 14),HexDecryptUtils.decrypt(new byte[]{}, 89)+(bitmap == null));
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 254),HexDecryptUtils.decrypt(new byte[]{}, 196)+bitmap.getByteCount()+HexDecryptUtils.decrypt(new byte[]{}, 170)+BitmapCache.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    MainHandler.getMainHandler().post(new BitmapCache$DiskLoadTask$PostBitmapRunnable(this, bitmap));
                }

            }catch (Throwable tr){
                // Any throwable from decoding or logging ends here. The error message is sent
                // first and the stack trace is printed afterwards.
                listener.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 37));
                tr.printStackTrace();
            }
        }else{
            listener.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 160));
        }


    }

}
