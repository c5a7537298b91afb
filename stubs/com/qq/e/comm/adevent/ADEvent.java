package com.qq.e.comm.adevent;

// Stand-in for the Tencent GDT ad SDK: an ad event (a type and its parameters).
public class ADEvent {

    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    /** The first parameter of the given type, or null. */
    public <T> T getParam(Class<T> cls) {
        for (Object param : params) {
            if (cls.isInstance(param)) {
                return cls.cast(param);
            }
        }
        return null;
    }
}
