/*
 * Routes ad message events to callbacks held in three public maps that callers fill directly.
 * Handler events go to a MessageHandler found by the ad's id, falling back to its channel key;
 * channel events go to a ChannelListener found by channel key. Each notify method does one lookup
 * and one callback, and does nothing when no entry matches. completeMessage is the only step that
 * changes state: it fires onMessageSent, then drops the id-keyed entry.
 */
package ads.base.agent;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.model.BaseAd;
import app.assets.loader.DebugLog;
import app.cache.Singleton;
import ads.base.core.agent.HandlerRegistry;

import java.util.HashMap;

public class MessageDispatcher extends Singleton{

	public static interface MessageHandler {
		void onMessageReceived(AdInfo adInfo);
		void onMessageDelivered(AdInfo adInfo, AdRequestInfo requestInfo);
		void onMessageRead(AdInfo adInfo);
		void onMessageSent(AdInfo adInfo);
		void onMessageAcked(AdInfo adInfo);
	}
	public static interface ChannelListener {
		void onChannelMessage(AdInfo adInfo, AdRequestInfo requestInfo);
		void onChannelRemoved(AdInfo adInfo);
		void onChannelEnded();
	}

	public static MessageDispatcher instance() {
		return (MessageDispatcher) getInstance(MessageDispatcher.class);
	}

	public final HashMap<String, ChannelListener> listenersByKey;
	public final HashMap<String, MessageHandler> handlersByKey;
	/**
	 * completeMessage deletes entries here after firing onMessageSent, so id-keyed handlers serve
	 * one completion, while entries in handlersByKey stay in place.
	 */
	public final HashMap<Integer, MessageHandler> handlersById;

	public MessageDispatcher() {
		listenersByKey = new HashMap<String, ChannelListener>();
		handlersByKey = new HashMap<String, MessageHandler>();
		handlersById = new HashMap<Integer, MessageHandler>();
	}

	/**
	 * Delegates entirely to HandlerRegistry and leaves this dispatcher's maps untouched, so the
	 * returned ad is not registered for any events here.
	 */
	public BaseAd createHandler(String adFormat) {
		BaseAd adAgent = HandlerRegistry.instance()
				.createAd(adFormat);
		return adAgent;
	}

	/**
	 * Only the id entry is removed afterwards, so a handler matched through the channel key stays
	 * registered and receives later completions too.
	 */
	public void completeMessage(AdInfo adInfo) {
		DebugLog.logDebugTagged(
				HexDecryptUtils.decrypt(new byte[] {}, 153),
				Base64DecryptUtils.decrypt(new byte[] {}, 237) + handlersByKey.size());
		final MessageHandler messageHandler = findHandler(adInfo);
		if (messageHandler != null) {
			DebugLog.logDebugTagged(
					HexDecryptUtils.decrypt(new byte[] {}, 92),
					HexDecryptUtils.decrypt(new byte[] {}, 18));
			messageHandler.onMessageSent(adInfo);
			removeHandlerById(adInfo);
		}
	}

	public final void removeHandlerById(AdInfo adInfo) {
		if(adInfo == null) return;
		// The size check only skips the removal when the map is empty; removing a missing key
		// changes nothing either way.
		if (handlersById.size() > 0)  {
			handlersById.remove(Integer.valueOf(adInfo.getId()));
		}
	}

	// Handlers registered by id take precedence over those registered by channel key
	public final MessageHandler findHandler(AdInfo adInfo) {
		if(adInfo == null) return null;
		// Example: for an ad with id 5 and key "k", the handler under 5 wins even if "k" is also
		// mapped; otherwise handlersByKey.get("k") is returned, which may still be null.
		if (handlersById.size() > 0 && handlersById.containsKey(adInfo.getId())) {
			return handlersById.get(adInfo.getId());
		}
		else if (handlersByKey.size() > 0 && !TextUtils.isEmpty(adInfo.getChannelKey())) {
			return handlersByKey.get(adInfo.getChannelKey());
		}
		return null;
	}
	public final ChannelListener findChannelListener(AdInfo adInfo) {
		// A null ad or an empty key returns null before the map is read, so empty keys never match
		// a listener.
		if(adInfo == null || TextUtils.isEmpty(adInfo.getChannelKey())) return null;
		return listenersByKey.get(adInfo.getChannelKey());
	}

	/**
	 * Takes a raw key rather than an AdInfo, so none of the emptiness checks in
	 * findChannelListener apply here.
	 */
	public void notifyChannelClosed(String channelKey) {
		final ChannelListener channelListener = listenersByKey.get(channelKey);
		if (channelListener != null) {
			channelListener.onChannelEnded();
		}
	}

	public void notifyChannelRemoved(AdInfo adInfo) {
		final ChannelListener channelListener = findChannelListener(adInfo);
		if (channelListener != null) {
			channelListener.onChannelRemoved(adInfo);
		}
	}

	public void notifyMessageDelivered(AdInfo adInfo, AdRequestInfo requestInfo) {
		final MessageHandler messageHandler = findHandler(adInfo);
		if (messageHandler != null) {
			messageHandler.onMessageDelivered(adInfo, requestInfo);
		}
	}

	public void notifyMessageRead(AdInfo adInfo) {
		final MessageHandler messageHandler = findHandler(adInfo);
		if (messageHandler != null) {
			messageHandler.onMessageRead(adInfo);
		}
	}

	public void notifyMessageReceived(AdInfo adInfo) {
		final MessageHandler messageHandler = findHandler(adInfo);
		if (messageHandler != null) {
			messageHandler.onMessageReceived(adInfo);
		}
	}

	public void notifyMessageAck(AdInfo adInfo) {
		final MessageHandler messageHandler = findHandler(adInfo);
		DebugLog.logDebugTagged(
				HexDecryptUtils.decrypt(new byte[] {}, 31),
				Base64DecryptUtils.decrypt(new byte[] {}, 213));
		if (messageHandler != null) {
			DebugLog.logDebugTagged(
					HexDecryptUtils.decrypt(new byte[] {}, 77),
					HexDecryptUtils.decrypt(new byte[] {}, 63));
			messageHandler.onMessageAcked(adInfo);
		}
	}

	public void notifyChannelMessage(AdInfo adInfo, AdRequestInfo requestInfo) {
		final ChannelListener channelListener = findChannelListener(adInfo);
		if (channelListener != null) {
			channelListener.onChannelMessage(adInfo, requestInfo);
		}
	}
}
