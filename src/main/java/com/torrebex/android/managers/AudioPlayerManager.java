/*
 * Plays spoken audio prompts over a background feed player, using one HandlerThread that owns two
 * MediaPlayers. One player serves a first-in, first-out prompt queue, and the other serves a
 * priority queue that plays while the main prompt is paused. The manager's public methods check or
 * resolve paths on the caller's thread and then post numbered messages for play, stop, pause,
 * resume and volume, so every queue change and player call runs on that thread in the order sent.
 * Starting any prompt pauses the shared feed controller, and emptying the queues sends it
 * seekForward. The player thread reaches the controller and the one-shot completion listener
 * through getInstance, so the static instance must stay set while messages run.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.storage.FeedPlayer;
import com.torrebex.android.storage.Player;

import fm.feed.android.playersdk.FeedAudioPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The manager owns the feed controller and one PlayerThread, and forwards all prompt playback to
 * that thread.
 */
public class AudioPlayerManager extends PearManager<AudioPlayerManager> {

    /**
     * The player thread pauses this controller whenever a prompt starts and calls seekForward on
     * it when the queues run dry.
     */
    private Player controller = null;
    private static volatile AudioPlayerManager instance = null;
    private PlayerThread playerThread = null;
    /**
     * One-shot listener: the next completion on either player, main or priority, calls it with
     * that queue's head path and then clears it. It therefore reports whichever file finishes
     * next, which is not always the file passed with it.
     */
    private CompletionListener completionListener = null;

    public interface CompletionListener {
        void onComplete(String path);
    }

    /**
     * The player thread reads the saved volume through LocalSettingsManager in its constructor, so
     * that manager must already return an instance here.
     */
    public AudioPlayerManager(Context c) {
        super(c);
        controller = new FeedPlayer(new FeedAudioPlayer());
        // start the background thread that drives playback
        playerThread = new PlayerThread(c);
        playerThread.start();
    }

    /**
     * Returns the instance recorded by setInstance. After onDestroy it throws again, and that
     * includes calls made from the player thread.
     */
    public static AudioPlayerManager getInstance() {
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            // Only a controller that reports itself unprepared is sent seekBack on resume; a
            // prepared one is left as it is.
            if (!controller.isPrepared()) {
                controller.seekBack();
            }

        }

    }

    public void stopAudio() {
        // stop all playback and clear the queues
        playerThread.requestStop();
    }

    public Player getController() {
        return controller;
    }

    static private void logMessage(String msg) {
        Logger.d("PEARAudioPlayer", msg);
    }

    /**
     * Writes the volatile static that getInstance reads and that onDestroy sets back to null.
     */
    @Override
    protected void setInstance(AudioPlayerManager inst) {
        instance = inst;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        completionListener = null;

        // quit drops pending messages and releases both players on the player thread. The instance
        // is cleared last, and getInstance throws from then on.
        if (playerThread != null) {
            playerThread.quit();
            playerThread = null;
        }

        instance = null;
    }
    
    /**
     * Saves the level under audioCoachVolume so that the next PlayerThread starts with it, then
     * applies it live. Only the main prompt player gets the new level. A level of 0.0 makes
     * playNext drop queued prompts instead of playing them.
     */
    public void setVolume(double volume) {
        LocalSettingsManager.getInstance().setDouble("audioCoachVolume", volume);
        if (playerThread != null) {
            playerThread.setVolume(volume);
        }
    }

    public synchronized void playPrompt(String audioPath) {
        // The literal string "null" is rejected as a path, along with null and the empty string.
        if (audioPath == null || audioPath.isEmpty() || audioPath.equals("null")) {
            // Prompt invalid don't do anything
            logMessage("playPrompt() ERROR invalid audioPath");
            return;
        }

        playerThread.playFile(audioPath);
    }

    /**
     * Each name is resolved with myId through UrlManager. Names that are null, or that resolve to
     * null, are skipped, and each remaining name is posted as its own message, so the files queue
     * in list order. For example, [a, null, b] with b unresolvable posts only the resolved a.
     */
    public synchronized void pushAudioFiles(ArrayList<String> audioFiles, String myId) {
        if (audioFiles == null || audioFiles.size() <= 0) {
            return;
        }

        logMessage("pushAudioFile() audioFiles.size(): " + audioFiles.size());
        for (int i = 0; i < audioFiles.size(); i++) {
            String fileName = audioFiles.get(i);
            if (fileName == null) {
                continue;
            }
            String parsedFile = UrlManager.getInstance().resolveUrl(fileName, myId);
            if (parsedFile == null) {
                continue;
            }
            logMessage("pushAudioFile() parsedFile: " + parsedFile);
            playerThread.playFile(parsedFile);
        }
    }

    /**
     * Here only the literal "null" is rejected. The listener replaces any earlier one and fires on
     * the next completion of either player, so it reports this file only when nothing is queued
     * ahead of it.
     */
    public synchronized void playPromptWithListener(String audioPath, CompletionListener listener) {
        if (audioPath.equals("null")) {
            // Prompt invalid don't do anything
            logMessage("playPrompt() ERROR invalid audioPath");
            return;
        }

        completionListener = listener;

        playerThread.playFile(audioPath);
    }

    /**
     * Paths that resolve to a file are handed to the player thread, which plays them as priority
     * audio while the main queue is paused.
     */
    public synchronized void pauseAudio(ArrayList<String> pauseAudioFiles, String myId) {
        if (pauseAudioFiles == null || pauseAudioFiles.isEmpty()) {
            return;
        }

        ArrayList<String> resolvedFiles = new ArrayList<String>();

        for (String pauseAudioFile : pauseAudioFiles)
        {
            logMessage("pauseAudio() pauseAudioFile: " + pauseAudioFile);
            String resolvedFile = UrlManager.getInstance().resolveUrl(pauseAudioFile, myId);
            if (resolvedFile != null) {
                resolvedFiles.add(resolvedFile);
            }
        }

        // An empty input returns without sending anything. A list whose paths all failed to
        // resolve is still sent, empty, and that pauses the main prompt and ends the priority step
        // at once.
        playerThread.pauseFiles(resolvedFiles);
    }

    /**
     * A path that doesn't resolve still sends an empty list. handlePauseRequest then restarts the
     * paused main prompt, or the queue, without playing anything first.
     */
    public synchronized void resumeAudio(String resumeAudioFile, String myId) {
        if (resumeAudioFile == null) {
            return;
        }

        logMessage("resumeAudio() resumeAudioFile: " + resumeAudioFile);

        ArrayList<String> resolvedFiles = new ArrayList<String>();
        String resolvedFile = UrlManager.getInstance().resolveUrl(resumeAudioFile, myId);
        if (resolvedFile != null) {
            resolvedFiles.add(resolvedFile);
        }

        playerThread.resumeFiles(resolvedFiles);
    }

    /**
     * Owns both MediaPlayers and both queues, and the public entry points only post messages to
     * it. The head of each queue is the file that is playing or about to play, and it stays there
     * until its completion or a failure removes it.
     */
    private static class PlayerThread extends HandlerThread {
        private MediaPlayer mediaPlayer;
        private MediaPlayer priorityPlayer;
        private Handler handler;
        private final ArrayList<String> audioQueue = new ArrayList<String>();
        private final ArrayList<String> priorityQueue = new ArrayList<String>();
        /**
         * Set while the main player holds a prompt paused by a pause request. It makes a resume
         * restart that prompt instead of playing priority files, and it makes stopPlayback release
         * the main player.
         */
        private boolean paused = false;
        private AudioManager audioManager;
        /**
         * Holds the value that requestAudioFocus returned. A granted request returns
         * AUDIOFOCUS_REQUEST_GRANTED, which equals AUDIOFOCUS_GAIN, and a failed one equals
         * AUDIOFOCUS_NONE. The GAIN checks therefore mean focus is held, and a failed request is
         * tried again on the next file.
         */
        private int audioFocusState = AudioManager.AUDIOFOCUS_NONE;
        /**
         * Focus changes are only logged; a loss of focus doesn't pause either player.
         */
        AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger.log("PEARAudioPlayer", "AudioFocusChange: " + focusChange);
            }
        };
        /**
         * Read only when a player is created, to give that player a partial wake lock.
         */
        private WeakReference<Context> contextRef;
        private float volume;

        PlayerThread(Context context) {
            super("AudioPlayerThread");
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            contextRef = new WeakReference<Context>(context);
            // Starts at the saved audioCoachVolume, or 0.7 when no value is stored.
            volume = LocalSettingsManager.getInstance().getDouble("audioCoachVolume", 0.7).floatValue();
        }

        /**
         * The handler is made as the thread starts, on its looper, so a prompt sent right after
         * the manager is constructed already has somewhere to go.
         */
        @Override
        public synchronized void start() {
            super.start();

            // getLooper() blocks until the started thread has prepared its looper, so this handler
            // runs its callbacks on this thread. Codes 1 to 5 match the senders playFile,
            // requestStop, pauseFiles, resumeFiles and setVolume.
            handler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: { // PLAY FILE - msg.obj = fileName
                            enqueueAudio((String) msg.obj);
                            break;
                        }

                        case 2: { // STOP - msg.obj = null
                            stopPlayback();
                            break;
                        }

                        case 3: { // PAUSE FILES - msg.obj = files
                            // Pause and resume share one path; the flag changes only how the
                            // priority step ends.
                            handlePauseRequest((ArrayList<String>) msg.obj, false);
                            break;
                        }

                        case 4: { // RESUME FILES - msg.obj = files
                            handlePauseRequest((ArrayList<String>) msg.obj, true);
                            break;
                        }

                        case 5: { // SET VOLUME - volume is read from the field
                            applyVolume();
                            break;
                        }
                    }

                    // Every message is reported as handled, and unknown codes are ignored.
                    return true;
                }
            });
        }

        @Override
        public boolean quit() {
            // Pending messages are dropped before the looper quits, so queued play or stop
            // requests never run after destroy. The players are released on this thread, once
            // the message it is handling is done.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (priorityPlayer != null) {
                            priorityPlayer.release();
                            priorityPlayer = null;
                        }
                    }
                });
                handler = null;
            }
            // quitSafely still delivers messages that are already due, which includes the release
            // runnable posted just above.
            return super.quitSafely();
        }

        /**
         * Only the main player is given the level; the priority player keeps its own default.
         */
        private void applyVolume() {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        }
        
        private boolean isPlayingMedia() {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }

            return false;
        }

        /**
         * Plays the head of audioQueue on the main player without removing it. The completion
         * listener removes the head and calls playNext again, so the queue drains one file at a
         * time. An empty queue ends the chain by sending seekForward to the controller, which
         * pairs with the pause sent when each prompt starts.
         */
        private synchronized void playNext() {
            synchronized (audioQueue) {
                if (audioQueue.size() == 0) {
                    final Player controller = AudioPlayerManager.getInstance().controller;
                    if (controller != null) {
                        controller.seekForward();
                    }
                    return;
                }

                // At volume 0.0 each call drops the head and recurses. With [a, b] both files are
                // dropped, and the innermost call finds the queue empty and sends seekForward.
                if ((volume == 0.0f) && !isPlayingMedia()) {
                    if (audioQueue.size() > 0) {
                        audioQueue.remove(0); // Take first prompt out of queue
                    }
                    // go to next prompt.
                    playNext();
                }

                logMessage("playNext() IN queueSize: " + audioQueue.size() + " isPlaying: "
                        + isPlayingMedia());

                // A prompt that is already playing is left alone, and the new head waits for its
                // completion.
                if (audioQueue.size() == 0 || isPlayingMedia()) {
                    return;
                }

                String nextAudioFile = audioQueue.get(0);
                if (nextAudioFile == null) {
                    return;
                }
                logMessage("nextAudioFile" + nextAudioFile);

                // The player is made lazily on this thread, so MediaPlayer delivers its completion
                // callbacks to this thread's looper. It holds a partial wake lock while it plays.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setWakeMode(contextRef.get(), PowerManager.PARTIAL_WAKE_LOCK);
                }

                // reset returns a reused player to the idle state that setDataSource requires.
                mediaPlayer.reset();

                mediaPlayer.setVolume(volume, volume);
                try {
                    mediaPlayer.setDataSource(nextAudioFile);
                } catch (IllegalStateException ex) {
                    logMessage("Bad state " + ex);
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
                        audioManager
                                .abandonAudioFocus(focusListener);
                        audioFocusState = AudioManager.AUDIOFOCUS_NONE;
                    }
                    mediaPlayer.setOnCompletionListener(null);
                    playNext();
                    return;
                } catch (SecurityException | IOException ex) {
                    // A file that can't be opened is dropped, and the queue goes on without it.
                    logMessage("playNext() setDataSource " + ex);
                    if (audioQueue.size() != 0) {
                        audioQueue.remove(0);
                    }
                    mediaPlayer.setOnCompletionListener(null);
                    playNext();
                    ex.printStackTrace();
                    return;
                }

                // Focus is requested once per run of prompts, as transient with ducking, and is
                // kept across files until the queue empties.
                if (audioFocusState == AudioManager.AUDIOFOCUS_NONE) {
                    audioFocusState = audioManager
                            .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The head is still the file that just finished, because it is removed
                        // only after this callback.
                        if (getInstance().completionListener != null) {
                            getInstance().completionListener.onComplete(audioQueue.get(0));
                            getInstance().completionListener = null;
                        }

                        if (audioQueue.size() != 0) {
                            logMessage("playNext() onCompletion removing: " + audioQueue.get(0));
                            audioQueue.remove(0);
                        }
                        logMessage("playNext() onCompletion  audioQueue: " + audioQueue.size());
                        // The player is released only when focus is held and the queue is empty.
                        // Otherwise it is stopped and reset for reuse, and the playNext below
                        // either starts the next head or sends seekForward.
                        if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN && audioQueue.size() == 0) {
                            logMessage("playNext() onCompletion... no more files to play, release player...");
                            audioManager
                                    .abandonAudioFocus(focusListener);
                            audioFocusState = AudioManager.AUDIOFOCUS_NONE;

                            releasePlayer();
                        } else {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }

                        playNext();
                    }
                });
                try {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // A successful start clears paused and pauses the feed controller while
                    // prompts play.
                    paused = false;

                    final Player controller = AudioPlayerManager.getInstance().controller;
                    if (controller != null) {
                        controller.pause();
                    }

                } catch (IllegalStateException ex) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    mediaPlayer.setOnCompletionListener(null);
                    playNext();
                    logMessage("Bad state " + ex);
                    if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
                        audioManager
                                .abandonAudioFocus(focusListener);
                        audioFocusState = AudioManager.AUDIOFOCUS_NONE;
                    }
                } catch (IOException ex) {
                    logMessage("playNext() prepare IOException");
                    if (audioQueue.size() != 0) {
                        audioQueue.remove(0);
                    }
                    mediaPlayer.setOnCompletionListener(null);
                    playNext();
                }
            }
        }

        private void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                // Clearing the flag keeps it from referring to a player that no longer exists.
                paused = false;
            }
        }

        void resumeFiles(ArrayList<String> resolvedFiles) {
            Message msg = handler.obtainMessage(4, resolvedFiles);
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        /**
         * Handles code 1 on this thread. If a prompt is playing, the new file only grows the
         * queue. An idle or paused main player instead leads to playNext.
         */
        private void enqueueAudio(String audioFile) {
            synchronized (audioQueue) {
                audioQueue.add(audioFile);
            }

            if (!isPlayingMedia()) {
                playNext();
            }
        }

        void setVolume(double volume) {
            // The field is written on the caller's thread, and the message makes this thread apply
            // it to the main player.
            this.volume = (float) volume;
            Message msg = handler.obtainMessage(5);
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        void playFile(String audioFile) {
            Message msg = handler.obtainMessage(1, audioFile);
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        /**
         * Plays the head of priorityQueue on priorityPlayer, which handlePauseRequest has just
         * created or reset. Completion or any exception leads to playNextPriority, which drops the
         * head and comes back here, and an empty queue ends in finishPriority. pauseCentral is the
         * resume flag, carried through to that end.
         */
        private synchronized void playPriority(final boolean pauseCentral) {
            final String nextAudioFile;
            synchronized (priorityQueue) {
                if (priorityQueue.size() == 0) {
                    finishPriority(pauseCentral);
                    return;
                }
                nextAudioFile = priorityQueue.get(0);
            }
            try {
                if (audioFocusState == AudioManager.AUDIOFOCUS_NONE) {
                    audioFocusState = audioManager
                            .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                }
                logMessage("setPriorityAudio" + nextAudioFile);

                priorityPlayer.setDataSource(nextAudioFile);
                priorityPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (getInstance().completionListener != null) {
                                    // This fires before playNextPriority removes the head, so it
                                    // reports the file that just finished.
                                    getInstance().completionListener.onComplete(priorityQueue.get(0));
                                    getInstance().completionListener = null;
                                }
                                playNextPriority(pauseCentral);
                            }
                        });
                priorityPlayer.prepare();

                priorityPlayer.start();

                final Player controller = AudioPlayerManager.getInstance().controller;
                if (controller != null) {
                    controller.pause();
                }

            } catch (Exception ex) {
                // A priority file that can't be played is passed over as if it had finished.
                ex.printStackTrace();
                playNextPriority(pauseCentral);
            }
        }

        /** Drops the priority head, whether it finished or failed, and plays the next one. */
        private void playNextPriority(boolean pauseCentral) {
            // The reset returns the player to idle so that the next setDataSource is accepted.
            priorityPlayer.reset();
            synchronized (priorityQueue) {
                // Focus is abandoned when the last priority file is done, so a following prompt
                // requests it again.
                priorityQueue.remove(0);
                if (priorityQueue.size() == 0) {
                    audioManager
                            .abandonAudioFocus(focusListener);
                    audioFocusState = AudioManager.AUDIOFOCUS_NONE;
                }
            }
            playPriority(pauseCentral);
        }

        void pauseFiles(ArrayList<String> resolvedFiles) {
            Message msg = handler.obtainMessage(3, resolvedFiles);
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        void requestStop() {
            Message msg = handler.obtainMessage(2);
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        /**
         * Handles pause (resume false) and resume (resume true). The main prompt is paused where
         * it is, priorityPlayer is made fresh, and earlier priority files are dropped. For
         * example, resume with [x] while a main prompt is paused skips x and restarts that prompt.
         * The same call with nothing paused plays x first and then ends the step as a resume.
         */
        private void handlePauseRequest(ArrayList<String> resolvedFiles, boolean resume) {
            if (isPlayingMedia()) {
                mediaPlayer.pause();
                paused = true;
            }

            if (priorityPlayer == null) {
                priorityPlayer = new MediaPlayer();
                priorityPlayer.setLooping(false);
                priorityPlayer.setWakeMode(contextRef.get(), PowerManager.PARTIAL_WAKE_LOCK);
            } else {
                // A priorityPlayer left from an earlier request is stopped and reset so that it
                // can take a new data source.
                priorityPlayer.stop();
                priorityPlayer.reset();
            }

            synchronized (priorityQueue) {
                priorityQueue.clear();
            }
            if (resolvedFiles == null || resolvedFiles.size() == 0) {
                finishPriority(resume);
            } else if (resume && paused) {
                finishPriority(resume);
            } else {
                synchronized (priorityQueue) {
                    priorityQueue.addAll(resolvedFiles);
                }

                playPriority(resume);
            }
        }

        /**
         * The main player is released only when it is playing or held paused; an idle one left
         * after a completion is kept. The priority player is released, both queues are emptied,
         * focus is given back if held, and the controller is sent seekForward.
         */
        private void stopPlayback() {
            if (isPlayingMedia() || (mediaPlayer != null && paused)) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.stop();
                releasePlayer();
            }

            if (priorityPlayer != null) {
                if (priorityPlayer.isPlaying()) {
                    priorityPlayer.stop();
                    priorityPlayer.reset();
                }
                priorityPlayer.release();
                priorityPlayer = null;
            }

            audioQueue.clear();
            priorityQueue.clear();
            if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
                audioManager
                        .abandonAudioFocus(focusListener);
                audioFocusState = AudioManager.AUDIOFOCUS_NONE;
            }

            final Player controller = AudioPlayerManager.getInstance().controller;
            if (controller != null) {
                controller.seekForward();
            }
        }

        /**
         * Releases priorityPlayer, then either picks the main prompts back up (resume) or leaves
         * them paused and sends the controller seekForward. On resume, an existing main player
         * restarts from where it was and the controller is paused again. With no main player,
         * playNext starts the head of the queue.
         */
        private void finishPriority(boolean resume) {
            priorityPlayer.release();
            priorityPlayer = null;

            if (resume) {
                if (mediaPlayer != null) {
                    final Player controller = AudioPlayerManager.getInstance().controller;
                    if (controller != null) {
                        controller.pause();
                    }

                    mediaPlayer.start();
                    paused = false;
                } else {
                    playNext();
                }
            } else {
                // After a pause request, the main prompt stays paused until a resume request or a
                // stop.
                final Player controller = AudioPlayerManager.getInstance().controller;
                if (controller != null) {
                    controller.seekForward();
                }
            }
        }
    }
}
