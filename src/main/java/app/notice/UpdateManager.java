package app.notice;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.core.AppSdkManager;
import app.sdk.bridge.EventArgs;

/**
 * The real-name (anti-addiction) auth state: requestAuthCode asks the server for it (a signed
 * request, AppSdkManager.sendRequest) and posts the reply text as EventArgs 24, as certification
 * does; setPaused(true) (the game's force-close of the check) stops asking.
 */
public class UpdateManager {
    private static final String TYPE_AUTH_CODE = "auth_code";

    private static UpdateManager instance;
    private boolean paused;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void requestAuthCode() {
        if (paused) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(AppSdkManager.KEY_TYPE, TYPE_AUTH_CODE);
        AppSdkManager.getInstance().sendRequest(params, new AppSdkManager.Reply() {
            @Override
            public void onReply(int code, String body) {
                EventBus.getDefault().post(new EventArgs(24, body));
            }
        });
    }
}
