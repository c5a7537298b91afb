package app.config2;

import com.channel.base.PayError;
import com.channel.billing.BillingChannel;
import com.pay.order.PayDialogChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.core.AppSdkManager;

/**
 * The pay channels by channel id: the channel dialog (13) and the billing services behind it (11, 10).
 * A channel registers itself through notifyChannelChanged when it activates.
 */
public class GameSdk {

    private static GameSdk sharedInstance;

    private final LinkedHashMap<Integer, PayError> channels = new LinkedHashMap<Integer, PayError>();

    public static synchronized GameSdk getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GameSdk();
            sharedInstance.activate(new PayDialogChannel());
            sharedInstance.activate(new BillingChannel(11));
            sharedInstance.activate(new BillingChannel(10));
        }
        return sharedInstance;
    }

    private void activate(PayError channel) {
        channel.activate(AppSdkManager.getInstance().getContext());
    }

    public synchronized PayError findChannel(int channelId) {
        return channels.get(channelId);
    }

    public synchronized void notifyChannelChanged(PayError channel) {
        channels.put(channel.getChannelId(), channel);
    }

    /** The first available channel, in the order they were registered. */
    public synchronized PayError getDefaultChannel() {
        for (PayError channel : new ArrayList<PayError>(channels.values())) {
            if (channel.isAvailable()) {
                return channel;
            }
        }
        return null;
    }

    /** The player's game info for channels that take it; none of the registered channels does. */
    public void notifyChannelEvent(String userId, String userName, int userLevel, String serverName, String roleId,
                                   String roleName, int roleVipLevel, int userMoney, String roleCreateTime) {
    }
}
