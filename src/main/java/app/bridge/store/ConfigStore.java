/*
 * Reads integer and boolean switches from an XML config. The config already parsed by
 * AppSdkManager is used when present; otherwise a file in the app's files directory is read and
 * parsed with XmlConfig. A lookup that finds nothing or a non-number gives -1, which
 * readBooleanValue counts as true, so only an explicit 0 turns a switch off. The two flag loaders
 * wrap readBooleanValue with a debug log.
 */
package app.bridge.store;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.DebugLog;
import app.config.xml.XmlConfig;
import app.core.AppSdkManager;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 配置文件读取
 */
public class ConfigStore {


    /**
     * 第一个判断的开关
     */
    public static boolean loadPrimaryFlag() {
        boolean primaryFlag = readBooleanValue(Base64DecryptUtils.decrypt(new byte[]{}, 215));
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 2) + primaryFlag);

        return primaryFlag;
    }


    /**
     * 读取配置中的整数值，没有配置或无法解析时返回 -1
     */
    public static int readIntValue(String key) {
        // The local file is read only when AppSdkManager holds no config. The text of one tag in
        // that file is itself parsed as the XML config. A missing or empty tag leaves config null,
        // and the method returns -1.
        XmlConfig config = AppSdkManager.getInstance().getConfig();
        if (config == null) {
            String content = readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 81));
            if (content != null && content.length() > 0) {
                config = XmlConfig.xmlParse(content);
            }
        }
        if (config != null) {
            String result = config.getOrDefault(key, "");
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 25) + key + Base64DecryptUtils.decrypt(new byte[]{}, 12) + result);
            if (TextUtils.isEmpty(result)) {
                return -1;
            }
            // Any parse failure returns -1 instead of throwing, for example "12a" or "3000000000",
            // which is past the int range.
            try {
                return Integer.parseInt(result);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }


    /**
     * 线程睡眠
     */
    public static void sleepMillis(int mills) {
        // An interrupt is caught and only printed. Thread.sleep clears the thread's interrupted
        // status when it throws, so the caller never sees the interrupt.
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地 XML 文件中读取指定标签的文本，读取失败时返回 null
     */
    public static String readXmlValue(String key) {
        String rootPath = AppSdkManager.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 203);
        File file = new File(rootPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Disallowing DOCTYPE declarations keeps the parser from processing entity
            // definitions. If the parser rejects this feature name, the factory keeps its default
            // settings.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
            // 解析器不支持该特性时保持默认设置
        }
        String value = null;
        // A missing file, a parse error and a missing tag all end with null. Only the first
        // matching element's text is used.
        try {
            FileInputStream inputStream = new FileInputStream(file);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName(key);
            Element node = (Element) nodeList.item(0);
            if (node != null) {
                value = node.getTextContent();
            }
        } catch (Exception e) {

        }
        return value;
    }


    /**
     * Example: a missing key gives -1, so true; "0" gives false; "2" gives true.
     */
    public static boolean readBooleanValue(String key) {
        return readIntValue(key) != 0;
    }


    /**
     * 第2个判断的开关
     */
    public static boolean loadSecondaryFlag() {
        boolean secondaryFlag = readBooleanValue(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 67) + secondaryFlag);

        return secondaryFlag;
    }


}
