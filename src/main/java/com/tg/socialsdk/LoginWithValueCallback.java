package com.tg.socialsdk;

import app.startup.ParamStore;
import app.startup.ResultCallback;

import java.util.HashMap;

public class LoginWithValueCallback implements ResultCallback {
    public final LoginWithValueTask loginWithValueTask;

    public LoginWithValueCallback(LoginWithValueTask loginWithValueTask) {
        this.loginWithValueTask = loginWithValueTask;
    }

    @Override
    public void onResult(ParamStore paramStore) {
        paramStore.loadParams(new HashMap());
        throw null;
    }
}
