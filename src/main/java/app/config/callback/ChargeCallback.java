package app.config.callback;

import app.device.config.AppConfig;
import app.device.config.RawConfig;

/**
 * The answer to an order query: the reply's fields and the reply as it came.
 */
public interface ChargeCallback {
    void onResult(AppConfig config, RawConfig rawConfig);
}
