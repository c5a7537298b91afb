package device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Service connection that queues the connected binder so that a caller can wait for it.
 */
public class BinderWaiter implements ServiceConnection {
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue();
    public boolean connected = false;

    /**
     * Fetch a binder
     *
     * @return the binder when connected gets fired
     * @throws InterruptedException when the queu is interrupted
     * @throws IllegalStateException when a attempt is made to read twice
     */
    public IBinder takeBinder() throws InterruptedException {
        if(connected) {
            throw new IllegalStateException();
        }
        connected = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
