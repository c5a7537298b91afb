// Stand-in for ByteDance's event-field enum com.bytedance.a.a.c_2 (the category of an event; a() is its wire value).
package com.bytedance.a.a;

public enum c_2 {
    NO_VALUE("");

    private final String value;

    c_2(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
