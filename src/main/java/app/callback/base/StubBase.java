package app.callback.base;

public class StubBase {
    // Stub: always throws.
    public void abort(int i) {
        throw null;
    }
}
