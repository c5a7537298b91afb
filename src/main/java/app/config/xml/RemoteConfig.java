/*
 * Loads a configuration from JSON text and parses it into lists of groups (each holding
 * placements), rules and items. The JSON comes first from a bundled asset, and otherwise from the
 * text of an element inside an XML file in the app's files directory. load passes each candidate
 * text to fromJson, which builds a fresh instance, runs parseJson and keeps the text in source
 * only on success. Callers then look up placements with getXmlValue, which matches the group by
 * name and delegates to Group.findPlacement.
 */
package app.config.xml;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    /**
     * Filled by parseXmlConfigs, parseRules and parseItems; each of those clears its list first,
     * so parsing again replaces entries rather than appending.
     */
    public final GroupList xmlConfigs = new GroupList();
    public final RuleList rules = new RuleList();
    public final ItemList items = new ItemList();

    /**
     * Whether the parsed config is switched on; load uses it to decide whether the asset config is
     * returned without trying the file.
     */
    public boolean enabled = false;
    /**
     * The raw JSON text that parsed successfully; set only by fromJson, so it stays null on an
     * instance whose parse failed.
     */
    public String source;

    public RemoteConfig() {
        HexDecryptUtils.decrypt(new byte[]{},45);
    }

    /**
     * Asset-first order: an enabled asset config returns at once and the file is never read. If
     * the asset is missing, unparseable or disabled, the file is tried; a parsed file config is
     * returned even when disabled, and only when it fails is the asset result returned, which may
     * be null or disabled.
     */
    public static RemoteConfig load(Context context) {
        String assetData = readAssetConfig(context);
        RemoteConfig assetConfig = fromJson(assetData);

        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }

        String fileData = readFileConfig(context);
        RemoteConfig fileConfig = fromJson(fileData);
        return fileConfig != null ? fileConfig : assetConfig;
    }

    /**
     * Returns the whole asset as UTF-8 text, or null when no root-level asset has the expected
     * name or an IOException occurs.
     */
    public static String readAssetConfig(Context context) {
        String configFileName = Base64DecryptUtils.decrypt(new byte[]{},111);
        try {
            boolean exists = false;
            // Listing the asset root first lets a missing asset return null without relying on
            // open throwing.
            String[] assets = context.getAssets().list("");
            if (assets != null) {
                for (String name : assets) {
                    if (name.equals(configFileName)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (!exists) {
                return null;
            }
            InputStream inputStream = context.getAssets().open(configFileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads an XML file from the app's internal files directory and returns the text content of
     * the first matching element, which load then treats as JSON text. A missing file, bad XML or
     * no matching element all give null, since every exception is swallowed.
     */
    public static String readFileConfig(Context context) {
        String value = context.getFilesDir().getAbsolutePath()
                + File.separator
                + Base64DecryptUtils.decrypt(new byte[]{},92);
        File configFile = new File(value);

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream fileInputStream = new FileInputStream(configFile);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(fileInputStream);
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName searches all descendants of the root in document order, not
            // only its direct children.
            NodeList nodeList = rootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{},75));
            // item(0) is null when no element matched, which the next line turns into a null
            // result.
            Element valueElement = (Element) nodeList.item(0);
            return valueElement == null ? null : valueElement.getTextContent();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty text returns null without parsing; the instance is returned only when
     * parseJson reports success.
     */
    public static RemoteConfig fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        RemoteConfig c = new RemoteConfig();
        if (c.parseJson(str)) {
            c.source = str;
            return c;
        }

        return null;
    }

    // Valid only when all three arrays are present and non-empty.
    public final boolean parseJson(String jsonText) {
        // Each flag stays false unless its key is present and the matching parse method sees a
        // non-empty array. A JSONException, such as a value that is not an array, stops reading
        // the remaining keys but keeps flags already set. Example: groups and rules parse but the
        // items key is absent, so false is returned even though xmlConfigs and rules were filled.
        boolean configsOk = false;

        boolean rulesOk = false;
        boolean itemsOk = false;
        try {
            // Text that is not a JSON object throws here, leaving all three flags false.
            JSONObject jsonObject = new JSONObject(jsonText);

            String configKey = Base64DecryptUtils.decrypt(new byte[]{}, 7);
            if (jsonObject.has(configKey)) {
                String jsonArrayConfigKey = HexDecryptUtils.decrypt(new byte[]{},151);
                configsOk = parseXmlConfigs(jsonObject.getJSONArray(jsonArrayConfigKey));
            }

            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{},146))) {
                String rulesKey = HexDecryptUtils.decrypt(new byte[]{},93);
                rulesOk = parseRules(jsonObject.getJSONArray(rulesKey));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{},182))) {
                itemsOk = parseItems(jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{},108))
                );
            }

            String enabledKey = HexDecryptUtils.decrypt(new byte[]{},27);
            if (jsonObject.has(enabledKey)) {
                // Only an integer value of exactly 1 turns enabled on; 0, 2 or an absent key leave
                // it false.
                enabled = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{},254)) == 1;
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{},57))) {
                jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{},98));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{},129))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{},159));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{},143))) {
                jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{},97));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (configsOk && rulesOk && itemsOk);
    }

    /**
     * Entries that are not objects, or whose Group.parse returns false, are skipped. The result
     * depends only on the array length, so a non-empty array whose groups are all rejected still
     * counts as success.
     */
    public final boolean parseXmlConfigs(JSONArray groupsJsonArray) {
        this.xmlConfigs.clear();
        for (int i = 0; i < groupsJsonArray.length(); i++) {
            try {
                Group group = new Group();
                if (group.parse(groupsJsonArray.getJSONObject(i))) {
                    this.xmlConfigs.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupsJsonArray.length() > 0;
    }

    /**
     * Same pattern as parseXmlConfigs: each object becomes a Rule, and success means only that the
     * array was non-empty.
     */
    public final boolean parseRules(JSONArray array) {
        //JSONArray öğesini Java nesnesine dönüştürmeye çalışıyoruz.
        rules.clear();

        for (int i = 0; i < array.length(); i++) {
            try {
                Rule r = new Rule();
                if (r.parse(array.getJSONObject(i))) {
                    rules.add(r);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Same pattern for items: non-object entries are skipped, and success means only that the
     * array was non-empty.
     */
    public final boolean parseItems(JSONArray array) {
        items.clear();

        for (int i = 0; i < array.length(); i++) {
            try {
                Item r = new Item();
                if (r.parse(array.getJSONObject(i))) {
                    items.add(r);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Holds one rule's fields plus a string map of them; pairs from an optional nested object are
     * copied into both extras and values.
     */
    public static class Rule {
        public String key;
        public  String title;
        public String url;
        public int priority;

        public String[] parts = null;
        public final HashMap<String, String> values = new HashMap();
        public HashMap<String, String> extras = null;

        /**
         * Missing string fields default to empty strings. parse always returns true; failures in
         * the nested object are only logged.
         */
        public boolean parse(JSONObject json) {
            key = JsonUtils.optString(json, HexDecryptUtils.decrypt(new byte[]{},135), "");
            title = JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},44), "");
            url = JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},1), "");
            // Defaults to 100 when absent; it is stored in values as its decimal string, so 100
            // becomes "100".
            priority = JsonUtils.optInt(json, HexDecryptUtils.decrypt(new byte[]{},156), 100);

            String partsStr = JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},63), "");
            if (!TextUtils.isEmpty(partsStr)) {
                // parts stays null when the field is missing or empty; String.split treats its
                // argument as a regular expression.
                parts = partsStr.split(Base64DecryptUtils.decrypt(new byte[]{},198));
            }

            values.put(Base64DecryptUtils.decrypt(new byte[]{},224), key);
            values.put(Base64DecryptUtils.decrypt(new byte[]{},201), title);
            values.put(HexDecryptUtils.decrypt(new byte[]{},139), url);
            values.put(Base64DecryptUtils.decrypt(new byte[]{},143), priority + "");

            if (parts != null) {
                // Join the parts with a separator, then drop the trailing separator.
                String joinedParts = "";
                for (String part : parts) {
                    joinedParts += part;
                    joinedParts += Base64DecryptUtils.decrypt(new byte[]{},201);
                }
                // substring removes exactly one character, so this trim relies on a one-character
                // separator: with separator S, parts a and b build aSbS, which trims to aSb.
                joinedParts = joinedParts.substring(0, joinedParts.length() - 1);
                values.put(Base64DecryptUtils.decrypt(new byte[]{},219), joinedParts);
            }

            // Nested values are written into values after the fixed fields, so an extra key equal
            // to a fixed key overwrites it.
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{},39))) {
                try {
                    // Created before the nested object is read, so a failure leaves extras as an
                    // empty or partly filled map rather than null.
                    extras = new HashMap();
                    JSONObject ext = json.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{},158));
                    JSONArray keys = ext.names();
                    if (keys == null) {
                        // An empty nested object has no names, so extras stays an empty map.
                        return true;
                    }

                    for (int i = 0; i < keys.length(); i++) {
                        extras.put(keys.getString(i), ext.getString(keys.getString(i)));
                        values.put(keys.getString(i), ext.getString(keys.getString(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * Collects a required string array and an optional integer array into tags and codes.
     */
    public static class Item {

        public final ArrayList<Integer> codes = new ArrayList();
        public final ArrayList<String> tags = new ArrayList();

        public boolean parse(JSONObject json) {
            JsonUtils.optString(json, HexDecryptUtils.decrypt(new byte[]{},71), "");

            try {
                // A missing or non-array value throws here, which also skips the codes array;
                // parse still returns true with both lists empty.
                JSONArray tags = json.getJSONArray(HexDecryptUtils.decrypt(new byte[]{0x17, 0x7e, 0x1a, 0x69},100));
                for (int i = 0; i < tags.length(); i++) {
                    this.tags.add(tags.getString(i));
                }

                if (json.has(Base64DecryptUtils.decrypt(new byte[]{},41))) {
                    JSONArray codes = json.getJSONArray(HexDecryptUtils.decrypt(new byte[]{},32));
                    for (int j = 0; j < codes.length(); j++) {
                        // A non-integer entry throws and ends the loop, keeping the codes added so
                        // far.
                        this.codes.add(codes.getInt(j));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public static class GroupList extends ArrayList<Group> { }

    /**
     * A named group of placements; parseXmlConfigs keeps it only when its JSON carries the
     * placements key.
     */
    public static class Group {

        public String name;
        public final ArrayList<Placement> placements = new ArrayList();

        /**
         * Returns true whenever the placements key exists, even if reading it as an array fails
         * and no placement is added; without the key the group is rejected.
         */
        public boolean parse(JSONObject json) {
            name = JsonUtils.optString(json, HexDecryptUtils.decrypt(new byte[]{},83), "");
            JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},213), "");
            JsonUtils.optString(json, HexDecryptUtils.decrypt(new byte[]{},96), "");
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{},116))) {
                try {
                    JSONArray placementsJson = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{},177));
                    parsePlacements(placementsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Appends without clearing and stamps each placement with this group's name before
         * parsing, so name must already be set. Non-object entries are skipped.
         */
        public void parsePlacements(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    Placement p = new Placement();
                    Placement.setGroupName(p, name);
                    if (p.parse(array.getJSONObject(i))) {
                        placements.add(p);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Linear search in list order, returning the first placement whose name matches ignoring
         * case, or null; a null argument never matches because equalsIgnoreCase returns false for
         * null.
         */
        public Placement findPlacement(String name) {
            if (placements.size() > 0) {
                for (int i = 0; i < placements.size(); i++) {
                    Placement p = placements.get(i);
                    if (Placement.getNameOf(p).equalsIgnoreCase(name)) {
                        return p;
                    }
                }
            }
            return null;
        }

        public static String getName(Group grp) {
            return grp.name;
        }
    }

    /**
     * One named entry in a group; parse defaults name, url and type to empty strings and weight to
     * -1, and always returns true.
     */
    public static class Placement {

        public String name;
        public String groupName;
        public String url;
        public String type;
        public int weight;


        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }


        public int getWeight() {
            return weight;
        }


        public String getGroupName() {
            return groupName;
        }

        public static String getNameOf(Placement config) {
            return config.name;
        }

        /**
         * Returns the value it stores, so the call can be used inside an expression.
         */
        public static String setGroupName(Placement config, String value) {
            config.groupName = value;
            return value;
        }

        public boolean parse(JSONObject json) {
            name = JsonUtils.optString(json, HexDecryptUtils.decrypt(new byte[]{},199), "");
            url = JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},4), "");
            JsonUtils.optString(json, Base64DecryptUtils.decrypt(new byte[]{},208), "");
            type = JsonUtils.optString(json,Base64DecryptUtils.decrypt(new byte[]{},221), "");

            JsonUtils.optInt(json,Base64DecryptUtils.decrypt(new byte[]{},100), -1);
            weight = JsonUtils.optInt(json, Base64DecryptUtils.decrypt(new byte[]{},77), -1);

            return true;
        }
    }
    public class RuleList extends ArrayList<Rule> { }
    public static class ItemList extends ArrayList<Item> { }

    public String getSource() {
        return source;
    }


    // Finds a placement by group name (case-insensitive) and placement name.
    public Placement getXmlValue(String groupName, String placementName) {



        // Null or empty names, or no groups, return null at once. Only the first group whose
        // lower-cased name matches is searched, so a later group with the same name is never
        // reached even if the first lacks the placement.
        if(xmlConfigs.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(placementName)) {
            for (int i = 0; i < xmlConfigs.size(); i++) {
                if (xmlConfigs.get(i) != null) {
                    if (Group.getName(xmlConfigs.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                        return xmlConfigs.get(i).findPlacement(placementName);
                    }
                }
            }
        }
        return null;
    }

}
