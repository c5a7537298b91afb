package app.account;

import app.core.AppSdkManager;

/**
 * The account's mode: offline when the app config switches sign-in off (the user info is then the saved one).
 */
public class AccountManager {

    // the app config's key of the offline switch ("1" = offline)
    private static final String KEY_OFFLINE_MODE = "offline_mode";

    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isOfflineMode() {
        return "1".equals(AppSdkManager.getInstance().readConfigValue(KEY_OFFLINE_MODE));
    }
}
