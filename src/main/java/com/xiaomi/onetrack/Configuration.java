/*
 * Settings are built step by step through Builder. Each setter stores one value and returns the
 * builder so calls can chain, and build copies app id, channel, mode and both switches into a new
 * Configuration. The builder never sets the international flag, the ad-event app id or the plugin
 * id, so they read as false, null and null.
 */
package com.xiaomi.onetrack;

public class Configuration {
    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;
    private boolean international;
    private String adEventAppId;
    private String pluginId;

    /**
     * The builder's values are copied at build time, so changing the builder afterwards does not
     * affect this object.
     */
    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.mode = builder.mode;
        this.exceptionCatcherEnable = builder.exceptionCatcherEnable;
        this.autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Fields left unset stay null or false, and build does not check that an app id was given.
     */
    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        /**
         * Each call returns a new Configuration, so one builder can produce several with different
         * later settings.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
