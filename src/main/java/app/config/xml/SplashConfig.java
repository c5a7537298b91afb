/*
 * Holds splash-screen settings in one shared SplashConfig object, fills them from an XML document,
 * and builds the splash view and window mode from them. loadConfig finds the XML text (a file read
 * through AssetLoader, an asset at a configured path, or a fixed asset), Base64-decodes it twice
 * where it can, and copies each child element of the root into the settings map. It then turns
 * selected keys into typed fields through getStringOrDefault and the parse helpers.
 * createSplashView, applyFullscreen and the dialog code read those fields back through
 * getInstance, so loadConfig has to run before them for XML values to take effect; until then the
 * field initializers apply.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;
import com.reyun.tracking.utils.AppSettings;
import com.settings.SettingsReader;

import app.assets.loader.Base64Codec;
import app.assets.loader.AssetLoader;
import app.assets.loader.DebugLog;
import app.assets.loader.DeviceUtils;
import app.config.AppConfig;
import app.core.AppSdkManager;
import app.data.database.DatabaseInitializer;
import app.sdk.AnalyticsProxy;
import app.ui.widget.AutoSizeTextView;
import app.util.ui.DensityUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most methods read settings through getInstance() rather than this, so they see the shared object
 * even when called on another instance.
 */
public class SplashConfig {
    /**
     * Created lazily by getInstance; being public and non-final, it can also be replaced from
     * outside, and every later getInstance call returns whatever is stored here.
     */
    public static SplashConfig instance;
    /**
     * The boolean defaults below survive for any key the XML omits or leaves empty, because
     * loadConfig passes the current field value as the fallback to parseBooleanOrDefault.
     */
    public boolean fullscreen = false;
    public boolean showNotice = true;
    public boolean autoPlay = true;
    public boolean showCutout = true;
    public boolean hideStatusBar = false;
    public boolean showTitle = false;
    public boolean showSkip = true;
    public boolean showLogo = false;
    public boolean loadRemote = true;

    /**
     * loadConfig uses the shared instance's current value as its own fallback, so 1000 stays
     * unless the XML supplies a number.
     */
    public int durationMs = 1000;
    /**
     * Stays 0 until loadConfig runs; loadConfig then stores 3000 when the key is missing or empty.
     */
    public int skipDelay;
    public int buttonStyle;
    /**
     * loadConfig stores -1 when the key is absent.
     */
    public int adLimit;

    public String logTag = "";
    public String title = "";
    /**
     * Either 0 or 1, chosen in loadConfig by comparing one XML value case-insensitively with a
     * fixed string.
     */
    public int pageIndex;
    public String textColor;
    public String firstLine;
    public String footerText;
    public String subtitle;
    /**
     * createSplashView applies this as the text color of every bottom row; loadConfig parses it as
     * hex, with opaque black 0xFF000000 as the default.
     */
    public int bgColor;
    /**
     * The value -1 (loadConfig's default) makes createSplashView use a 30 dp bottom margin; any
     * other value goes straight into setMargins as pixels.
     */
    public int bannerHeight;
    public boolean hasVideo = false;
    public String linkUrl;

    /**
     * Filled by loadConfig with each child element name of the XML root mapped to its text. A
     * repeated element name keeps the last value.
     */
    public ArrayMap<String, String> settings = new ArrayMap<String, String>();                 // 附加xml属性
    public boolean flag1 = false;
    public boolean flag2 = false;
    public boolean flag3 = false;
    public boolean hasExtra = false;
    public String imageUrl = "";
    public String bannerMargin;
    public String clickUrl = "";
    public boolean showButton = false;
    /**
     * Stays null until loadConfig reaches its last step, and becomes an empty array when the
     * gating key is absent.
     */
    public String[] extraIds;
    /**
     * Read through isCloseOnTouch in createSplashView, where false hides the app name and the
     * first two rows.
     */
    public boolean closeOnTouch = true;
    public boolean flag4 = false;

    //----------------------------------------------------------数据加载标识
    public boolean loading = false;

    /**
     * Lazy creation without locking; after the first call the same stored object is returned.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowCutout(boolean showCutout) {
        this.showCutout = showCutout;
    }

    public void setHideStatusBar(boolean statusBar) {
        this.hideStatusBar = statusBar;
    }

    public boolean isHideStatusBar() {
        return this.hideStatusBar;
    }

    /**
     * Android P 及以上，屏幕短边与长边之比小于 0.8 时允许内容延伸到刘海区域.
     *
     * @param activity
     */
    public void adjustCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 51), Base64DecryptUtils.decrypt(new byte[] {}, 19) + width + Base64DecryptUtils.decrypt(new byte[] {}, 36) + height);
            // Divides the shorter side by the longer, so orientation does not matter. For example,
            // 1080 by 2400 gives about 0.45 and qualifies, while 1600 by 1800 gives about 0.89 and
            // does not.
            double screenRatio = DeviceUtils.divideDouble((width < height) ? (double) width : (double) height, (width < height) ? (double) height : (double) width, 1);
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 154), HexDecryptUtils.decrypt(new byte[] {}, 55) + screenRatio);
            if (screenRatio < 0.8 ) {
                // getAttributes hands back the window's parameters; the change takes effect only
                // once setAttributes writes them back.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public void setShowSkip(boolean skip) {
        this.showSkip = skip;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public void setShowLogo(boolean logo) {
        this.showLogo = logo;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isLoadRemote() {
        return loadRemote;
    }

    public void setLoadRemote(boolean remote) {
        this.loadRemote = remote;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setShowTitle(boolean show) {
        this.showTitle = show;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public int getSkipDelay() {
        return skipDelay;
    }

    public void setSkipDelay(int skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getLogTag() {
        return this.logTag;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public int getAdLimit() {
        return adLimit;
    }

    public void setAdLimit(int adLimit) {
        this.adLimit = adLimit;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public String getBannerMargin() {
        return bannerMargin;
    }

    public void setBannerMargin(String bannerMargin) {
        this.bannerMargin = bannerMargin;
    }

    // 获取自定义属性
    public final String getStringOrDefault(String key, String defaultValue) {
        // android.util.ArrayMap exists only from API 19, so older devices get the default without
        // touching the map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return defaultValue;
        }
        // A key that is present with a null value also yields the default. An empty string is
        // returned as is, and the parse helpers then treat it as "use the default".
        if (getSettings().containsKey(key)) {
            String value = getSettings().get(key);
            return (value != null) ? value : defaultValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Shows text in a modal dialog that closes only through its button, because both cancel paths
     * are turned off.
     */
    public void showDetailDialog(Context mContext, String text) {
        final Dialog dialog = new Dialog(mContext, R.style.ccm);
        View view = LayoutInflater.from(mContext).inflate(R.layout.hxl, null);
        TextView mTitle = view.findViewById(R.id.hqm);
        mTitle.setText(mContext.getResources().getString(R.string.kkb));

        TextView mText = view.findViewById(R.id.jwu);
        mText.setScrollbarFadingEnabled(false);
        // Caps the message at half the screen height; longer text scrolls inside the TextView
        // through ScrollingMovementMethod, with the scrollbar kept from fading.
        int maxHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.5);
        mText.setMaxHeight(maxHeight);
        mText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mText.setText(text);

        TextView mBtn = view.findViewById(R.id.txj);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is started and the dialog is dismissed straight away, without
                // waiting for the animation to finish.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Window size is set after show(). The width is 0.8 of the screen, e.g. 864 px on a 1080
        // px wide display, and the height follows the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(winParams);
    }

    // 解析 xml 配置
    public void loadConfig(Context mContext) {
        // Later calls return here at once, even if the first attempt threw and left the fields at
        // their defaults.
        if (loading) {
            return;
        }
        loading = true;
        InputStream xml = null;
        try {
            // The path comes from AnalyticsProxy under a fixed key. It may be empty, and that
            // steers which source is used below.
            String configPath = AnalyticsProxy.sharedInstance().fetchText(Base64DecryptUtils.decrypt(new byte[] {}, 161));
            String rawConfig = AssetLoader.readFileContent(mContext, configPath);
            if (!TextUtils.isEmpty(rawConfig)) {
                //解密
                try {
                    // Two Base64 passes: the stored text decodes to Base64 text again, which
                    // decodes to the XML. If either pass or the charset lookup throws, the raw
                    // text is parsed as plain XML instead.
                    String decoded = new String(Base64Codec.decode(new String(Base64Codec.decode(rawConfig))));
                    xml = new ByteArrayInputStream(decoded.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 26)));
                } catch (Throwable throwable) {
                    xml = new ByteArrayInputStream(rawConfig.getBytes(Base64DecryptUtils.decrypt(new byte[] {}, 79)));
                }
            } else {
                // Second source: the asset at configPath, used only when the path is non-empty and
                // differs from one reserved value. Otherwise a fixed asset is opened and parsed
                // with no decoding.
                if (!TextUtils.isEmpty(configPath) && !configPath.equals(HexDecryptUtils.decrypt(new byte[] {}, 95))) {
                    InputStreamReader isr = new InputStreamReader(mContext.getAssets().open(configPath));
                    BufferedReader reader = new BufferedReader(isr);
                    String mimeTypeLine = null;
                    StringBuffer strBuffer = new StringBuffer();
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them. The result is then decoded twice with no plain-text fallback, so a
                    // decode failure here ends loadConfig through the outer catch.
                    while ((mimeTypeLine = reader.readLine()) != null) {
                        strBuffer.append(mimeTypeLine);
                    }
                    reader.close();
                    rawConfig = strBuffer.toString();
                    //解密
                    rawConfig = new String(Base64Codec.decode(new String(Base64Codec.decode(rawConfig))));
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 234), Base64DecryptUtils.decrypt(new byte[] {}, 199) + rawConfig);
                    xml = new ByteArrayInputStream(rawConfig.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 146)));
                } else {
                    xml = mContext.getAssets().open(Base64DecryptUtils.decrypt(new byte[] {}, 95));
                }
            }
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // 不展开实体引用
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // A malformed document makes parse throw; the outer catch swallows the exception and
            // every typed field keeps its previous value.
            Document document = builder.parse(xml);
            Element element = document.getDocumentElement();
            if (null != element) {
                // Only direct children of the root become keys. getTextContent folds the text of
                // any nested elements into the child's value, so grandchildren never get keys of
                // their own.
                NodeList nodeList = element.getChildNodes();
                if (null != nodeList) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getSettings().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                        }
                    }
                }
                // Gives 0 only when the value equals one fixed string, ignoring case; a missing
                // key yields empty text and so 1.
                int pageIndex = !getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 2), "").equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 109)) ? 1 : 0;
                setPageIndex(pageIndex);
                // For each boolean key: empty text keeps the current field value, "true" in any
                // case gives true, and any other non-empty text gives false.
                setFullscreen(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 117), ""), this.fullscreen));
                setLogTag(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 108), ""));
                setLinkUrl(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 9), ""));
                applyUnusedString2(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 214), ""));

                setShowNotice(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 3), ""), this.showNotice));
                setAutoPlay(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 40), ""), this.autoPlay));
                setShowCutout(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 207), ""), this.showCutout));
                setHideStatusBar(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 199), ""), this.hideStatusBar));
                setShowTitle(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 252), ""), this.showTitle));
                setShowSkip(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 113), ""), this.showSkip));
                setShowLogo(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 97), ""), this.showLogo));
                setLoadRemote(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 198), ""), this.loadRemote));

                // For numeric keys, text that Integer.parseInt rejects throws
                // NumberFormatException. The outer catch swallows it, so every field set after
                // that point keeps its old value; the order of these calls therefore matters.
                setSkipDelay(this.parseIntOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 194), ""), 3000));
                // The fallback is the shared instance's current duration, which is 1000 unless
                // something set it earlier.
                setDurationMs(this.parseIntOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 254), ""), SplashConfig.getInstance().getDurationMs()));
                applyTimeout(this.parseIntOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 40), ""), 0));
                setButtonStyle(this.parseIntOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 241), ""), 0));
                // adLimit and bannerHeight fall back to -1; createSplashView reads a bannerHeight
                // of -1 as "use the 30 dp margin".
                setAdLimit(this.parseIntOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 178), ""), -1));

                // Unlike the other booleans, hasExtra falls back to false rather than to its
                // current value.
                setHasExtra(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 228), ""), false));

                setShowButton(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 132), ""), this.showButton));
                setCloseOnTouch(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 227), ""), this.closeOnTouch));
                setBannerMargin(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 66), ""));
                setTextColor(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 16), ""));
                setFirstLine(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 37), ""));
                setFooterText(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 93), ""));
                setSubtitle(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 158), ""));
                // Expects bare hex digits. "FF336699" parses as a long, and the int cast keeps its
                // 32 bits as opaque 0xFF336699. Six digits such as "336699" leave the alpha at 00,
                // which is fully transparent, and a leading "#" throws.
                setBgColor(this.parseHexOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 83), ""), 0xFF000000));
                setBannerHeight(this.parseIntOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 20), ""), -1));

                setHasVideo(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 149), ""), this.hasVideo));
                setFlag1(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 54), ""), this.flag1));
                setFlag2(this.parseBooleanOrDefault(this.getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 203), ""), this.flag2));
                setFlag3(this.parseBooleanOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 24), ""), this.flag3));
                setImageUrl(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 102), ""));
                setClickUrl(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 200), ""));
                applyUnusedInt(this.parseIntOrDefault(this.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 111), ""), 0));
                applyUnusedString(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[] {}, 115), ""));
                setTitle(getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 194), ""));

                // The presence of one key gates this block; even empty text counts as present and
                // triggers the split of a second key. If that second value is empty, extraIds
                // keeps whatever it held before, which is null at first.
                if (null != getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 113), null)) {
                    String extra = getStringOrDefault(HexDecryptUtils.decrypt(new byte[] {}, 202), "");
                    if (!TextUtils.isEmpty(extra)) {
                        // String.split treats its argument as a regular expression, so the
                        // separator is read as a regex pattern.
                        setExtraIds(extra.split(HexDecryptUtils.decrypt(new byte[] {}, 161)));
                    }
                } else {
                    setExtraIds(new String[] {});
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Does something only when loadRemote is true. It sets the fullscreen window flag, applies the
     * cutout rule when showSkip is true, and then hides the system bars.
     */
    public void applyFullscreen(Activity mActivity) {
        if (getInstance().isLoadRemote()) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isShowSkip()) {
                adjustCutout(mActivity);
            }
            hideSystemUi(mActivity);
        }
    }

    public void hideSystemUi(Activity mActivity) {
        // Immersive sticky hides both the status and navigation bars, which reappear briefly on a
        // swipe. The LAYOUT_ flags lay content out as if the bars were absent, so it does not
        // shift when they show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void applyTimeout(int timeout) {
    }

    public void applyUnusedString(String value) {
    }

    public void applyUnusedInt(int value) {
    }

    public void applyUnusedString2(String value) {
    }

    /**
     * Same as createSplashView with the info icon allowed.
     */
    public View createSplashViewSimple(Context context, boolean fullScreen) {
        return createSplashView(context, fullScreen, true);
    }

    /**
     * There are three outcomes: a black stretched image view when fullScreen is true, a configured
     * splash layout when the status bar is not hidden, and null when hideStatusBar is true and
     * fullScreen is false. In the null case no touch listener is attached either.
     */
    public View createSplashView(final Context mContext, boolean fullScreen, boolean enableOnlineTip) {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 98), Base64DecryptUtils.decrypt(new byte[] {}, 200));
        View view = null;
        if (fullScreen) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(0xFF000000);
            view = imageView;
        } else if (!SplashConfig.getInstance().isHideStatusBar()) {
            // The scale type comes from a manifest meta-data string compared with three fixed
            // values; any other string leaves FIT_XY.
            String style = DeviceUtils.getMetaDataString(mContext, Base64DecryptUtils.decrypt(new byte[] {}, 185));
            ImageView.ScaleType bgScaleType = ImageView.ScaleType.FIT_XY;
            if (style.equals(HexDecryptUtils.decrypt(new byte[] {}, 195))) {
                bgScaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (style.equals(Base64DecryptUtils.decrypt(new byte[] {}, 151))) {
                bgScaleType = ImageView.ScaleType.FIT_XY;
            } else if (style.equals(Base64DecryptUtils.decrypt(new byte[] {}, 13))) {
                bgScaleType = ImageView.ScaleType.CENTER_CROP;
            }
            Resources mResources = mContext.getResources();
            String pkgName = mContext.getPackageName();
            // If a layout can be found by name at runtime, it takes over. The image, rows and icon
            // below are then not built, and only the device line is filled.
            int id = mResources.getIdentifier(HexDecryptUtils.decrypt(new byte[] {}, 169), Base64DecryptUtils.decrypt(new byte[] {}, 129), pkgName);
            if (id > 0) {
                view = View.inflate(mContext, id, null);
            } else {
                int orientation;
                view = View.inflate(mContext, R.layout.oso, null);
                ImageView c80 = view.findViewById(R.id.c80);
                c80.setScaleType(bgScaleType);
                // FIT_XY stretches the image, so the image view is made to fill the frame; other
                // scale types keep the size set by the inflated layout.
                if (bgScaleType == ImageView.ScaleType.FIT_XY) {
                    FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    c80.setLayoutParams(llp);
                }
                // linkUrl names an asset image. If the asset cannot be opened, the IOException is
                // printed and the image view stays as the layout left it.
                if (!TextUtils.isEmpty(SplashConfig.getInstance().getLinkUrl())) {
                    try {
                        InputStream isStream = mContext.getAssets().open(SplashConfig.getInstance().getLinkUrl());
                        Bitmap bitmap = BitmapFactory.decodeStream(isStream);
                        isStream.close();
                        c80.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int width = mContext.getResources().getDisplayMetrics().widthPixels;
                    int height = mContext.getResources().getDisplayMetrics().heightPixels;
                    double scrRatio;
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 142), HexDecryptUtils.decrypt(new byte[] {}, 114) + width + HexDecryptUtils.decrypt(new byte[] {}, 27) + height);

                    // Same short-over-long ratio as adjustCutout. A value under 0.8, such as a
                    // 1080 by 2400 phone, picks drawable tat; squarer screens pick hgp.
                    if (width < height) {
                        scrRatio = DeviceUtils.divideDouble((double) width, (double) height, 1);
                    } else {
                        scrRatio = DeviceUtils.divideDouble((double) height, (double) width, 1);
                    }
                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 214), Base64DecryptUtils.decrypt(new byte[] {}, 59) + scrRatio);
                    if (scrRatio < 0.8) {
                        orientation = R.drawable.tat;
                    } else {
                        orientation = R.drawable.hgp;
                    }
                    // orientation briefly holds a drawable id here and is reassigned to the screen
                    // orientation further down.
                    if (orientation > 0) {
                        c80.setImageResource(orientation);
                    }
                }
                LinearLayout layoutView = view.findViewById(R.id.no0);
                // 6 dp side margins and a 30 dp default bottom margin, converted to pixels by
                // DensityUtils.dpToPx.
                int padding12 = DensityUtils.dpToPx(mContext, 6);
                int buttonSize = DensityUtils.dpToPx(mContext, 30);
                orientation = mContext.getResources().getConfiguration().orientation;
                // Row text size in sp: 14 in landscape, and 12 for portrait or an undefined
                // orientation.
                int dp14 = 14;
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    dp14 = 12;
                }
                // The rows and the icon are built only when showButton is true; otherwise
                // layoutView keeps whatever children the inflated layout gave it.
                if (SplashConfig.getInstance().isShowButton()) {
                    // A set bannerHeight is used raw as the bottom margin in pixels; -1 falls back
                    // to buttonSize.
                    if (SplashConfig.getInstance().getBannerHeight() != -1) {
                        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
                        llp.setMargins(padding12, 0, padding12, SplashConfig.getInstance().getBannerHeight());
                        layoutView.setLayoutParams(llp);
                    } else {
                        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
                        llp.setMargins(padding12, 0, padding12, buttonSize);
                        layoutView.setLayoutParams(llp);
                    }
                    // App name row: one bold line at 16 sp, with its text taken from a string
                    // resource and its color replaced by bgColor below.
                    TextView appNameText = new TextView(mContext);
                    appNameText.setMaxLines(1);
                    appNameText.setGravity(Gravity.CENTER);
                    appNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    appNameText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    appNameText.setText(mContext.getResources().getString(R.string.txb));
                    appNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // Rows one and two start GONE and later copy the app name's visibility; rows
                    // three to five switch to VISIBLE 100 ms after they are created.
                    AutoSizeTextView lineOneText = new AutoSizeTextView(mContext);
                    lineOneText.setMaxLines(1);
                    lineOneText.setGravity(Gravity.CENTER);
                    lineOneText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    lineOneText.setmMaxTextSize(DensityUtils.dpToPx(mContext, 14));
                    lineOneText.setmMinTextSize(DensityUtils.dpToPx(mContext, 8));
                    lineOneText.setmMargin(DensityUtils.dpToPx(mContext, 6));
                    lineOneText.setVisibility(View.GONE);
                    lineOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp14);
                    // This runs after the direct visibility assignment further down has already
                    // happened, so it only repeats that decision.
                    lineOneText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // shown with the app name, or kept hidden with it when the title is decided hidden below
                            lineOneText.setVisibility(appNameText.getVisibility());
                        }
                    }, 100);

                    AutoSizeTextView lineTwoText = new AutoSizeTextView(mContext);
                    lineTwoText.setMaxLines(1);
                    lineTwoText.setGravity(Gravity.CENTER);
                    lineTwoText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    lineTwoText.setmMaxTextSize(DensityUtils.dpToPx(mContext, 14));
                    lineTwoText.setmMinTextSize(DensityUtils.dpToPx(mContext, 8));
                    lineTwoText.setmMargin(DensityUtils.dpToPx(mContext, 6));
                    lineTwoText.setVisibility(View.GONE);
                    lineTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp14);
                    lineTwoText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // shown with the app name, or kept hidden with it when the title is decided hidden below
                            lineTwoText.setVisibility(appNameText.getVisibility());
                        }
                    }, 100);

                    AutoSizeTextView lineThreeText = new AutoSizeTextView(mContext);
                    lineThreeText.setMaxLines(1);
                    lineThreeText.setGravity(Gravity.CENTER);
                    lineThreeText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    lineThreeText.setmMaxTextSize(DensityUtils.dpToPx(mContext, 14));
                    lineThreeText.setmMinTextSize(DensityUtils.dpToPx(mContext, 8));
                    lineThreeText.setmMargin(DensityUtils.dpToPx(mContext, 6));
                    lineThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp14);
                    lineThreeText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lineThreeText.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    AutoSizeTextView lineFourText = new AutoSizeTextView(mContext);
                    lineFourText.setMaxLines(1);
                    lineFourText.setGravity(Gravity.CENTER);
                    lineFourText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    lineFourText.setmMaxTextSize(DensityUtils.dpToPx(mContext, 14));
                    lineFourText.setmMinTextSize(DensityUtils.dpToPx(mContext, 8));
                    lineFourText.setmMargin(DensityUtils.dpToPx(mContext, 6));
                    lineFourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp14);
                    lineFourText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lineFourText.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    AutoSizeTextView lineFiveText = new AutoSizeTextView(mContext);
                    lineFiveText.setMaxLines(1);
                    lineFiveText.setGravity(Gravity.CENTER);
                    lineFiveText.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    lineFiveText.setmMaxTextSize(DensityUtils.dpToPx(mContext, 14));
                    lineFiveText.setmMinTextSize(DensityUtils.dpToPx(mContext, 8));
                    lineFiveText.setmMargin(DensityUtils.dpToPx(mContext, 6));
                    lineFiveText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp14);
                    lineFiveText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lineFiveText.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // textValue, the first row's text, is the yardstick against which rows three
                    // to five are padded.
                    String textValue = mContext.getResources().getString(R.string.bx_);
                    lineOneText.setText(textValue);
                    lineTwoText.setText(R.string.flb);

                    //底部第三行文字
                    String lineThreeValue = SplashConfig.getInstance().getBannerMargin() + Base64DecryptUtils.decrypt(new byte[] {}, 142) + SplashConfig.getInstance().getTextColor();
                    // Each character is weighed: ASCII letters and digits count 0.5, everything
                    // else counts 1. When textValue is longer than the weight, (int)((length -
                    // weight) / 2 + 1) pad strings go on each side. For example, length 10 against
                    // eight ASCII characters (weight 4) gives (10 - 4) / 2 + 1 = 4 per side.
                    if (!TextUtils.isEmpty(lineThreeValue)) {

                        float dgtVal = 0;
                        char ch;
                        // Walks from the last index down to 0; the sum does not depend on the
                        // order.
                        for (int a = lineThreeValue.length(); --a >= 0; ) {
                            ch = lineThreeValue.charAt(a);
                            if ((Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))) {
                                dgtVal = dgtVal + 0.5f;
                            } else {
                                dgtVal = dgtVal + 1;
                            }
                        }
                        // When the row already weighs at least as much as textValue's length, it
                        // is shown without padding.
                        if (textValue.length() > dgtVal) {
                            int remainder = (int) ((textValue.length() - dgtVal) / 2 + 1);
                            if (remainder > 0) {
                                StringBuffer builder = new StringBuffer();
                                for (int i = 0; i < remainder; i++) {
                                    builder.append(Base64DecryptUtils.decrypt(new byte[] {}, 143));
                                }
                                lineThreeValue = builder.toString() + lineThreeValue + builder.toString();
                            }
                        }
                        lineThreeText.setText(lineThreeValue);
                    }
                    //底部第四行文字
                    String lastLineValue = SplashConfig.getInstance().getFirstLine() + Base64DecryptUtils.decrypt(new byte[] {}, 144) + SplashConfig.getInstance().getFooterText();
                    // Same weighting and padding as the row above, applied to firstLine and
                    // footerText joined by a separator, with its own pad string.
                    if (!TextUtils.isEmpty(lastLineValue)) {
                        float dgtVal = 0;
                        char ch;
                        for (int a = lastLineValue.length(); --a >= 0; ) {
                            ch = lastLineValue.charAt(a);
                            if ((Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))) {
                                dgtVal = dgtVal + 0.5f;
                            } else {
                                dgtVal = dgtVal + 1;
                            }
                        }
                        if (textValue.length() > dgtVal) {
                            int remainder = (int) ((textValue.length() - dgtVal) / 2 + 1);
                            if (remainder > 0) {
                                StringBuffer builder = new StringBuffer();
                                for (int i = 0; i < remainder; i++) {
                                    builder.append(HexDecryptUtils.decrypt(new byte[] {}, 78));
                                }
                                lastLineValue = builder.toString() + lastLineValue + builder.toString();
                            }
                        }
                        lineFourText.setText(lastLineValue);
                    }
                    //底部副标题
                    String thirdLineValue = SplashConfig.getInstance().getSubtitle();
                    // An empty subtitle leaves lineFiveText without text, and the row is then not
                    // added below.
                    if (!TextUtils.isEmpty(thirdLineValue)) {

                        float dgtVal = 0;
                        char ch;
                        for (int a = thirdLineValue.length(); --a >= 0; ) {
                            ch = thirdLineValue.charAt(a);
                            if ((Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))) {
                                dgtVal = dgtVal + 0.5f;
                            } else {
                                dgtVal = dgtVal + 1;
                            }
                        }
                        //一个汉字顶两个数字
                        if (textValue.length() > dgtVal) {
                            int remainder = (int) ((textValue.length() - dgtVal) / 2 + 1);
                            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[] {}, 22), Base64DecryptUtils.decrypt(new byte[] {}, 238) + remainder);
                            if (remainder > 0) {
                                StringBuffer builder = new StringBuffer();
                                for (int i = 0; i < remainder; i++) {
                                    builder.append(Base64DecryptUtils.decrypt(new byte[] {}, 121));
                                }
                                lineFiveText.setText(builder.toString() + thirdLineValue + builder.toString());
                            } else {
                                lineFiveText.setText(thirdLineValue);
                            }
                        } else {
                            lineFiveText.setText(thirdLineValue);
                        }
                    }
                    //设置文字颜色
                    appNameText.setTextColor(SplashConfig.getInstance().getBgColor());
                    // Every row, the app name included, takes bgColor from the config in place of
                    // the black set at creation; with the default 0xFF000000 the rows stay black.
                    lineOneText.setTextColor(SplashConfig.getInstance().getBgColor());
                    lineTwoText.setTextColor(SplashConfig.getInstance().getBgColor());
                    lineThreeText.setTextColor(SplashConfig.getInstance().getBgColor());
                    lineFourText.setTextColor(SplashConfig.getInstance().getBgColor());
                    lineFiveText.setTextColor(SplashConfig.getInstance().getBgColor());

                    // The app name and rows one and two show only when row one has text and
                    // closeOnTouch is true.
                    boolean titleVisible = lineOneText.getText().length() > 0 && SplashConfig.getInstance().isCloseOnTouch();
                    appNameText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    lineOneText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    lineTwoText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Clears the inflated children, so the views added next are the only content,
                    // in the order they are added.
                    layoutView.removeAllViews();

                    // The icon style comes from getSkipTimeout: 1, 2 and 3 pick a drawable, and
                    // any other number hides the icon. A non-numeric setting throws from here.
                    final int iconStyle = SplashConfig.getInstance().getSkipTimeout();
                    ImageView idsIcon = new ImageView(mContext);
                    switch (iconStyle) {
                        case 1:
                            idsIcon.setVisibility(View.VISIBLE);
                            idsIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.p21));
                            break;
                        case 2:
                            idsIcon.setVisibility(View.VISIBLE);
                            idsIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.m01));
                            break;
                        case 3:
                            idsIcon.setVisibility(View.VISIBLE);
                            idsIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nfn));
                            break;
                        default:
                            idsIcon.setVisibility(View.GONE);
                            break;
                    }
                    // Passing false hides the icon whatever its style, although it is still added
                    // to the layout and keeps its click listener.
                    if (!enableOnlineTip) {
                        idsIcon.setVisibility(View.GONE);
                    }
                    idsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty message means a tap shows nothing.
                            String alertMsg = resolveLinkText(mContext, iconStyle);
                            if (!TextUtils.isEmpty(alertMsg)) {
                                showDetailDialog(mContext, alertMsg);
                            }
                        }
                    });
                    // The icon box is 40 by 50 dp with a 20 dp gap below it, centered
                    // horizontally.
                    int width = DensityUtils.dpToPx(mContext, 40);
                    int height = DensityUtils.dpToPx(mContext, 50);
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, height);
                    mParams.bottomMargin = DensityUtils.dpToPx(mContext, 20);
                    mParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutView.addView(idsIcon, mParams);

                    layoutView.addView(appNameText, llp);
                    layoutView.addView(lineOneText, llp);
                    layoutView.addView(lineTwoText, llp);
                    //隐藏为空的view
                    if (TextUtils.isEmpty(SplashConfig.getInstance().getBannerMargin()) && TextUtils.isEmpty(SplashConfig.getInstance().getTextColor())) {
                        // Rows three to five are added only when their source fields have text. A
                        // row left out never appears, even after its delayed VISIBLE runs.
                        lineThreeText.setVisibility(View.GONE);
                    } else {
                        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[] {}, 221), Base64DecryptUtils.decrypt(new byte[] {}, 250));
                        layoutView.addView(lineThreeText, llp);
                    }
                    if (TextUtils.isEmpty(SplashConfig.getInstance().getFirstLine()) && TextUtils.isEmpty(SplashConfig.getInstance().getFooterText())) {
                        lineFourText.setVisibility(View.GONE);
                    } else {
                        layoutView.addView(lineFourText, llp);
                    }
                    if (!TextUtils.isEmpty(SplashConfig.getInstance().getSubtitle())) {
                        layoutView.addView(lineFiveText, llp);
                    } else {
                        lineFiveText.setVisibility(View.GONE);
                    }
                }
                // Runs for both the runtime-found layout and the built-in one; the device text
                // view is looked up in whichever was inflated.
                String deviceDetail = AppSettings.getDeviceDetail();
                TextView deviceText = view.findViewById(R.id.rfa);
                if (!TextUtils.isEmpty(deviceDetail)) {
                    deviceText.setText(deviceDetail);
                    deviceText.setVisibility(View.VISIBLE);
                } else {
                    deviceText.setVisibility(View.GONE);
                }
            }

        }

        if (view != null) {
            // The listener returns true for every event that reaches it, so the splash view
            // consumes those touches.
            view.setOnTouchListener(new View.OnTouchListener() {
                // Kept per listener, so each view created here counts its taps separately.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 137), Base64DecryptUtils.decrypt(new byte[] {}, 77) + touchCount);
                        // 左上角连续点击三次触发
                        if (x < 200 && y < 200) {
                            // The count rises only on ACTION_DOWN inside the 200 by 200 pixel
                            // top-left corner. Taps elsewhere never reset it, so the three corner
                            // taps need not be consecutive.
                            touchCount = touchCount + 1;
                            if (touchCount >= 3) {
                                // Setting -1000 after firing means another 1003 corner taps are
                                // needed before this fires again.
                                touchCount = -1000;

                                try {
                                    // A failure in the database setup is printed and does not stop
                                    // the touch handling.
                                    DatabaseInitializer.initialize(AppSdkManager.sharedInstance().getActivityContext());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[] {}, 236), HexDecryptUtils.decrypt(new byte[] {}, 103) + AppSettings.getTrackingMode());
                            }
                        }
                    }
                    return true;
                }
            });
        }

        return view;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isFlag1() {
        return flag1;
    }

    public void setFlag1(boolean flag1) {
        this.flag1 = flag1;
    }

    public boolean isFlag2() {
        return flag2;
    }

    public void setFlag2(boolean flag2) {
        this.flag2 = flag2;
    }

    public boolean isFlag3() {
        return flag3;
    }

    public void setFlag3(boolean flag3) {
        this.flag3 = flag3;
    }

    public boolean isFlag4() {
        return flag4;
    }

    public void setFlag4(boolean flag4) {
        this.flag4 = flag4;
    }

    public boolean hasExtraFlag() {
        return hasExtra;
    }

    public void setHasExtra(boolean hasExtra) {
        this.hasExtra = hasExtra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Returns the live map rather than a copy, so any changes a caller makes are seen by
     * getStringOrDefault and getExtra.
     */
    public ArrayMap<String, String> getSettings() {
        return settings;
    }

    /**
     * A missing key gives an empty string rather than null, which the parse helpers treat as "use
     * the default".
     */
    public String getExtra(String key) {
        if (settings != null && settings.containsKey(key)) {
            return settings.get(key);
        } else {
            return "";
        }
    }

    public String[] getExtraIds() {
        return extraIds;
    }

    public void setExtraIds(String[] extraIds) {
        this.extraIds = extraIds;
    }

    /**
     * resolveLinkText uses this as its second choice of message, after the online setting.
     */
    public String getDefaultTitle() {
        return AppConfig.obtain().getToken();
    }

    /**
     * Null or empty text gives the default. Otherwise Boolean.parseBoolean applies, where only
     * "true" ignoring case is true, so "yes" or "1" give false rather than the default.
     */
    public final boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        String srcValue = value;
        if (!TextUtils.isEmpty(srcValue)) {
            return Boolean.parseBoolean(srcValue);
        }
        return defaultValue;
    }

    /**
     * Null or empty text gives the default. Anything else must be a plain decimal int, or
     * Integer.parseInt throws NumberFormatException to the caller.
     */
    public final int parseIntOrDefault(String value, int defaultValue) {
        String srcValue = value;
        if (!TextUtils.isEmpty(srcValue)) {
            return Integer.parseInt(srcValue);
        }
        return defaultValue;
    }

    /**
     * Parses base 16 as a long and truncates to int, so eight-digit values above 7FFFFFFF become
     * negative ints with the same bits; a value too large for a long throws.
     */
    public final int parseHexOrDefault(String value, int defaultValue) {
        String srcValue = value;
        if (!TextUtils.isEmpty(srcValue)) {
            return (int) Long.parseLong(srcValue, 16);
        }
        return defaultValue;
    }

    /**
     * These keys are read only from the raw settings map; loadConfig gives them no typed field.
     */
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_HIDE_UPDATE_WIN = "hide_update_win";

    // 强制更新开关（附加xml属性）
    public boolean isForceUpdate() {
        // Returns false unless the XML has a force_update element whose text is "true" in any
        // case.
        return parseBooleanOrDefault(getExtra(KEY_FORCE_UPDATE), false);
    }

    // 隐藏更新窗口开关（附加xml属性）
    public boolean isHideUpdateWin() {
        // Returns false unless the XML has a hide_update_win element whose text is "true" in any
        // case.
        return parseBooleanOrDefault(getExtra(KEY_HIDE_UPDATE_WIN), false);
    }

    public boolean isCloseOnTouch() {
        return closeOnTouch;
    }

    public void setCloseOnTouch(boolean closeOnTouch) {
        this.closeOnTouch = closeOnTouch;
    }

    // 优先取在线配置的值，为空时取本地默认值
    public int getSkipTimeout() {
        // An empty setting falls back to AppConfig's getMaxRetries value; text that is not an int
        // throws NumberFormatException. createSplashView and resolveLinkText both use the result
        // as the icon style.
        String id = SettingsReader.getSetting(Base64DecryptUtils.decrypt(new byte[] {}, 81));
        return TextUtils.isEmpty(id) ? AppConfig.obtain().getMaxRetries() : Integer.parseInt(id);
    }

    public String resolveLinkText(Context mContext, int type) {
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[] {}, 112), Base64DecryptUtils.decrypt(new byte[] {}, 237) + type);
        String msg = "";
        int style = SplashConfig.getInstance().getSkipTimeout();
        // For type 2, a message is taken only when the current style is also 2. For example, type
        // 2 with style 3 goes straight to the string resource.
        if (!(type == 2 && style != type)) {
            msg = SettingsReader.getSetting(HexDecryptUtils.decrypt(new byte[] {}, 118));
            // An empty online setting falls back to getDefaultTitle, which is the AppConfig token.
            if (TextUtils.isEmpty(msg)) {
                msg = SplashConfig.getInstance().getDefaultTitle();
            }
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[] {}, 227), Base64DecryptUtils.decrypt(new byte[] {}, 153) + msg);
            // Only type 2 falls back to the string resource when both sources are empty. Types 1
            // and 3 return the empty string, which the icon's click handler then ignores.
            if (!(type == 2 && TextUtils.isEmpty(msg))) {
                return msg;
            }
        }
        msg = mContext.getResources().getString(R.string.t0i);
        return msg;
    }
}
