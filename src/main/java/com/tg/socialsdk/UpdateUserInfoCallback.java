/*
 * Handles the result of the plain user-info update that UpdateUserInfoTask starts when updateType
 * is 0. It copies the params into a new HashMap and writes them to the debug log, and it ignores a
 * null ParamStore.
 */
package com.tg.socialsdk;

import app.assets.loader.DebugLog;
import app.startup.ParamStore;
import app.startup.ResultCallback;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ResultCallback {
    private static final String TAG = "UpdateUserInfoCallback";

    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onResult(ParamStore paramStore) {
        // The agent keeps its result (AgentManager.getLoginResult/getUserInfo); here it is only logged.
        if (paramStore == null) {
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        paramStore.loadParams(result);
        DebugLog.logDebugTagged(TAG, "user info: " + result);
    }
}
