/*
 * Sends the files listed in a device event's tags to a peer agent one at a time, starting only
 * when the transfer handler passes over its SAFileTransfer through onTransferStarted. The head of
 * the tag list is the file in flight: a confirmed send removes and deletes it, reports progress as
 * the fraction of the original count done, and sends the next. Missing files and failed sends are
 * skipped. Each send arms a three-second timer that cancels that transfer and calls sendNextFile
 * again unless a progress or sent callback clears it first. An empty list tells the controller it
 * is disconnected and calls onComplete; errors and cancels delete all remaining files and drop
 * every reference.
 */
package com.torrebex.android.partners.samsung.provider;

import android.os.Handler;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.SensorDevice;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.File;
import java.lang.ref.WeakReference;

public class GEARWorkoutTransfer implements GEARTransferHandler.TransferInterface {

    //region Constants
    private static final int TIMEOUT_DELAY = 3000;
    //endregion

    public interface WorkoutTransferInterface {
        void onComplete();
        void onError();
    }

    //region Members
    private SAPeerAgent peerAgent;
    private SensorDevice.DeviceEvent transfer;
    private SAFileTransfer fileTransfer;
    private WorkoutTransferInterface listener;
    private Handler timeoutHandler;
    /**
     * Tag count taken at construction and used as the progress denominator while the tag list
     * itself shrinks.
     */
    private int totalFiles;
    //endregion

    //region Constructor
    public GEARWorkoutTransfer(SAPeerAgent peerAgent, SensorDevice.DeviceEvent transfer,
                               WorkoutTransferInterface listener) {
        this.peerAgent = peerAgent;
        this.transfer = transfer;
        this.listener = listener;
        // The event and its tag list must be non-null here, as both are dereferenced at
        // construction.
        totalFiles = this.transfer.tags.size();
    }
    //endregion

    //region Private Methods
    private void sendNextFile() {
        if (transfer == null) {
            Logger.error("GEARWorkoutTransfer", "Error, transfer object is null");
            return;
        }

        // Each unusable entry is removed before recursing, so the recursion always shrinks the
        // list and stops once it is empty.
        if (transfer.tags.size() > 0) {
            String path = transfer.tags.get(0);
            File file = new File(path);
            if (file.exists()) {
                try {
                    // The returned transaction id is what the timeout cancels if no progress or
                    // completion arrives in time.
                    int trId = fileTransfer.send(peerAgent, path);
                    startTimeout(trId);
                } catch (Exception ex) {
                    Logger.error("GEARWorkoutTransfer", "Could not send file, skip: " + path);
                    // A file that fails to send is dropped from the list and deleted from disk,
                    // whereas a missing file only leaves the list.
                    transfer.tags.remove(0);
                    file.delete();
                    sendNextFile();
                }
            }
            else {
                Logger.error("GEARWorkoutTransfer", "File don't exists, skip: " + path);
                transfer.tags.remove(0);
                sendNextFile();
            }
        }
        else {
            // All files are done: the controller is told it is disconnected before references are
            // cleared and the listener is called.
            transfer.controller.onDisconnected();
            transfer = null;
            peerAgent = null;

            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    private void deleteAllFiles() {
        if (transfer != null) {
            for (String path : this.transfer.tags) {
                File file = new File(path);
                file.delete();
            }
            transfer.tags.clear();
        }
    }

    private void startTimeout(int trId) {
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread that has one.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new TimeoutHandler(this, fileTransfer, trId), TIMEOUT_DELAY);
    }
    //endregion

    //region TransferInterface
    @Override
    public String resolveReceivePath(String name) {
        // Always null, so the transfer handler rejects any incoming transfer request while this is
        // its interface.
        return null;
    }

    @Override
    public void onTransferStarted(SAFileTransfer transfer) {
        // Sending cannot begin until the transfer object arrives, so the first send is started
        // here.
        fileTransfer = transfer;
        sendNextFile();
    }

    @Override
    public void onTransferComplete(String name) {
    }

    @Override
    public void onProgress(int value) {
        // Any progress counts as the peer responding, so the pending timeout is cancelled and is
        // not re-armed for the rest of this file.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
    }

    @Override
    public void onFileSent(String name) {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;

        if (transfer != null) {
            // The head entry is the file that just went out; with 4 files at the start, after the
            // first is sent 3 remain, so the level is (4 - 3) / 4 = 0.25.
            String fileName = transfer.tags.remove(0);
            File file = new File(fileName);
            file.delete();

            if (totalFiles > 0 && transfer.controller != null) {
                float level = (totalFiles - transfer.tags.size())/(float)totalFiles;
                transfer.controller.onLevelChanged(level);
            }
            sendNextFile();
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onError();
        }

        if (transfer != null && transfer.controller != null) {
            // On failure the controller is set back to connected, in contrast to the disconnected
            // call made when every file succeeds.
            transfer.controller.onConnected();
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;

        // Every remaining file is deleted from disk, not just the one in flight.
        deleteAllFiles();

        // With transfer null, a later sendNextFile or onFileSent call finds nothing to act on and
        // stops.
        transfer = null;
        listener = null;
        peerAgent = null;
        fileTransfer = null;
    }

    @Override
    public void onCancel() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;

        // Same teardown as onError, but neither the listener nor the controller is notified.
        deleteAllFiles();

        transfer = null;
        listener = null;
        peerAgent = null;
        fileTransfer = null;
    }
    //endregion

    private static final class TimeoutHandler implements Runnable {

        //region Members
        private WeakReference<GEARWorkoutTransfer> transferRef;
        private WeakReference<SAFileTransfer> fileTransferRef;
        private int transferId;
        //endregion

        //region Constructor
        TimeoutHandler(GEARWorkoutTransfer transfer,
                       SAFileTransfer fileTransfer, int trId) {
            // Weak references let both objects be collected while the timer is pending; if the
            // file transfer is gone nothing happens, and if only the workout transfer is gone the
            // cancel still runs but no further send follows.
            transferRef = new WeakReference<>(transfer);
            fileTransferRef = new WeakReference<>(fileTransfer);
            transferId = trId;
        }
        //endregion

        //region TimeoutHandler methods
        @Override
        public void run() {
            if (fileTransferRef != null) {
                SAFileTransfer fileTransfer = fileTransferRef.get();
                if (fileTransfer != null) {
                    Logger.error("GEARWorkoutTransfer", "TIMEOUT - Cancel file : " + transferId);
                    // sendNextFile then sends whatever path is at the head of the tag list, which
                    // this cancel does not remove.
                    fileTransfer.cancel(transferId);

                    if (transferRef != null && transferRef.get() != null) {
                        transferRef.get().sendNextFile();
                    }
                }
            }
        }
        //endregion

    }
}
