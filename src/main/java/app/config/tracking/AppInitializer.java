/*
 * Lazily builds one shared holder that, on first access, finds a settings file under the app's
 * external files directory, parses it with PropertiesLoader into named sections, and copies each
 * non-empty value into a public field and into the matching AppSettings setter. A tracking mode of
 * 1 also builds a ReportConfig with device info and logging disabled and the test server flag set,
 * then passes that flag to LogManager and AppSdkManager. When the context, the directory or the
 * file is missing, it only writes debug messages and every field keeps its default.
 * AppSdkManager's context must be set before the first getInstance call, or the file is not looked
 * up in the app directory.
 */
package app.config.tracking;

import android.text.TextUtils;

import app.assets.loader.DebugLog;
import app.logging.core.LogManager;
import app.core.AppSdkManager;
import app.core.ReportConfig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import java.io.File;

public class AppInitializer {

    /**
     * Created and initialised by getInstance; being public and non-final, it can also be replaced
     * from outside.
     */
    public static AppInitializer instance;

    public String installId;
    public String installSource;
    public String appSecret;
    public String serverUrl;
    public String sessionKey;
    public String adId;
    public String channelCode;
    public String userTag;
    public String subChannel;
    public String extraData;

    /**
     * Stays -1 unless the settings file supplies a mode value.
     */
    public int trackingMode = -1;

    /**
     * There is no synchronisation, so two threads calling this at the same time may each create
     * and init their own instance.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
            instance.init();
        }
        return instance;
    }

    public final void init() {
        // Path stays empty when either the context or its external files directory is null.
        String path = "";
        if (AppSdkManager.getInstance().getContext() != null) {
            if (AppSdkManager.getInstance().getContext().getExternalFilesDir(null) != null) {
                path = AppSdkManager.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                DebugLog.logDebugMessage(
                    Base64DecryptUtils.decrypt(new byte[]{}, 75),
                    HexDecryptUtils.decrypt(new byte[]{}, 92)
                );
            }
        } else {

            DebugLog.logDebugMessage(
                HexDecryptUtils.decrypt(new byte[]{}, 187),
                Base64DecryptUtils.decrypt(new byte[]{}, 151)
            );

        }
        // TextUtils.isEmpty is true for null as well as "", so path is never null past this point.
        if (TextUtils.isEmpty(path)) {

            path = "";
        }

        DebugLog.logDebugMessage(
            HexDecryptUtils.decrypt(new byte[]{}, 176),
            Base64DecryptUtils.decrypt(new byte[]{}, 140) + path
        );

        // With an empty path, java.io.File resolves the name against the platform's default parent
        // directory instead of the app directory.
        File file = new File(path, HexDecryptUtils.decrypt(new byte[]{}, 91));
        if (file.exists()) {

            // Load failures are printed and swallowed; because load creates its section map before
            // reading, keys from the lines read before the failure can still be found below.
            try {
                PropertiesLoader.load(file);

            } catch (Exception e) {
                e.printStackTrace();
            }

            DebugLog.logDebugMessage(
                Base64DecryptUtils.decrypt(new byte[]{}, 193),
                Base64DecryptUtils.decrypt(new byte[]{}, 35) + file.getPath()
            );

            Boolean.parseBoolean(
                    PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 141)));

            // Every getValue call takes the key first and the section second, and yields null when
            // either is absent.
            String mode = PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 152));
            if (!TextUtils.isEmpty(mode)) {
                // Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not
                // caught here, so the keys after this point are not read.
                trackingMode = Integer.valueOf(mode);
                AppSettings.setTrackingMode(trackingMode);
            }
            // Only mode 1 changes reporting; a missing mode (-1) or e.g. "0" skips this block.
            if (trackingMode == 1) {
                ReportConfig.Builder builder = new ReportConfig.Builder();
                builder.disableDeviceInfo();
                builder.setTestServer(true);
                builder.disableLog();
                ReportConfig config = builder.build();
                if (config != null) {
                    LogManager.getInstance().setEnabled(config.getTestServer());
                }
                AppSdkManager.getInstance().setTestServer(config.getTestServer());
            }

            // Each remaining key follows the same pattern and is forwarded only when non-empty, so
            // an absent key leaves the earlier AppSettings value in place; note that fields go to
            // differently named setters, such as installId to setAppId and installSource to
            // setProjectId.
            installId = PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 53));
            if (!TextUtils.isEmpty(installId)) {
                AppSettings.setAppId(installId);
            }

            installSource = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            if (!TextUtils.isEmpty(installSource)) {
                AppSettings.setProjectId(installSource);
            }

            appSecret = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 150));
            if (!TextUtils.isEmpty(appSecret)) {
                AppSettings.setAppSecret(appSecret);
            }

            serverUrl = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 178));
            if (!TextUtils.isEmpty(serverUrl)) {
                AppSettings.setServerUrl(serverUrl);
            }

            sessionKey = PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            if (!TextUtils.isEmpty(sessionKey)) {
                AppSettings.setLsn(sessionKey);
            }

            adId = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 184));
            if (!TextUtils.isEmpty(adId)) {
                AppSettings.setDnid(adId);
            }

            channelCode = PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 147));
            if (!TextUtils.isEmpty(channelCode)) {
                AppSettings.setChannel(channelCode);
            }

            userTag = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 142));
            if (!TextUtils.isEmpty(userTag)) {
                AppSettings.setBuyUserId(userTag);
            }

            subChannel = PropertiesLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 151));
            if (!TextUtils.isEmpty(subChannel)) {
                AppSettings.setBuyChannel(subChannel);
            }

            extraData = PropertiesLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 79));
            if (!TextUtils.isEmpty(extraData)) {
                AppSettings.setDeviceDetail(extraData);
            }

        } else {
            // No settings file: only a debug message, and all fields keep their defaults.
            DebugLog.logDebugMessage(
                    Base64DecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 59)
            );
        }
    }

    /**
     * Returns -1 when no mode value was read.
     */
    public int getTrackingMode() {
        return trackingMode;
    }
}
