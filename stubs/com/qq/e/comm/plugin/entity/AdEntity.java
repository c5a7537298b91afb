package com.qq.e.comm.plugin.entity;

import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

// Stand-in for the Tencent GDT ad SDK: an ad with its entity details.
public class AdEntity extends AdData {

    public String name;
    public String label;
    public boolean primary;
    public Detail detail;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isPrimary() {
        return primary;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail extends JSONObject {
        public boolean restricted;

        public boolean isRestricted() {
            return restricted;
        }
    }
}
