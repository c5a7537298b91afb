/*
 * Reports itself ready at once and never signed in. init sets inited before running onReady on the
 * caller's thread, so isInited() is already true inside that callback. getUserInfo and
 * getLoginResult give null rather than a store.
 */
package com.imu.bz;

import android.content.Context;

import java.util.HashMap;

import app.startup.ParamStore;
import app.startup.ResultCallback;

/**
 * Stand-in for the sign-in service agents (loaded by class name from config) that the build does not
 * have. It is ready at once and answers "not signed in": every sign-in, user-info, share and invite call
 * gets a null result, and nothing is opened.
 */
public class PlainSocialAgent extends SocialAgent {
    private boolean inited;

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return true;
    }

    @Override
    public Boolean isInviteEnabled() {
        return Boolean.FALSE;
    }

    @Override
    public void login(ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void loginByType(int loginType, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void logout() {
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void updateUserInfoByType(ResultCallback callback, int type) {
        callback.onResult(null);
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    @Override
    public ParamStore getUserInfo() {
        return null;
    }

    @Override
    public ParamStore getLoginResult() {
        return null;
    }

    @Override
    public void share(HashMap<String, String> params, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void invite(HashMap<String, String> params, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void askPeopleForSomething(int type, String[] people, String title, String message, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void openWxCustomer(String channel, String appId, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void launchMiniProgram(String originalId, String path) {
    }
}
