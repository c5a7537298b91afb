/*
 * Stand-in for the MiMo ad SDK's click areas of an ad view (an ad SDK that cannot be had here): a view carries its
 * area's tag, and the tag gives the area back.
 */
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture"), TYPE_VIDEO("video"), TYPE_BUTTON("button"), TYPE_ICON("icon"), TYPE_BRAND("brand"),
    TYPE_SUMMARY("summary"), TYPE_ADMARK("admark"), TYPE_COUNTDOWN("countdown"), TYPE_FORWARD("forward"),
    TYPE_OTHER("other");

    private final String describe;

    ClickAreaType(String describe) {
        this.describe = describe;
    }

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return describe;
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.name().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
