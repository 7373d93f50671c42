/*
 * Wraps one SAFileTransfer built against the given agent and routes its events to a single
 * TransferInterface. An incoming transfer request is accepted only when the interface returns a
 * save path; otherwise it is rejected. Completion, progress and cancel-all events are forwarded to
 * the interface. The transferring flag is set when a receive is accepted and cleared on completion
 * or cancel-all, and while it is set the interface cannot be swapped. Setting an interface hands
 * it the file transfer object at once, which is what lets a sender begin.
 */
package com.torrebex.android.partners.samsung.provider;

import com.torrebex.android.pear.util.Logger;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public class GEARTransferHandler implements SAFileTransfer.EventListener {

    public interface TransferInterface {
        String resolveReceivePath(String name);
        void onTransferStarted(SAFileTransfer fileTransfer);
        void onTransferComplete(String name);
        void onProgress(int value);
        void onFileSent(String name);
        void onError();
        void onCancel();
    }

    //region Members
    private SAFileTransfer fileTransfer;
    private TransferInterface transferInterface;
    /**
     * True from accepting an incoming transfer until its completion or a cancel-all; outgoing
     * sends made through the handed-out SAFileTransfer never set it.
     */
    private boolean transferring;
    //endregion

    //region Constructor

    GEARTransferHandler(SAAgent agent) {
        transferring = false;
        fileTransfer = new SAFileTransfer(agent, this);
    }

    GEARTransferHandler(SAAgentV2 agent) {
        transferring = false;
        fileTransfer = new SAFileTransfer(agent, this);
    }
    //endregion

    //region Public Methods

    boolean setTransferInterface(TransferInterface transferInterface) {
        if (transferring) {
            // can't set transfer interface while transferring!
            return false;
        }

        this.transferInterface = transferInterface;
        if (this.transferInterface != null) {
            // Handing over the transfer object here is what a sender waits for to start sending; a
            // null interface just clears the slot and still returns true.
            this.transferInterface.onTransferStarted(fileTransfer);
        }
        return true;
    }

    public void close() {
        fileTransfer.close();
        transferInterface = null;
    }

    void cancelAll() {
        fileTransfer.cancelAll();
    }

    void notifyTransferComplete(String name) {
        if (transferInterface != null) {
            transferInterface.onTransferComplete(name);
        }
    }
    //endregion

    //region EventListener
    @Override
    public void onTransferRequested(int i, String s) {
        Logger.info("GEARTransferHandler", "onTransferRequested: tr id : " + i + " file name : " + s);
        if (transferInterface != null) {
            // The interface chooses where the file is saved; a null path means it declines the
            // file, so the request is rejected and reported as an error.
            String savePath = transferInterface.resolveReceivePath(s);

            if (savePath != null) {
                fileTransfer.receive(i, savePath);
                transferring = true;
            }
            else {
                fileTransfer.reject(i);
                transferInterface.onError();
            }
        }
        else {
            // With no listener there is nothing to choose a path or report to, so every request is
            // rejected.
            fileTransfer.reject(i);
        }
    }

    @Override
    public void onTransferCompleted(int i, String s, int error) {
        Logger.info("GEARTransferHandler", "onTransferCompleted: tr id : " + i + " file name : " + s + " error : " + error);
        // Error codes 0 and 9 are both forwarded as a successful send; any other code goes to
        // onError.
        if ((error == 0 || error == 9) && transferInterface != null) {
            transferInterface.onFileSent(s);
        }
        else if (transferInterface != null) {
            transferInterface.onError();
        }
        // Cleared for every completion, successful or not, so a new interface can be set
        // afterwards.
        transferring = false;
    }

    @Override
    public void onProgressChanged(int i, int i1) {
        Logger.debug("GEARTransferHandler", "onProgressChanged : " + i1 + " for transaction : " + i);
        if (transferInterface != null) {
            transferInterface.onProgress(i1);
        }
    }

    @Override
    public void onCancelAllCompleted(int errorCode) {
        Logger.error("GEARTransferHandler", "onCancelAllCompleted: Error Code " + errorCode);
        if (transferInterface != null) {
            transferInterface.onCancel();
        }
        transferring = false;
    }
    //endregion

}
