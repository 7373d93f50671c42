package com.torrebex.android.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.LauncherActivity;

/**
 * Opens and closes the app's screens.
 */
public class ActivityLauncher {

    public static void launch(Activity activity, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * Brings the home screen back to the top, closing the screens opened over it; a signed-out
     * user starts again from the launcher, in a new task.
     */
    public static void launchHome(Activity activity) {
        if (!PEARAPIManager.getInstance().isSignedIn()) {
            Intent intent = new Intent(activity, LauncherActivity.class);
            // NEW_TASK with CLEAR_TASK drops every screen of the task, so Back cannot return to a
            // signed-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP closes the screens above an existing home screen, and SINGLE_TOP reuses that
        // instance through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Hides the keyboard of a screen that is closing, so it does not stay over the next one.
     */
    public static void close(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens the home screen for a signed-in user, else the launcher, which leads to sign-in.
     */
    public static void startSignedInOrLauncher(Context context) {
        Class<?> target = PEARAPIManager.getInstance().isSignedIn() ? HomeActivity.class : LauncherActivity.class;
        Intent intent = new Intent(context, target);
        // Required when the context is not an activity, for example a service or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
