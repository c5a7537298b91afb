/*
 * Declares only abstract methods and keeps no state, so a concrete adapter must implement every
 * call and supply its own ordering rules and storage. Callers are handed Application, Activity or
 * Context objects, game-side ids and amounts, and pass them straight through to the adapter.
 */
package sdk.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics SDK adapter for the game's analytics calls: set-up, activity and page lifecycle, profile,
 * custom events, payments, items, bonuses and levels.
 */
public abstract class BaseAnalytics {
    /**
     * Takes the Application rather than a Context, so an adapter can hook process-wide start-up
     * before any activity exists.
     */
    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    /**
     * The boolean result lets the caller learn whether set-up succeeded; the contract for false is
     * left to each adapter.
     */
    public abstract boolean init(Context context);

    /**
     * Receives the activity's request and result codes and data unchanged, so an adapter can pick
     * out results that belong to it.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPageEnd(String page);

    public abstract void onPageStart(String page);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void profileSignIn(String id);

    /**
     * Overload of profileSignIn that also takes a provider name alongside the id.
     */
    public abstract void profileSignIn(String provider, String id);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean debug);

    public abstract void setFirstLaunchEvent(Context context, List<String> eventIds);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * Like the params event, plus an int value attached to the same event.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);

    public abstract void event(Context context, String eventId, String label);

    /**
     * The two pay overloads differ by shape: this one takes a money and coin amount, the other an
     * item with number and unit price; both take a source code.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int number, double price, int source);

    public abstract void use(String item, int number, double price);

    public abstract void buy(String item, int number, double price);

    public abstract void bonus(String item, int number, double price, int trigger);

    /**
     * Coin-amount form of bonus; the other overload names an item with number and price, and both
     * take a trigger code.
     */
    public abstract void bonus(double coin, int trigger);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String extra);

    public abstract void failLevel(String level, String extra);

    public abstract void setPlayerLevel(int level);

    /**
     * Hands over a GL10 instance so an adapter can read or use the rendering context.
     */
    public abstract void setOpenGLContext(GL10 gl);
}
