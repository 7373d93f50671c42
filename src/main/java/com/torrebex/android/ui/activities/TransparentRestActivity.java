package com.torrebex.android.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

/**
 * Rest screen shown over the workout; continuing tells the session manager to go on (consume)
 * rather than finishing this activity.
 */
public class TransparentRestActivity extends PEARBaseActivity<WorkoutSessionViewModel>
{
    public void onClickImageButtonContinueWorkout(View v)
    {
        Logger.debug(logTag, "onClickImageButtonContinue");

        WorkoutSessionManager.getInstance().consume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_rest);
    }
}
