package com.tg.socialsdk;

import app.startup.ParamStore;
import app.startup.ResultCallback;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ResultCallback {
    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onResult(ParamStore paramStore) {
        paramStore.loadParams(new HashMap());
        throw null;
    }
}
