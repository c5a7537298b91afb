package com.qq.e.comm.plugin.imageloader;

import android.graphics.Color;
import android.widget.ImageView;

// Stand-in for the Tencent GDT ad SDK: its image loader; the stand-in fetches nothing and shows a plain grey placeholder.
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageView target) {
        if (target != null) {
            target.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
        }
    }
}
