// Stand-in for ByteDance's event-field enum com.bytedance.a.a.b (the source of an event; a() is its wire value).
package com.bytedance.a.a;

public enum b {
    NO_VALUE("");

    private final String value;

    b(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
