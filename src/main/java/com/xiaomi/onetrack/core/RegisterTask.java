/*
 * Runnable that registers ReceiverRegistrar's receiver with the stored context.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

// Registers ReceiverRegistrar's receiver off the caller's thread.
public class RegisterTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegisterTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        // Calls the static register with the context; run does not use the registrar field.
        ReceiverRegistrar.register(context);
    }
}
