/*
 * Receives one log call with priority, tag, message and optional throwable.
 */
package app.logging.core;

public interface LogPrinter {

    void print(int priority, String tag, String msg, Throwable tr);
}
