/*
 * Gives other code one shared place to reach optional plugin services through public static fields
 * that this class never assigns. The three nested interfaces describe audio, red-packet group chat
 * and red-packet account calls; every other slot is typed by a lifecycle plugin interface. Several
 * slots share one type: orderPlugin, fileService, orderPluginV3 and timeoutService are all
 * ProxyController; imageService, sessionService and surveyService are all StateController;
 * alarmService and versionService are both LoaderPlugin. A service is therefore told apart by the
 * field it sits in, not by its type. A caller reads a field directly and must check it for null
 * before each use.
 */
package app.message.registry;

import android.app.Activity;

import app.plugin.lifecycle.ActionPlugin;
import app.plugin.lifecycle.ContextHandler;
import app.plugin.lifecycle.ContextInitializer;
import app.plugin.lifecycle.ContextPlugin;
import app.plugin.lifecycle.LoaderPlugin;
import app.plugin.lifecycle.MapReporter;
import app.plugin.lifecycle.MessageListener;
import app.plugin.lifecycle.MessagePlugin;
import app.plugin.lifecycle.PluginProxy;
import app.plugin.lifecycle.ProxyController;
import app.plugin.lifecycle.ReadyPlugin;
import app.plugin.lifecycle.ResultChecker;
import app.plugin.lifecycle.SessionPlugin;
import app.plugin.lifecycle.Starter;
import app.plugin.lifecycle.StateController;
import app.plugin.lifecycle.StatusPlugin;

/**
 * 各插件服务的注册表，未注册的服务为null
 */
public class ServiceRegistry {

    /** Plays the game's web audio. */
    public interface AudioService {
        /**
         * Takes the activity to play on and the path of the audio to play.
         */
        void playAudio(Activity activity, String path);
    }

    /** The red-packet group chat. */
    public interface GroupService {
        void loadChatList();

        /**
         * Takes a chat id and a time string for that chat's messages.
         */
        void fetchGroupMsg(int chatId, String msgTime);
    }

    /** The red-packet account info. */
    public interface RedPacketService {
        void getUserSysInfo(String info);

        void getWeChatInfo(int type);
    }

    public static AudioService audioService;

    public static GroupService hbGroupManager;

    public static RedPacketService redPacketService;

    /**
     * Another field of this same type is orderPluginV3; they are separate slots, and setting one
     * leaves the other as it was.
     */
    public static ProxyController orderPlugin;

    public static MessageListener selfRegistry;

    public static ActionPlugin actionService;

    public static LoaderPlugin alarmService;

    public static MapReporter cacheService;

    public static ReadyPlugin cameraService;

    public static ResultChecker clockService;

    public static SessionPlugin dataService;

    public static PluginProxy eventService;

    public static ProxyController fileService;

    public static StateController imageService;

    public static Starter ioService;

    public static ContextPlugin locationService;

    public static MessagePlugin notificationService;

    public static ProxyController orderPluginV3;

    public static ContextInitializer paymentService;

    public static ContextHandler qbSdkService;

    public static StateController sessionService;

    public static StateController surveyService;

    public static ProxyController timeoutService;

    public static LoaderPlugin versionService;

    public static StatusPlugin videoService;
}
