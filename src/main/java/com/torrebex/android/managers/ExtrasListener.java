/*
 * Adapts a broadcast receiver into a plain callback: every broadcast delivered to the receiver
 * that getReceiver returns passes its intent extras to the subclass's onExtrasReceived.
 */
package com.torrebex.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ExtrasListener {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ExtrasListener.this.onExtrasReceived(intent.getExtras());
        }
    };

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public abstract void onExtrasReceived(final Bundle extras);
}
