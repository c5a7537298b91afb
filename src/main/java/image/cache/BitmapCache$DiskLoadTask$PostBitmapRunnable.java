/*
 * Carries a decoded bitmap to the main-thread handler and passes it, with the task's url, to the
 * disk-load task's listener. It prints and swallows anything that listener throws.
 */
package image.cache;

import android.graphics.Bitmap;

public class BitmapCache$DiskLoadTask$PostBitmapRunnable implements Runnable {

    public final BitmapCache$DiskLoadTask task;
    public final Bitmap bitmap;

    public BitmapCache$DiskLoadTask$PostBitmapRunnable(BitmapCache$DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.listener.onSuccess(task.url, bitmap);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
