package app.account;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.AppSdkManager;

/**
 * The account's mode: offline when the app config switches sign-in off (the user info is then the saved one).
 */
public class AccountManager {

    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isOfflineMode() {
        return "1".equals(AppSdkManager.getInstance().readConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 0)));
    }
}
