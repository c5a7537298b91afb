package analytics.core;

import android.app.Application;

/**
 * 包装初始化sdk接口
 */
abstract public class SdkInitializer {

    /**
     * 初始化sdk
     */
    abstract public boolean initialize(Application application);
}
