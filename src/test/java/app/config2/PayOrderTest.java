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

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.PrefsUtils;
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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsUtils.prefs = null; // this test's own store: the unshipped orders stand under a hidden (here empty) key
        PrefsUtils.init(app);
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        Robolectric.buildActivity(UnityGameActivity.class).setup(); // the game screen: it sets up the bridge and hears pay results
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(game);
        // the fee config's file name is hidden: its entry is given as the reader holds entries
        XmlConfigReader fee = PayFacade.getInstance().getDefaultFeeInfo();
        if (fee.findEntry(7) == null) {
            XmlConfigReader.Entry gold = new XmlConfigReader.Entry();
            gold.setId(7);
            gold.setName("Gold");
            gold.setScale(6);
            fee.entries.add(gold);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
    }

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
        EventArgs result = order(7, 11);
        assertEquals(7, result.getArgs()[1]);
        assertEquals("Gold", result.getArgs()[2]);
        String orderId = (String) result.getArgs()[3];
        assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains(orderId));
        String toUnity = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
        assertTrue(toUnity, toUnity.contains("Gold") && toUnity.endsWith(orderId));

        GameSdkBridge.getInstance().showPayFailDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Gold", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aPaidOrderIsKeptRestoredAndConsumedOnce() {
        BillingChannel paid = new BillingChannel(11) {
            @Override
            protected boolean isPaid(DisplaySettings settings) {
                return true;
            }
        };
        paid.activate(app);
        try {
            EventArgs result = order(7, 11);
            String orderId = (String) result.getArgs()[3];
            assertTrue(PayFacade.getInstance().getUnshippedOrderList().contains(orderId));

            final List<PayParams> restored = new ArrayList<>();
            PayService.getInstance().setRestoreCallback(restored::add);
            PayFacade.getInstance().checkOrderId(orderId);
            assertEquals(1, restored.size());
            assertEquals(orderId, restored.get(0).getOrderId());
            assertEquals(0, restored.get(0).getResultCode());

            assertTrue(PayFacade.getInstance().consumeOrderLocked(orderId).length() > 0);
            assertEquals("", PayFacade.getInstance().consumeOrderLocked(orderId));
            assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains(orderId));
            PayFacade.getInstance().checkOrderId(orderId);
            assertEquals(1, restored.size());
        } finally {
            new BillingChannel(11).activate(app);
        }
    }

    @Test
    public void unknownProductAndMissingChannelFailThroughTheResult() {
        EventArgs unknown = order(999, 11);
        assertEquals(999, unknown.getArgs()[1]);
        assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains((String) unknown.getArgs()[3]));

        EventArgs noChannel = order(7, 12);
        assertEquals(7, noChannel.getArgs()[1]);
        assertFalse(PayFacade.getInstance().getUnshippedOrderList().contains((String) noChannel.getArgs()[3]));
    }
}
