package app.sdk.bridge;

public class SessionInfo {

    public String sessionId;
    public long startTime;

    /**
     * 获取会话ID。
     *
     * @return 会话ID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置会话ID。
     *
     * @param s 会话ID
     */
    public void setSessionId(String s) {
        this.sessionId = s;
    }

    /**
     * 设置开始时间。
     *
     * @param t 开始时间
     */
    public void setStartTime(long t) {
        this.startTime = t;
    }

    /**
     * 获取开始时间。
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }
}
