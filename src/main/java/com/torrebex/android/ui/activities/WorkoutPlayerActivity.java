/*
 * Runs a workout session on screen. onCreate looks up the plan workout from the intent extras,
 * starts a session through WorkoutSessionManager, builds a session or exercise view model, and
 * picks one of four content fragments and a screen orientation from the workout's settings. The
 * session starts at once or, when the schedule has an audio note, after the note finishes playing.
 * Buttons and headset hook presses forward commands to the shared WorkoutSessionManager, while a
 * property callback on the view model finishes the workout and opens the results once it reports
 * the workout ended. A media session is rebuilt on every resume, and a timer logs memory use every
 * five minutes until destroy.
 */
package com.torrebex.android.ui.activities;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.Observable;

import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerBaseFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutMenuFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerDefaultFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerExerciseFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerPaceFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerVideoExpFragment;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import member.android.trxshop.R;

public class WorkoutPlayerActivity extends PEARBaseActivity<WorkoutSessionViewModel> implements
        View.OnKeyListener
{
    /**
     * Selects which content fragment showContentFragment creates; set once in onCreate.
     */
    private enum ContentType
    {
        WORKOUT_CONTENT_DEFAULT, WORKOUT_CONTENT_VIDEO, WORKOUT_CONTENT_PACE, WORKOUT_CONTENT_TIMELINE
    }
    ;

    private WorkoutPlayerBaseFragment contentFragment;
    private WorkoutMenuFragment navigationFragment;

    private ContentType contentType;
    /**
     * Session id returned by initWorkout; passed to the results screen and used to look up the
     * workout history.
     */
    private String session = null;

    /**
     * Memory-log timer; null while nothing is scheduled, which lets start and stop each be called
     * more than once.
     */
    private Timer timer = null;
    /**
     * Keeps propertyCallback from being added to or removed from the view model twice.
     */
    private boolean callbackRegistered = false;
    private MediaSessionCompat mediaSession;
    /**
     * Time in milliseconds of the last on-demand prompt request made by the button, used for a
     * five-second throttle.
     */
    private long lastOnDemandPromptTime;

    // media receiver that handles media key events
    private class MediaButtonReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            //Take action for ACTION_DOWN key events and hardware HEADSETHOOK only
            if ((KeyEvent.ACTION_DOWN == event.getAction()) && (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()))
            {
                // command to request on demand prompts
                WorkoutSessionManager.getInstance().requestOnDemandPrompts();
            }
        }
    }
    
    /**
     * Finishes the workout once the view model reports it ended; added in onCreate and removed in
     * endWorkout.
     */
    private final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback()
    {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId)
        {
            // generated binding property id
            if (propertyId == 220)
            {
                // endWorkout and onDestroy set viewModel to null, so a late notification is
                // ignored.
                if (viewModel != null && viewModel.isWorkoutEnded())
                {
                    finishWorkout();
                }
            }
        }
    };
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {

        // Returns false, so key events reaching this listener are never consumed.
        return false;
    }

    /**
     * Logs system available memory, the low-memory threshold and the heap still open to the app,
     * all in megabytes (bytes divided by 1048576); it runs on the timer thread.
     */
    private void logMemoryUsage()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        long lowMegs = mi.threshold / 1048576L;

        long javaFree = 0;
        try
        {
            // Get a handle to the runtime object for the VM running the application
            Runtime runtime = Runtime.getRuntime();
            // Heap room left is the maximum heap minus the heap in use, e.g. max 256 MB with 100
            // MB allocated and 20 MB of that free leaves 256 - 80 = 176 MB.
            long javaUsed = runtime.totalMemory() - runtime.freeMemory();
            long maxMem = runtime.maxMemory();
            javaFree = (maxMem - javaUsed) / 1048576L;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String logText = String.format(Locale.ENGLISH, "Available Megs: %d Low Memory Threshold: %d Free Runtime: %d", availableMegs, lowMegs, javaFree);
        // The system's own low-memory flag picks a warning or a debug entry.
        if (mi.lowMemory)
        {
            Logger.warn(logTag, "Low Memory" + logText);
        }
        else
        {
            Logger.debug(logTag, logText);
        }

    }

    /**
     * Detaches from the view model, clears it and closes the activity. The callback is removed
     * before viewModel is nulled because unregisterCallback dereferences it. It is also reached
     * when session init fails, before any callback or view model exists, which the two guards
     * allow.
     */
    private void endWorkout()
    {
        unregisterCallback();
        if (viewModel != null)
        {
            viewModel.onCleared();
            viewModel = null;
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // capture back key so locked screen isn't interrupted
        if (!viewModel.isActive())
        {
            // While the screen lock is active, back does nothing. Otherwise the menu is popped
            // back to the content, or the exercise view asks before stopping. Other fragments
            // ignore back, and super is never called, so back alone never closes this screen.
            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.player_content_fragment);
            if (currentFragment instanceof WorkoutMenuFragment)
            {
                getFragmentManager().popBackStack();
            }
            else if (currentFragment instanceof WorkoutPlayerExerciseFragment)
            {
                confirmStopWorkout();
            }
        }

    }

    public void onClickButtonOnDemandPrompts(View v)
    {
        // Throttle: a press 3000 ms after the last request is ignored, one at 5001 ms goes
        // through; lastOnDemandPromptTime starts at 0, so the first press always passes.
        if ((System.currentTimeMillis() - lastOnDemandPromptTime) > 5000)
        {
            WorkoutSessionManager.getInstance().requestOnDemandPrompts();
            lastOnDemandPromptTime = System.currentTimeMillis();
        }
    }

    public void onClickButtonScreenLock(View v)
    {
        Logger.debug(logTag, "onClickButtonScreenLock");
        // Toggles the lock; while it is active the screen stays on and onBackPressed ignores back.
        viewModel.setActive(!viewModel.isActive());

        if (viewModel.isActive())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void onClickButtonSensors(View v)
    {
        navigateTo(SensorsActivity.class);
    }

    public void onClickFakeSensorDecrease(View v)
    {
        Logger.debug(logTag, "onClickFakeSensorDecrease");
        viewModel.adjustFakeRunPace(false);
    }

    public void onClickFakeSensorIncrease(View v)
    {
        Logger.debug(logTag, "onClickFakeSensorIncrease");
        viewModel.adjustFakeRunPace(true);
    }

    public void onClickImageButtonContinue(View v)
    {
        Logger.debug(logTag, "onClickImageButtonContinue");
        WorkoutSessionManager.getInstance().consume();
    }

    public void onClickImageButtonFullscreen(View v)
    {
        // Fullscreen is done by the content fragment's refresh; nothing happens before a content
        // fragment exists.
        if (contentFragment != null)
        {
            contentFragment.refresh();
        }
    }

    public void onClickImageButtonGoBack(View v)
    {
        Logger.debug(logTag, "onClickImageButtonGoBack");
        WorkoutSessionManager.getInstance().goBack();
    }

    public void onClickImageButtonMusic(View v)
    {
        Logger.debug(logTag, "onClickImageButtonMusic");
        navigateTo(MusicActivity.class, null);
    }

    public void onClickImageButtonPlayPause(View v)
    {
        Logger.debug(logTag, "onClickImageButtonPlayPause");
        // Playing pauses; any other state tries to resume, which can return an error instead of
        // resuming.
        if (WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING)
        {
            WorkoutSessionManager.getInstance().pause();
        }
        else
        {
            WorkoutSessionManager.SessionError error = WorkoutSessionManager.getInstance().resume();
            if (WorkoutSessionManager.SessionError.WORKOUT_SESSION_ERROR_GPS_REQUIRED == error)
            {
                // no GPS connection with GPS being a required sensor
                showMessage(null, getString(R.string.workout_requires_location_message));
            }
        }
    }

    public void onClickImageButtonSettings(View v)
    {
        Logger.debug(logTag, "onClickImageButtonSettings");
        Bundle bundle = new Bundle();
        // Tells the settings screen it was opened from inside a running workout.
        bundle.putBoolean(SettingsWorkoutAudioActivity.EXTRA_LAUNCHED_FROM_INSITU, true);
        navigateTo(SettingsWorkoutAudioActivity.class, bundle);
    }

    public void onClickImageButtonSkip(View v)
    {
        Logger.debug(logTag, "onClickImageButtonSkip");
        WorkoutSessionManager.getInstance().skip();
    }

    public void onClickImageButtonStartVideo(View v)
    {
        Logger.debug(logTag, "onClickImageButtonStartVideo");
        // A playing workout is paused before the media screen opens, so the session does not run
        // on while the video plays.
        if (WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING)
        {
            WorkoutSessionManager.getInstance().pause();
        }
        Bundle bundle = new Bundle();
        // The media screen receives the plan workout id and block id under these keys.
        bundle.putString("MediaActivityWorkoutKey", viewModel.getPlanWorkoutId());
        bundle.putInt("MediaActivityWorkoutBlockKey", viewModel.getBlockId());
        navigateTo(MediaActivity.class, bundle);
    }

    public void onClickImageButtonStop(View v)
    {
        Logger.debug(logTag, "onClickImageButtonStop");
        confirmStopWorkout();
    }

    public void onClickNavigationScreen(View v)
    {
        if (navigationFragment != null)
        {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Swaps in the menu and adds it to the back stack so onBackPressed can pop back to the
            // content; the view model is set before commit, whose transaction runs later.
            fragmentTransaction.replace(R.id.player_content_fragment, navigationFragment);
            navigationFragment.setViewModel(viewModel);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // resumed comes from the base activity; before resume, onPostResume applies the
        // orientation instead.
        if (resumed)
        {
            if (contentFragment != null)
            {
                contentFragment.setOrientation(newConfig.orientation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setLogTag("WorkoutPlayerActivity");
        Logger.debug(logTag, "onCreate");

        Bundle bundle = getIntent().getExtras();

        // The extras are required here; the plan workout id and the optional schedule id both come
        // from the bundle.
        String planId = bundle.getString("plan_workout_id");
        Workout2 planWorkout = com.torrebex.android.managers.PlanManager.getInstance().getWorkout(planId);
        String scheduleId = bundle.getString("id");

        // A schedule id, when given, replaces the workout id before the session is created.
        if (scheduleId != null) {
            planWorkout.setId(scheduleId);
        }
        // A null session means the workout could not start; the activity then closes before any
        // view or view model is built.
        session = WorkoutSessionManager.getInstance().initWorkout(planWorkout);

        if (session == null)
        {
            endWorkout();
            return;
        }

        // Exercise workouts get the exercise view model subclass; both fill the same field and
        // feed the same fragments.
        if (planWorkout.isExercise()) {
            viewModel = new WorkoutExerciseViewModel(this, planWorkout);
        } else {
            viewModel = new WorkoutSessionViewModel(this, planWorkout);
        }

        navigationFragment = new WorkoutMenuFragment();

        contentType = ContentType.WORKOUT_CONTENT_DEFAULT;

        // With advance enabled, an active session gives the timeline in portrait and an inactive
        // one gives video with user orientation. Without advance, pace cues give the pace view in
        // portrait, and anything else gets the default fragment with user orientation.
        if (viewModel.isAdvanceEnabled())
        {
            if (viewModel.isSessionActive())
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                contentType = ContentType.WORKOUT_CONTENT_TIMELINE;
            }
            else
            {
                contentType = ContentType.WORKOUT_CONTENT_VIDEO;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        else if (planWorkout.hasPaceCues())
        {
            contentType = ContentType.WORKOUT_CONTENT_PACE;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // The layout has to exist before showContentFragment places a fragment into its container.
        setContentView(R.layout.workout_player_activity);

        showContentFragment();

        // Registered once the view model exists; from here on an ended workout finishes this
        // activity.
        registerCallback();

        // play audio note if available
        if(ScheduleManager.getInstance().hasAudioNote(scheduleId)) {
            // With a note path, a dialog covers the screen and the session start waits until the
            // note finishes playing, then a success event is logged. Without a path, a failure
            // event is logged and the session starts at once.
            final String audioNotePath = ScheduleManager.getInstance().getAudioPath(scheduleId);

            if (audioNotePath != null) {
                final InfoDialog dialog = new InfoDialog(WorkoutPlayerActivity.this, getString(R.string.trainer_trainer_title), getString(R.string.audio_notes_playing_message));
                dialog.show();
                AudioPlayerManager.getInstance().playPromptWithListener(audioNotePath, new AudioPlayerManager.CompletionListener() {
                    @Override
                    public void onComplete(String promptPath) {
                        dialog.dismiss();
                        // start workout when narration completes
                        WorkoutSessionManager.getInstance().start();

                        Map<String, Object> customAttributes = new TreeMap<>();
                        customAttributes.put("Success", "YES");

                        Analytics.logEvent("Audio Note played", (Object) customAttributes);
                    }
                });
            } else {
                Map<String, Object> customAttributes = new TreeMap<>();
                customAttributes.put("Success", "NO");

                Analytics.logEvent("Audio Note played", (Object) customAttributes);
                WorkoutSessionManager.getInstance().start();
            }

        } else {
            // start workout without audio narration
            WorkoutSessionManager.getInstance().start();
        }

        // log memory usage every 5 minutes
        startPeriodicMemoryLog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        WorkoutSessionManager.PlayerState state = WorkoutSessionManager.getState();

        // A session still playing or paused when the activity is destroyed is stopped here, so it
        // does not outlive its screen.
        if (state == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING || state == WorkoutSessionManager.PlayerState.WORKOUT_PAUSED)
        {
            Logger.warn(logTag, "OnDestroy called before workout has ended");
            WorkoutSessionManager.getInstance().stop(true);
        }

        // Stops the timer thread, releases the media session and drops the view model and fragment
        // references.
        stopPeriodicMemoryLog();

        if (mediaSession != null)
        {
            mediaSession.release();
            mediaSession = null;
        }

        viewModel = null;
        contentFragment = null;

        // Restores a fixed orientation and visible system bars on the way out.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // reset full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        super.onKeyDown(keyCode, event);

        // Back goes to onBackPressed on key down; false is returned for every key.
        if (keyCode ==  KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
        }
        return (false);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only the base handling runs; the new intent's extras are not read and the running
        // session is left as it is.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        Configuration config = getResources().getConfiguration();

        // Applies the current orientation after resume, covering changes that
        // onConfigurationChanged skipped while not resumed.
        if (contentFragment != null)
        {
            contentFragment.setOrientation(config.orientation);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A new media session is built on every resume.
        setupMediaSession();
    }

    private void setupMediaSession()
    {
        // The previous session is released first, so only one session from this activity is
        // active.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        ComponentName mediaButtonReceiver = null;
        // media button receiver only on Android KitKat or below
        if (Build.VERSION.SDK_INT <= 19) {
            mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        }

        // The receiver component is passed on API 19 and below; on newer versions it is null.
        mediaSession = new MediaSessionCompat(getApplicationContext(), logTag, mediaButtonReceiver, null);

        mediaSession.setCallback(new MediaSessionCompat.Callback()
        {


            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent)
            {
                KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                //Take action for ACTION_DOWN key events and hardware HEADSETHOOK only
                if ((KeyEvent.ACTION_DOWN == event.getAction()) && (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()))
                {
                    // command to request on demand prompts
                    WorkoutSessionManager.getInstance().requestOnDemandPrompts();

                    return true;
                }
                // Other buttons fall back to the default handling, and this callback adds no
                // transport handlers.
                return super.onMediaButtonEvent(mediaButtonEvent);
            }
        });

        // Indicate you want to receive transport controls via your Callback
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        // Inform the media session that it can begin routing hardware media buttons and setting metadata.
        long actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_PLAY_FROM_URI;

        // Reports playing at normal speed with an unknown position and advertises the listed
        // transport actions, so media buttons are routed to this session.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setActions(actions).setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f).build();

        mediaSession.setPlaybackState(playbackState);
        mediaSession.setActive(true);
    }
    
    /**
     * Adds propertyCallback once; viewModel must be non-null.
     */
    private void registerCallback()
    {
        if (!callbackRegistered)
        {
            viewModel.addOnPropertyChangedCallback(propertyCallback);
            callbackRegistered = true;
        }
    }

    /**
     * Runs when the view model reports the workout ended. A first-beat workout that is not
     * complete shows a cancellation alert and ends only when OK is pressed. Any other case,
     * missing history included, opens the results with the session id and then ends.
     */
    private void finishWorkout()
    {
        Workout3 workoutHistory = WorkoutHistoryManager.getInstance().getWorkout(session);
        if (workoutHistory != null && workoutHistory.isFirstBeat() && !workoutHistory.isComplete())
        {
            final AlertBoxDialog alertBoxDialog = new AlertBoxDialog(this, R.string.calibration_workout_canceled_message);
            alertBoxDialog.setPositiveButton(R.string.ok, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    endWorkout();
                    alertBoxDialog.dismiss();
                }
            });
            alertBoxDialog.show();
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("session", session);
            navigateTo(WorkoutResultsActivity.class, bundle);
            // Results are launched before finish, so the results screen follows this one.
            endWorkout();
        }
    }

    /**
     * Schedules memory logging on a background Timer thread, first after 5 minutes (300000 ms) and
     * then every 5 minutes; it does nothing while a timer already exists.
     */
    private void startPeriodicMemoryLog()
    {
        if (timer == null)
        {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask()
            {
                @Override
                public void run()
                {
                    logMemoryUsage();
                }
            }, 5 * 60000, 5 * 60000);
        }
    }

    private void stopPeriodicMemoryLog()
    {
        if (timer != null)
        {
            // A cancelled Timer cannot be reused, so the field is reset to let a later start
            // create a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Asks before stopping: Yes stops the session through the manager and No only closes the
     * dialog; the dialog itself never finishes this activity.
     */
    private void confirmStopWorkout()
    {
        final AlertBoxDialog alertBoxDialog = new AlertBoxDialog(this, R.string.confirm_stop_workout_message);
        alertBoxDialog.setPositiveButton(R.string.yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WorkoutSessionManager.getInstance().stop(true);
                alertBoxDialog.dismiss();
            }
        });

        alertBoxDialog.setNegativeButton(R.string.no, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertBoxDialog.dismiss();
            }
        });

        alertBoxDialog.show();
    }

    /**
     * Removes propertyCallback only if it was added, so a repeat call or a call before
     * registration does nothing.
     */
    private void unregisterCallback()
    {
        if (callbackRegistered)
        {
            viewModel.removeOnPropertyChangedCallback(propertyCallback);
            callbackRegistered = false;
        }
    }

    /**
     * Builds the fragment for contentType and replaces the content container with it; the default
     * branch also covers WORKOUT_CONTENT_DEFAULT, so a fragment is always created.
     */
    private void showContentFragment() {
        contentFragment = null;

        switch(contentType) {
            case WORKOUT_CONTENT_VIDEO:
                contentFragment = new WorkoutPlayerVideoExpFragment();
                break;
            case WORKOUT_CONTENT_PACE:
                contentFragment = new WorkoutPlayerPaceFragment();
                break;
            case WORKOUT_CONTENT_TIMELINE:
                contentFragment = new WorkoutPlayerExerciseFragment();
                break;
            default:
                contentFragment = new WorkoutPlayerDefaultFragment();
                break;
        }

        if (contentFragment != null)
        {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.player_content_fragment, contentFragment);
            // Set before commit; the transaction runs later, so the fragment already has its view
            // model when it attaches.
            contentFragment.setViewModel(viewModel);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
