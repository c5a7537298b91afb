package app.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the app under Robolectric as the Android host would and prints what it shows.
 * Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        try {
            Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("shown: " + activity.getClass().getName());
            printViews(activity.getWindow().getDecorView(), "  ");
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + launcher + " is not in this build: the Application alone runs");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
