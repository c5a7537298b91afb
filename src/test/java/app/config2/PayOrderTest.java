/*
 * Drives pay orders end to end on the Robolectric main looper. The game screen activity is built,
 * and a subscriber on the default EventBus collects events of type 11. Each order goes through
 * GameSdkBridge.orderPay, and the looper is drained after it. Prices come from fee readers handed
 * out by PayFacade, which setUp fills with entry 7 when it is absent. The tests then check the
 * result arguments, the screen's unshipped order list, consumption and replenishment, the
 * UnityPlayer messages, and values read from the app config.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.channel.billing.BillingChannel;
import com.dalranex.UnityGameActivity;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.assets.loader.PrefsUtils;
import app.config.xml.XmlConfig;
import app.core.AppSdkManager;
import app.sdk.bridge.EventArgs;
import app.sdk.bridge.GameSdkBridge;

/** Orders as the game places them through the bridge, the billing stand-in's answer and the result back to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    public static class Game {
        final List<EventArgs> payResults = new ArrayList<>();

        @Subscribe
        public void onEvent(EventArgs event) {
            if (event.getType() == 11) {
                payResults.add(event);
            }
        }
    }

    private final Game game = new Game();
    private Application app;
    private UnityGameActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsUtils.prefs = null; // a fresh install: the static store would still hold the flags an earlier test's game set
        PrefsUtils.init(app);
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        screen = Robolectric.buildActivity(UnityGameActivity.class).setup().get(); // the game screen: it sets up the bridge and hears pay results
        shadowOf(Looper.getMainLooper()).idle();
        // Registered only after the screen is built and the looper is idle, so events posted
        // during start-up are not recorded.
        EventBus.getDefault().register(game);
        // the fee config's tag names are hidden: its entry is given as the reader holds entries
        giveEntry(PayFacade.getInstance().getDefaultFeeInfo(), 7, "Gold", 6);
    }

    /**
     * Adds the entry only when its id is absent, so running setUp again against the same reader
     * does not stack duplicates; the price goes into the entry's scale.
     */
    private static void giveEntry(XmlConfigReader fee, int id, String name, float price) {
        if (fee.findEntry(id) == null) {
            XmlConfigReader.Entry entry = new XmlConfigReader.Entry();
            entry.setId(id);
            entry.setName(name);
            entry.setScale(price);
            fee.entries.add(entry);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
    }

    /**
     * Clears both the result list and UnityPlayer.messages so each call sees only its own output.
     * It then places the order with 1 and an empty string as the other arguments and drains the
     * looper for the posted work. It requires exactly one result before returning it.
     */
    private EventArgs order(int productId, int payType) {
        game.payResults.clear();
        UnityPlayer.messages.clear();
        GameSdkBridge.getInstance().orderPay(productId, 1, payType, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, game.payResults.size());
        return game.payResults.get(0);
    }

    @Test
    public void billingAnswersUnpaidAndTheGameGetsTheFailureAndThePayFailDialog() {
        // what the game stores under its own keys lists no order as unshipped
        screen.setTrackArtifact("{\"9001\":\"{}\"}");
        assertEquals("{}", screen.getUnshippedOrderList());
        // Consuming an id that is not in the list gives the empty string.
        assertEquals("", screen.consumePayOrder("9001"));
        screen.setPayZfbFirst();

        // Argument 1 holds the product id, argument 2 the name from the fee entry, and argument 3
        // the generated order id.
        EventArgs result = order(7, 11);
        assertEquals(7, result.getArgs()[1]);
        assertEquals("Gold", result.getArgs()[2]);
        String orderId = (String) result.getArgs()[3];
        // The unpaid answer leaves the order out of the unshipped list, so consuming it gives the
        // empty string.
        assertEquals("{}", screen.getUnshippedOrderList());
        assertEquals("", screen.consumePayOrder(orderId));
        // The text of the last message to UnityPlayer sits at index 2; it has to name the product
        // and end with the order id.
        String toUnity = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
        assertTrue(toUnity, toUnity.contains("Gold") && toUnity.endsWith(orderId));

        GameSdkBridge.getInstance().showPayFailDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown through the looper, so it is read only after idle; its message is
        // the product name of the order that failed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Gold", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anOrderOfATypeIsPricedFromThatTypesFeeConfig() {
        // Entry 8 goes into the reader that PayFacade returns for 1, not into the default reader,
        // and the order's result still carries its name.
        giveEntry(PayFacade.getInstance().getFeeInfo(1), 8, "Gems", 3);
        EventArgs result = order(8, 11);
        assertEquals(8, result.getArgs()[1]);
        assertEquals("Gems", result.getArgs()[2]);
    }

    @Test
    public void aPaidOrderIsListedAndReplenishedUntilTheGameConsumesIt() {
        // An anonymous channel for pay type 11 whose isPaid always answers true; activating it
        // replaces the unpaid answer.
        BillingChannel paid = new BillingChannel(11) {
            @Override
            protected boolean isPaid(DisplaySettings settings) {
                return true;
            }
        };
        paid.activate(app);
        try {
            String orderId = (String) order(7, 11).getArgs()[3];
            assertTrue(screen.getUnshippedOrderList().contains(orderId));

            game.payResults.clear();
            screen.replenishmentPayOrder();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, game.payResults.size());
            assertEquals(orderId, game.payResults.get(0).getArgs()[3]);

            // The first consume returns a non-empty record and removes the order. A second consume
            // of the same id then gives the empty string, and replenishment sends nothing.
            assertTrue(screen.consumePayOrder(orderId).length() > 0);
            assertEquals("", screen.consumePayOrder(orderId));
            assertFalse(screen.getUnshippedOrderList().contains(orderId));
            game.payResults.clear();
            screen.replenishmentPayOrder();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(game.payResults.isEmpty());
        } finally {
            // Activating a plain channel for 11 brings back the unpaid answer for later tests,
            // even when an assertion above fails.
            new BillingChannel(11).activate(app);
        }
    }

    @Test
    public void marketTypeAndTheMoreGameButtonFollowTheAppConfig() throws Exception {
        assertEquals(0, screen.getMarketType());
        assertFalse(screen.isMoreGameBtn());
        // the app config's file name is hidden: its parsed form is handed to the hub as startAll keeps it
        Field config = AppSdkManager.class.getDeclaredField("config");
        config.setAccessible(true);
        // Reflection writes the private config field of the AppSdkManager singleton; the screen
        // picks up the new values without being rebuilt.
        config.set(AppSdkManager.getInstance(), XmlConfig.xmlParse(
                "<config><market_type>2</market_type><more_game_url>https://example.com/more</more_game_url></config>"));
        assertEquals(2, screen.getMarketType());
        assertTrue(screen.isMoreGameBtn());
    }

    @Test
    public void unknownProductAndMissingChannelFailThroughTheResult() {
        // An unknown product id still produces exactly one result, carrying that id, and the order
        // is not listed as unshipped.
        EventArgs unknown = order(999, 11);
        assertEquals(999, unknown.getArgs()[1]);
        assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains((String) unknown.getArgs()[3]));

        // No channel was activated for pay type 12, so this order fails the same way.
        EventArgs noChannel = order(7, 12);
        assertEquals(7, noChannel.getArgs()[1]);
        assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains((String) noChannel.getArgs()[3]));
    }
}
