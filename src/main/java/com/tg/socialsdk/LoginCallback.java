package com.tg.socialsdk;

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
        paramStore.loadParams(new HashMap());
        throw null;
    }
}
