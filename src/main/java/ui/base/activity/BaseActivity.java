package ui.base.activity;

import android.app.Activity;

// The base of the app's own small screens (e.g. CloseDialogActivity)
public class BaseActivity extends Activity {
}
