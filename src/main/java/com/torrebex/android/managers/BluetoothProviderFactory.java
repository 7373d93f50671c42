/*
 * Builds the Bluetooth ServiceCallbacks. It first looks up a class by its fully qualified name and
 * constructs it reflectively with the Context. If that class is absent or cannot be built, it
 * falls back to BluetoothController.createController.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.torrebex.android.pear.ServiceCallbacks;
import com.torrebex.android.sensors.bluetooth.BluetoothController;

import java.lang.reflect.Constructor;

public class BluetoothProviderFactory {
    public static ServiceCallbacks createBluetoothProvider(final Context context) {
        ServiceCallbacks callbacks = null;
        Class<?> cls = null;

        try {
            cls = Class.forName("com.torrebex.android.sensors.bluetooth.a");
        } catch (ClassNotFoundException cnf) {
        }

        if (cls != null) {
            try {
                Constructor<?> ctor = cls.getConstructor(Context.class);
                // Any failure here leaves callbacks null so the fallback below runs, including a
                // missing (Context) constructor or a ClassCastException when the class does not
                // implement ServiceCallbacks.
                callbacks = (ServiceCallbacks) ctor.newInstance(context);
            } catch (Exception e) {
                // ignore
            }
        }

        if (callbacks == null) {
            callbacks = BluetoothController.createController(context);
        }

        return callbacks;
    }
}
