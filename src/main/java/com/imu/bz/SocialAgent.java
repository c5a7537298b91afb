package com.imu.bz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.startup.ParamStore;
import app.startup.ResultCallback;

/**
 * The base of the sign-in and share agents that AgentManager loads by class name. An agent is
 * told of the game activity's lifecycle (nothing to do by default) and answers the sign-in, user-info
 * and share calls through ResultCallback (null when there is no result).
 */
public abstract class SocialAgent {

    // Sets the agent up; calls onReady once it can be used
    public abstract void init(Context context, Runnable onReady);

    // The agent's type: the number the game uses to pick it
    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupportSocialAgent();

    public abstract Boolean isInviteEnabled();

    public abstract void login(ResultCallback callback);

    public abstract void loginByType(int loginType, ResultCallback callback);

    public abstract void logout();

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfoByType(ResultCallback callback, int type);

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract ParamStore getUserInfo();

    public abstract ParamStore getLoginResult();

    public abstract void share(HashMap<String, String> params, ResultCallback callback);

    public abstract void invite(HashMap<String, String> params, ResultCallback callback);

    public abstract void askPeopleForSomething(int type, String[] people, String title, String message, ResultCallback callback);

    public abstract void openApplication();

    public abstract void openWxCustomer(String channel, String appId, ResultCallback callback);

    public abstract void launchMiniProgram(String originalId, String path);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
