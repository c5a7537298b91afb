package app.startup;

import java.util.HashMap;

// Stub: every method throws a NullPointerException
public class ParamStore {



    public void loadParams(HashMap<String, String> params) {
        throw null;
    }

    public String getToken() {
        throw null;
    }

    public int getStatusCode() {
        throw null;
    }
}
