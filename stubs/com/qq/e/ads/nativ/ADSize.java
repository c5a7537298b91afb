package com.qq.e.ads.nativ;

// Stand-in for the Tencent GDT ad SDK: an ad size in dp (-1 full width, -2 auto height).
public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
