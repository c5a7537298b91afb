/*
 * Reads a sectioned text file of key=value lines into a map from section name to Properties, held
 * in static fields shared by every caller. load must run before getValue, since the map is created
 * only there, and each load replaces the previous map. parseLine opens a new section when a line
 * matches the header pattern and stores pair lines in the current one; pair lines before any
 * header, and lines matching neither pattern, are dropped.
 */
package app.config.tracking;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class PropertiesLoader {

    /**
     * Section receiving pairs; null until the first header line.
     */
    public static Properties currentProperties;
    public static HashMap<String, Properties> sections;

    public static void parseLine(String line) {
        line = line.trim();

        if (line.matches(HexDecryptUtils.decrypt(new byte[]{}, 179))) {
            // Starts a new section keyed by the rewritten line
            line = line.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 41));
            currentProperties = new Properties();
            // A repeated header replaces the earlier section with a new empty one, dropping its
            // pairs.
            sections.put(line, currentProperties);
        } else if (line.matches(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
            if (currentProperties != null) {
                // Splits at the first '=' into key and value of the current section
                int index = line.indexOf('=');
                // Splitting at the first '=' lets values contain '=': "a = b=c" gives key "a" and
                // value "b=c".
                String key = line.substring(0, index).trim();
                String value = line.substring(index + 1).trim();

                currentProperties.put(key, value);
            }
        }
    }

    public static void load(File f) throws IOException {
        sections = new HashMap<>();

        // InputStreamReader without a charset decodes with the platform default.
        FileInputStream fis = new FileInputStream(f);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        String line;
        while ((line = br.readLine()) != null) {
            PropertiesLoader.parseLine(line);
        }

        fis.close();
    }

    public static String getValue(String key, String section) {
        // Throws NullPointerException if no load has run, because sections is still null.
        if (!sections.containsKey(section)) {
            return null;
        }
        if (!sections.get(section).containsKey(key)) {
            return null;
        }
        // Stored values are Strings, so String.valueOf returns them as read.
        return String.valueOf(Objects.requireNonNull(sections.get(section)).get(key));
    }


}
