package app.sdk.bridge;

import android.content.Context;

import java.util.HashMap;

import app.core.AppSdkManager;

/**
 * The mini-game ("xyx") config: asks the server for a game's config, keeps the text it sent, and reports
 * clicks and exposures of the mini-game entries.
 */
public class ChargeRequest {
    private static final String TYPE_CONFIG = "xyx_config";
    private static final String TYPE_CLICK_EXPOSURE = "xyx_click_exposure";
    private static final String KEY_XYX_GAME_ID = "xyx_game_id";
    private static final String KEY_CLICK = "click";
    private static final String KEY_DISTYPE = "distype";

    /** What the game's side registers for the mini-game config. */
    public interface Callback {
    }

    private static ChargeRequest instance;

    private String configString = "";
    private Callback callback;

    public static synchronized ChargeRequest getInstance() {
        if (instance == null) {
            instance = new ChargeRequest();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getConfigString() {
        return configString;
    }

    /** Asks for the config of that game; a good reply's text is kept as the config. */
    public void requestConfig(Context context, String gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, TYPE_CONFIG);
        params.put(KEY_XYX_GAME_ID, gameId);
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                if (code == 0) {
                    configString = body;
                }
            }
        });
    }

    public void reportClickExposure(boolean click, String distype) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, TYPE_CLICK_EXPOSURE);
        params.put(KEY_CLICK, click ? "1" : "0");
        params.put(KEY_DISTYPE, distype);
        AppSdkManager.getInstance().sendRequest(params, null);
    }
}
