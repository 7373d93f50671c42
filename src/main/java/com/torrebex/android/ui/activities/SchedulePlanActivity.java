/*
 * Schedules the plan named by the "sku" intent extra: onCreate looks it up through PlanManager,
 * wraps it in a SchedulePlanViewModel and binds the layout, whose buttons call the public onClick
 * methods. Each handler passes its change to the view model, and the date and time pickers open at
 * the view model's selected date. Saving shows a progress dialog, which is dismissed before the
 * screen either finishes or shows an error.
 */
package com.torrebex.android.ui.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ExtraButtonsBinding;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.SchedulePlanViewModel;

import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

public class SchedulePlanActivity extends PEARBaseActivity<SchedulePlanViewModel> {

    private ExtraButtonsBinding binding;

    @Override
    public void onBackPressed() {
        // Back is ignored while the save progress dialog is showing, so the screen cannot close in
        // the middle of a save.
        if (!isProgressShowing()) {
            finish();
        }
    }

    private void showDatePicker(Date date, DatePickerDialog.OnDateSetListener callback) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and so is the month DatePickerDialog takes and reports, so
        // the value passes through unchanged: March is 2 in both directions.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, R.style.DateTimePicker, callback, year, month, day);
        pickerDialog.show();
    }

    public void onClickButtonCustomStartDate(View v) {

        showDatePicker(this.viewModel.getSelectedDate(), (new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                viewModel.setDate(year, month, day);
            }

        }));
    }

    public void onClickButtonCustomStartTime(View v) {

        showTimePicker(this.viewModel.getSelectedDate(), (new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                viewModel.setTime(hour, minute);
            }
        }));
    }

    public void onClickButtonFriday(View v) {
        // Each weekday passes a distinct power of two, doubling from Monday at 1 to Sunday at 64.
        this.viewModel.toggleDay(16);
    }

    public void onClickButtonMonday(View v) {
        this.viewModel.toggleDay(1);
    }

    public void onClickButtonSaturday(View v) {
        this.viewModel.toggleDay(32);
    }

    public void onClickButtonSchedulePlan(View v) {
        showProgressDialog(null, "Scheduling Plan");
        this.viewModel.save(new SchedulePlanViewModel.SuccessCallback() {

            @Override
            public void onSuccess() {
                // The dialog is dismissed on both outcomes; success closes the screen, while
                // failure keeps it open and shows an error message.
                SchedulePlanActivity.this.dismissProgressDialog();
                finish();
            }
        }, new SchedulePlanViewModel.FailureCallback() {

            @Override
            public void onFailure() {
                SchedulePlanActivity.this.dismissProgressDialog();
                showMessage(R.string.error, R.string.schedule_workout_failure);
            }
        });
    }

    public void onClickButtonShiftInfo(View v) {
        showMessage(R.string.info_dialog_schedule_shift_title, R.string.info_dialog_schedule_shift_message);
    }

    public void onClickButtonShiftScheduleBack(View v) {
        this.viewModel.shiftBackWeek();
    }

    public void onClickButtonShiftScheduleForward(View v) {
        this.viewModel.shiftForwardWeek();
    }

    public void onClickButtonSunday(View v) {
        this.viewModel.toggleDay(64);
    }

    public void onClickButtonThursday(View v) {
        this.viewModel.toggleDay(8);
    }

    public void onClickButtonTuesday(View v) {
        this.viewModel.toggleDay(2);
    }

    public void onClickButtonWednesday(View v) {
        this.viewModel.toggleDay(4);
    }

    public void onClickReminderCheckbox(View v) {
        this.viewModel.toggleNotify();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLogTag("SchedulePlanActivity");
        Logger.log(logTag, "onCreate");

        // Needs intent extras that hold "sku"; getExtras() returns null when the intent carries
        // none.
        String guid = getIntent().getExtras().getString("sku");

        Program plan = PlanManager.getInstance().getPlan(guid);

        this.viewModel = new SchedulePlanViewModel(this, plan);

        this.binding = DataBindingUtil.setContentView(this, R.layout.schedule_plan_activity);
        binding.setViewModel(this.viewModel);
    }

    private void showTimePicker(Date date, TimePickerDialog.OnTimeSetListener callback) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // HOUR_OF_DAY runs from 0 to 23 whatever the display format, so 3:30 PM starts the dialog
        // at 15 and 30; is24HourFormat only decides how the dialog shows the time.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog pickerDialog = new TimePickerDialog(this, R.style.DateTimePicker, callback, hour, minute, viewModel.is24HourFormat());
        pickerDialog.show();
    }
}
