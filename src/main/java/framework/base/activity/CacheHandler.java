package framework.base.activity;

import android.app.Activity;

// The base of the app's consent screen (com.galdeto.kdomer)
public class CacheHandler extends Activity {
}
