package ads.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.layout.ConfigStore;

import java.util.HashMap;

public class ParamStore {

    public static final String SOURCE_KEY = "source";

    public HashMap<String, String> params = null;

    public String getParam(String paramString) {
        String str = null;
        if (null != params) {
            str = params.get(paramString);
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    public String getDefaultParam() {
        return getParam(Base64DecryptUtils.decrypt(new byte[]{}, 17));
    }

    // Accepts the parsed map only if it contains the required key.
    public boolean parseParams(String params) {
        HashMap<String, String> tmpMap = ConfigStore.parseMap(params);
        boolean bool = tmpMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 111));
        if (bool) {
            this.params = tmpMap;
            return true;
        }
        return false;
    }

    // The provider these settings are for
    public String getSource() {
        return getParam(SOURCE_KEY);
    }

    public String getFallbackParam() {
        return getParam(HexDecryptUtils.decrypt(new byte[]{}, 55));
    }

}
