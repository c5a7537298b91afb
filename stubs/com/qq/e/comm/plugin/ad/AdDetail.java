package com.qq.e.comm.plugin.ad;

// Stand-in for the Tencent GDT ad SDK: the detail block of an ad.
public class AdDetail {

    public String name;
    public String description;
    public long id;
    public String iconUrl;
    public String url;
    public String extra;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
