/*
 * Runs the app's start under Robolectric and prints what happens; it is a manual tool, not a
 * check. It prints the Application class and the bootstrap modules, builds the launcher activity,
 * then follows each activity started in turn until one starts no other. For the last screen it
 * prints the receivers registered on the application and its visible text. On the Unity game
 * screen it also replays a few game calls and prints the UnityPlayer messages each one produced.
 * Every log line Robolectric captured is printed last. Nothing is asserted, so problems show only
 * as exceptions or in the printed output.
 */
package app.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.dalranex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;

import app.core.SdkBootstrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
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
        for (Object module : SdkBootstrap.getModules()) {
            System.out.println("module: " + module.getClass().getName());
        }
        // The launch intent is the one the package manager reports for the app's own package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        try {
            // Loading the class by name means a launcher that is absent from the classpath lands
            // in the catch below instead of failing the run.
            Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Follows the chain of started activities, building each one with the intent that
            // started it. The loop stops when nothing more is started or an intent has no
            // component.
            while (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("shown: " + activity.getClass().getName());
            for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(app).getRegisteredReceivers()) {
                System.out.println("receiver: " + receiver.getBroadcastReceiver().getClass().getName());
            }
            printViews(activity.getWindow().getDecorView(), "  ");
            if (activity instanceof UnityGameActivity) {
                playGame((UnityGameActivity) activity);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + launcher + " is not in this build: the Application alone runs");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    /** Plays the game's part: a few of the calls Unity makes on the game screen, each with the replies it got. */
    private static void playGame(final UnityGameActivity game) {
        // This call does nothing, so only the replies left by the first resume are collected and
        // printed before any game call.
        call("first resume (the bridge's init)", () -> { });
        call("openAd(\"banner\", 0, 0, 0, 0)", () -> game.openAd("banner", 0, 0, 0, 0));
        call("orderPay(600)", () -> game.orderPay(600));
        call("login(1)", () -> game.login(1));
        call("getGameNoticeConfig()", game::getGameNoticeConfig);
        call("TJEventValue(\"level_end\", {\"level\":\"1\"}, 1)",
                () -> game.TJEventValue("level_end", "{\"level\":\"1\"}", 1));
    }

    /**
     * Runs one game call, then for up to 1.5 seconds idles the main looper every 50 ms until
     * UnityPlayer.messages holds something, which catches replies from background requests. A
     * RuntimeException or an interrupt is printed instead of ending the run. The messages are then
     * printed and cleared under the list's lock, so the next call starts from an empty list.
     */
    private static void call(String name, Runnable call) {
        try {
            call.run();
            // replies that come from a background request arrive a little later
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (!UnityPlayer.messages.isEmpty()) {
                    break;
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            System.out.println("game: " + name + " stopped: " + e);
        }
        System.out.println("game: " + name + (UnityPlayer.messages.isEmpty() ? " -> no reply" : ""));
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                System.out.println("  UnitySendMessage(\"" + m[0] + "\", \"" + m[1] + "\", \"" + m[2] + "\")");
            }
            UnityPlayer.messages.clear();
        }
    }

    /**
     * Prints the text of every visible TextView in the tree. A view that is not VISIBLE hides its
     * whole subtree, and the indent is passed down unchanged, so the output is flat.
     */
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
