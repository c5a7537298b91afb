package app.startup;

import java.util.HashMap;

// A social agent's result: its status code, the token it got, its data text and its named values
public class ParamStore {
    private final int statusCode;
    private final String token;
    private final String data;
    private final HashMap<String, String> params;

    public ParamStore(int statusCode, String token, String data, HashMap<String, String> params) {
        this.statusCode = statusCode;
        this.token = token;
        this.data = data;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    // Copies the result's named values into the given map
    public void loadParams(HashMap<String, String> params) {
        params.putAll(this.params);
    }

    public String getToken() {
        return token;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getData() {
        return data;
    }
}
