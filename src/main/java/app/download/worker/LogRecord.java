/*
 * Holds one log entry as public mutable fields with getters: a timestamp, process id, thread id
 * and message. Only the three-argument constructor sets the message; the four-argument ones leave
 * it null.
 */
package app.download.worker;

public class LogRecord {
    public long timestamp;
    public int pid;
    public String message;

    /**
     * Stays zero when built by the first constructor or by the one taking a String as its last
     * argument.
     */
    public int tid;

    public LogRecord(long timestamp, int pid, String message) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.message = message;
    }

    public LogRecord(long timestamp, int pid, int tid, int level) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.tid = tid;
    }

    public LogRecord(long timestamp, int pid, int tid, long time) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.tid = tid;
    }

    public LogRecord(long timestamp, int pid, int tid, String time) {
        this.timestamp = timestamp;
        this.pid = pid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTid() {
        return tid;
    }

    public int getPid() {
        return pid;
    }

    public String getMessage() {
        return message;
    }
}
