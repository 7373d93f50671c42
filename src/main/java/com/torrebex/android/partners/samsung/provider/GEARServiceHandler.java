/*
 * Adapts the accessory SDK socket callbacks into a two-method listener: incoming bytes go to
 * onReceiveData and a lost service connection goes to onConnectionLost, while errors are only
 * logged. The listener is set after construction through setServiceInterface and cleared on close,
 * and callbacks that arrive with no listener set are dropped.
 */
package com.torrebex.android.partners.samsung.provider;

import com.torrebex.android.pear.util.Logger;
import com.samsung.android.sdk.accessory.SASocket;

public class GEARServiceHandler extends SASocket {

    //region Members
    private static final String TAG = "GEARServiceHandler";
    private GEARServiceHandlerInterface serviceHandlerInterface;
    //endregion

    //region Constructor
    public GEARServiceHandler() {
        super(GEARServiceHandler.class.getName());
    }

    @Override
    public void close() {
        super.close();
        // Cleared after the socket closes, so any later receive or connection-lost callback finds
        // no listener and does nothing.
        serviceHandlerInterface = null;
    }
    //endregion

    //region SASocket methods
    @Override
    public void onError(int i, String s, int i1) {
        Logger.error(TAG, s);
    }

    @Override
    public void onReceive(int i, byte[] bytes) {
        if (serviceHandlerInterface != null) {
            serviceHandlerInterface.onReceiveData(bytes);
        }
    }

    @Override
    protected void onServiceConnectionLost(int errorCode) {
        if (serviceHandlerInterface != null) {
            serviceHandlerInterface.onConnectionLost();
        }
    }
    //endregion

    //region GEARServiceHandlerInterface

    public interface GEARServiceHandlerInterface {
        void onReceiveData(byte[] data);
        void onConnectionLost();
    }

    /**
     * Replaces any earlier listener; passing null silences the receive and connection-lost
     * callbacks.
     */
    public void setServiceInterface(GEARServiceHandlerInterface serviceHandlerInterface) {
        this.serviceHandlerInterface = serviceHandlerInterface;
    }
    //endregion

}
