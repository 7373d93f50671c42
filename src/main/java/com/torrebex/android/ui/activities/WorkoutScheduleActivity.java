/*
 * Lets the user pick a date, a time and a reminder option for a plan, then schedules it through
 * ScheduleViewModel. onCreate looks the plan up by the sku extra. The pickers start from the view
 * model's current date and write the chosen parts back into it. Scheduling shows a progress dialog
 * that stays up until the success alert is confirmed or the error dialog opens.
 */
package com.torrebex.android.ui.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.CheckableItemBinding;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.ScheduleViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

public class WorkoutScheduleActivity extends PEARBaseActivity<ScheduleViewModel> {

    private CheckableItemBinding binding;

    /**
     * Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the month passes
     * through unchanged; for example, a June date gives 5 and setDate receives 5 back.
     */
    private void showDatePicker(Date initialDate, DatePickerDialog.OnDateSetListener listener) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(initialDate);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DateTimePicker, listener, year, month, day);
        dialog.show();
    }

    /**
     * Only the hour and minute of the date seed the dialog, and the view model decides between 12-
     * and 24-hour display.
     */
    private void showTimePicker(Date initialDate, TimePickerDialog.OnTimeSetListener listener) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(initialDate);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.DateTimePicker, listener, hourOfDay, minute, viewModel.is24HourFormat());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress dialog is shown, so the screen cannot close while
        // scheduling is in progress.
        if (!isProgressShowing()) {
            finish();
        }
    }

    public void onClickButtonScheduleDate(View view) {
        showDatePicker(viewModel.getDate(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                viewModel.setDate(year, month, dayOfMonth);
            }
        });
    }

    public void onClickButtonScheduleTime(View view) {
        showTimePicker(viewModel.getDate(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                viewModel.setTime(hourOfDay, minute);
            }
        });
    }

    /**
     * On success the progress dialog stays behind the alert and is dismissed, along with the
     * screen, only when OK is tapped. On error the progress dialog is dismissed and the screen
     * stays open.
     */
    public void onClickButtonScheduleWorkout(final View view) {
        showProgressDialog(null, "Scheduling Workout");
        viewModel.scheduleWorkout(new ScheduleViewModel.ScheduleSuccessListener(){

            @Override
            public void onSuccess() {
                final AlertBoxDialog dialog = new AlertBoxDialog(WorkoutScheduleActivity.this, getString(R.string.schedule_workout_success));
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dismissProgressDialog();
                        finish();
                    }
                });
                dialog.show();
            }
        }, new ScheduleViewModel.ScheduleErrorListener() {

            @Override
            public void onError() {
                InfoDialog dialog = new InfoDialog(WorkoutScheduleActivity.this,
                    getString(R.string.error),
                getString(R.string.schedule_workout_failure));
                dialog.show();
                dismissProgressDialog();
            }
        });
    }

    public void onClickReminderCheckbox(View view) {
        viewModel.toggleSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag("WorkoutScheduleActivity");
        Logger.debug(logTag, "onCreate");

        // WorkoutReviewActivity's schedule button supplies this sku through putSerializable, and
        // getString reads it back as a String.
        String sku = getIntent().getExtras().getString("sku");
        Program plan = PlanManager.getInstance().getPlan(sku);

        // The view model is created before binding so that the layout sees it on first bind.
        viewModel = new ScheduleViewModel(this, plan);
        binding = DataBindingUtil.setContentView(this, R.layout.workout_schedule_activity);
        binding.setViewModel(viewModel);
    }
}
