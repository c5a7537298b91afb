package com.qq.e.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.model.AdData;

// Stand-in for the Tencent GDT ad SDK: the choice of a reward view template.
public class FullScreenVideoAdTemplateFactory {

    public static String create(AdData adData, int templateType) {
        return String.valueOf(templateType);
    }
}
