// Stand-in for the Samsung Accessory File Transfer SDK's SAFileTransfer (vendor library, not
// served): a file sent to the paired watch is copied into the watch's storage, the app's folder
// "accessory_<peer id>" (getDir), and the transfer reports its progress and completion to the
// listener. The watch offers no file of its own.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SAFileTransfer {
    public static final int ERROR_NONE = 0;

    private final EventListener listener;
    private final Context context;
    private int lastTransactionId;

    public SAFileTransfer(SAAgent agent, EventListener listener) {
        this.listener = listener;
        this.context = agent;
    }

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        this.listener = listener;
        this.context = agent.getApplicationContext();
    }

    /** Copies the file to the watch; progress and completion are reported afterwards. */
    public int send(SAPeerAgent peerAgent, final String filePath) {
        File file = new File(filePath);
        File storage = context.getDir("accessory_" + peerAgent.getPeerId(), Context.MODE_PRIVATE);
        try {
            Files.copy(file.toPath(), new File(storage, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot send " + filePath, e);
        }
        final int transactionId = ++lastTransactionId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Progress jumps straight to 100, with none of the intermediate values the SDK
                // reports while sending.
                listener.onProgressChanged(transactionId, 100);
                listener.onTransferCompleted(transactionId, filePath, ERROR_NONE);
            }
        });
        return transactionId;
    }

    public void receive(int transactionId, String savePath) {
    }

    public void reject(int transactionId) {
    }

    public void cancel(int transactionId) {
    }

    /** Every transfer completes as it is sent, so cancelling everything is done at once. */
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
