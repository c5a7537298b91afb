package com.xiaomi.onetrack.util;

import java.util.UUID;

// One id per process run; every event of the run carries it.
public class SessionInfo {
    private static final SessionInfo INSTANCE = new SessionInfo();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionInfo getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
