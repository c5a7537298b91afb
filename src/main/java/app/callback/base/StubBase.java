package app.callback.base;

public class StubBase {
    // Cancels what an agent holds for that ad id; agents that hold ads override it.
    public void abort(int i) {
    }
}
