package app.device.config;

/**
 * A server reply as it came: its code (0 for a good reply) and its text.
 */
public class RawConfig {
    public final int code;
    public final String body;

    public RawConfig(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return code + " " + body;
    }
}
