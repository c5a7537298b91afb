package com.qq.e.comm.plugin.model;

// Stand-in for the Tencent GDT ad SDK: a video ad.
public class VideoAdData extends AdData {

    public String videoUrl;
    public int durationInSeconds;
    public int templateType;
    public boolean landscape;

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public int getTemplateType() {
        return templateType;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
