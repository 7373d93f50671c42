/*
 * Receives one session's result file from the watch through the transfer handler's callbacks: it
 * picks a cache path for the incoming file, copies the file into the session's storage once it
 * arrives, and reports the session id after both the file and the overall transfer finish. A
 * single GEARResults object holds the session state; completion, cancel or error clears it, after
 * which every callback does nothing.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;

import com.google.common.io.Files;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.storage.SessionProvider;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import java.io.File;
import java.lang.ref.WeakReference;

public class GEARResultTransfer implements GEARTransferHandler.TransferInterface {
    private ResultTransferInterface transferListener;

    private WeakReference<Context> contextReference;
    /**
     * Null after completion, cancel or error, so each callback checks it first.
     */
    private GEARResults results;

    public interface ResultTransferInterface {
        void onTransferComplete(String sessionId);
    }

    public GEARResultTransfer(Context context, String sessionId, ResultTransferInterface transferListener) {
        this.contextReference = new WeakReference<>(context);
        this.transferListener = transferListener;
        this.results = new GEARResults(sessionId);
    }

    @Override
    public void onTransferStarted(SAFileTransfer fileTransfer) {
        // we don't really care about the request
    }

    @Override
    public void onProgress(int progress) {
        // doesn't keep track of progress
    }

    @Override
    public void onFileSent(String path) {
        if (this.results == null) return;

        if (path != null) {
            // Copies from the cache path chosen in resolveReceivePath into the session file given
            // by SessionProvider under a fixed temp sensor id.
            File receivedFile = SessionProvider.getSessionFile(this.contextReference.get(), "sensor_temp_id", results.sessionId, path);
            File pendingFile = new File(this.results.filePath);
            if (receivedFile != null) {
                try {
                    File parent = receivedFile.getParentFile();
                    if (!parent.exists() && !parent.mkdirs()) {
                        Logger.debug("GEARResultTransfer", "Could not create path: " + parent);
                    }
                    Files.copy(pendingFile, receivedFile);

                    Logger.debug("GEARResultTransfer", "onTransferCompleted: File moved to: " + receivedFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared even when path is null or the copy failed, so completion can still be reported.
        this.results.transferring = false;

        this.notifyIfReady();
    }

    @Override
    public String resolveReceivePath(String fileName) {
        if (this.results == null) return null;
        // Marks that a file is coming; notifyIfReady waits until onFileSent clears this.
        this.results.transferring = true;
        // strip out all but the name in case it is part of a path
        File outFile = new File(fileName);
        // Only the last name part is kept, so a name such as a/b/x.json is stored as x.json in the
        // external cache dir.
        String file = new File(this.contextReference.get().getExternalCacheDir(), outFile.getName()).getAbsolutePath();
        this.results.filePath = file;
        return file;
    }

    @Override
    public void onCancel() {
        if (this.results != null) {
            SessionProvider.deleteSessionFilesIn(this.contextReference.get(), "sensor_temp_id", this.results.sessionId);
        }
        this.results = null;
    }

    @Override
    public void onError() {
        if (this.results != null) {
            SessionProvider.deleteSessionFilesIn(this.contextReference.get(), "sensor_temp_id", this.results.sessionId);
        }
        this.results = null;
    }

    @Override
    public void onTransferComplete(String path) {
        if (this.results == null) return;
        this.results.transferComplete = true;
        this.notifyIfReady();
    }

    private void notifyIfReady() {
        if (this.results == null) return;
        // Example: if onTransferComplete arrives while a file is still in flight, nothing happens
        // until onFileSent clears transferring and calls this again.
        if (this.results.transferComplete && !this.results.transferring) {
            Logger.info("GEARResultTransfer", "Result transfer complete, adding!");
            if (this.transferListener != null) {
                this.transferListener.onTransferComplete(this.results.sessionId);
            }
            this.results = null;
        }
    }

    /**
     * Per-session state; filePath is set by resolveReceivePath and read by onFileSent.
     */
    private class GEARResults {
        public String sessionId;
        public boolean transferComplete;
        public boolean transferring;
        public String filePath;

        public GEARResults(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
