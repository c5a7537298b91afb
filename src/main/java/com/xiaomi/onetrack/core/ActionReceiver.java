/*
 * Listens for broadcasts. When the intent's action matches one of two decoded action strings, it
 * picks a decoded message based on the action and writes it to the info log. Any other action is
 * ignored.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

/**
 * 广播接收器，收到注册的广播时记录日志
 */
public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
            String command;
            // This inner test picks the message. An action equal to this decoded string gets the
            // first message, and every other accepted action gets the second.
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                command = Base64DecryptUtils.decrypt(new byte[]{}, 75);
            } else {
                command = Base64DecryptUtils.decrypt(new byte[]{}, 1);
            }
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 204), command);
        }
    }
}
