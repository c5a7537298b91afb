package app.sdk.bridge;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.core.AppSdkManager;

/**
 * The mini-game ("xyx") config: asks the server for a game's config, keeps the text it sent, and reports
 * clicks and exposures of the mini-game entries.
 */
public class ChargeRequest {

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
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 0));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 39), gameId);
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
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 0));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 41), click ? "1" : "0");
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 42), distype);
        AppSdkManager.getInstance().sendRequest(params, null);
    }
}
