package com.tg.socialsdk;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.DebugLog;
import app.startup.ParamStore;
import app.startup.ResultCallback;

import java.util.HashMap;

public class LoginCallback implements ResultCallback {
    public final LoginTask loginTask;

    public LoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(ParamStore paramStore) {
        // The agent keeps its result (AgentManager.getLoginResult/getUserInfo); here it is only logged.
        if (paramStore == null) {
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        paramStore.loadParams(result);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 111) + result);
    }
}
