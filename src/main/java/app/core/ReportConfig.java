/*
 * Immutable reporting settings made only through the nested Builder. Of the builder's flags, only
 * testServer and appListEnabled become fields of the built object, each with a getter.
 */
package app.core;

public final class ReportConfig {
    public final boolean appListEnabled;
    public final boolean testServer;

    private ReportConfig(Builder builder) {
        testServer = builder.testServer;
        boolean deviceInfoEnabled = builder.deviceInfoEnabled;
        boolean crashReportEnabled = builder.crashReportEnabled;
        boolean networkInfoEnabled = builder.networkInfoEnabled;
        boolean logEnabled = builder.logEnabled;
        appListEnabled = builder.appListEnabled;
    }

    public boolean getAppListEnabled() {
        return appListEnabled;
    }

    public boolean getTestServer() {
        return testServer;
    }

    /**
     * Defaults: every flag is enabled and the test server is off. Each setter returns this, so
     * calls can be chained before build(). No method here changes appListEnabled, so it always
     * builds as true.
     */
    public static final class Builder {
        private boolean appListEnabled = true;
        private boolean crashReportEnabled = true;
        private boolean deviceInfoEnabled = true;
        private boolean logEnabled = true;
        private boolean networkInfoEnabled = true;
        private boolean testServer = false;

        public Builder disableDeviceInfo() {
            deviceInfoEnabled = false;
            return this;
        }

        /**
         * Each call creates a new ReportConfig from the builder's current values, so one builder
         * can produce several configs.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }

        public Builder disableLog() {
            logEnabled = false;
            return this;
        }

        public Builder setTestServer(boolean enabled) {
            testServer = enabled;
            return this;
        }
    }
}
