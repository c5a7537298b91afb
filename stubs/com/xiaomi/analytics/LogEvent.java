/*
 * Stand-in for Xiaomi analytics' LogEvent: only the id types the callers name.
 */
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
