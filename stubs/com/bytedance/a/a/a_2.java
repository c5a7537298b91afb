// Stand-in for ByteDance's event-field enum com.bytedance.a.a.a_2 (the action of an event; a() is its wire value).
package com.bytedance.a.a;

public enum a_2 {
    CLICK("click");

    private final String value;

    a_2(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
