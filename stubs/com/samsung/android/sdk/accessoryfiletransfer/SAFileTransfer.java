// Stand-in for the Samsung Accessory File Transfer SDK's SAFileTransfer (vendor library, not served): with no watch connected, no file moves.
package com.samsung.android.sdk.accessoryfiletransfer;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class SAFileTransfer {
    public static final int ERROR_NONE = 0;

    private final EventListener listener;

    public SAFileTransfer(SAAgent agent, EventListener listener) {
        this.listener = listener;
    }

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        this.listener = listener;
    }

    public int send(SAPeerAgent peerAgent, String filePath) {
        throw new IllegalArgumentException("No watch connected");
    }

    public void receive(int transactionId, String savePath) {
    }

    public void reject(int transactionId) {
    }

    public void cancel(int transactionId) {
    }

    /** Nothing is in flight, so cancelling everything is done at once. */
    public void cancelAll() {
        listener.onCancelAllCompleted(ERROR_NONE);
    }

    public void close() {
    }

    public interface EventListener {
        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int errorCode);

        void onTransferRequested(int transactionId, String fileName);

        void onCancelAllCompleted(int errorCode);
    }
}
