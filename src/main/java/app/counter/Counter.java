package app.counter;

/**
 * When (ms) the uploader last counted its upload window from; 0 until then.
 */
public class Counter {
    private static Counter instance;

    public long count = 0L;

    public static synchronized Counter getInstance() {
        if (instance == null) {
            instance = new Counter();
        }
        return instance;
    }
}
