/*
 * Shows a list of settings entries and opens the screen, dialog or action tied to the one tapped.
 * onCreate fills items with seven SettingsItem values, the adapter turns each into its label
 * string, and onItemClick maps the tapped position back to the same list to decide what to do.
 * Sign-out goes through a confirmation dialog before the session is torn down.
 */
package com.torrebex.android.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrebex.android.managers.InAppMessageManager;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.LegalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class SettingsActivity extends PEARBaseActivity implements AdapterView.OnItemClickListener
{

    /**
     * Each constant names one menu entry and getStringResId gives its label.
     */
    private enum SettingsItem
    {
        SETTINGS_USER_PROFILE,
        SETTINGS_WORKOUT_AUDIO_OPTION,
        SETTINGS_WORKOUT_MUSIC,
        SETTINGS_CALIBRATION_OPTION,
        SETTINGS_TERMS_OF_USE_OPTION,
        SETTINGS_PRIVACY_OPTION,
        SETTINGS_REVIEW_APPLICATION,
        SETTINGS_SIGN_OUT;

        /**
         * Each of the eight constants has its own case; the default only covers a constant added
         * later without one, and returns the general settings title.
         */
        int getStringResId()
        {
            int stringResId;
            switch (this)
            {
                case SETTINGS_WORKOUT_AUDIO_OPTION:
                    stringResId = R.string.settings_audio_title;
                    break;
                case SETTINGS_WORKOUT_MUSIC:
                    stringResId = R.string.settings_music_title;
                    break;
                case SETTINGS_CALIBRATION_OPTION:
                    stringResId = R.string.settings_calibration_title;
                    break;
                case SETTINGS_USER_PROFILE:
                    stringResId = R.string.settings_user_profile;
                    break;
                case SETTINGS_SIGN_OUT:
                    stringResId = R.string.settings_sign_out;
                    break;
                case SETTINGS_TERMS_OF_USE_OPTION:
                    stringResId = R.string.settings_terms_of_use_title;
                    break;
                case SETTINGS_PRIVACY_OPTION:
                    stringResId = R.string.settings_privacy_title;
                    break;
                case SETTINGS_REVIEW_APPLICATION:
                    stringResId = R.string.settings_rating_title;
                    break;
                default:
                    stringResId = R.string.settings;
                    break;
            }
            return stringResId;
        }
    }

    private ListView settingsList = null;

    /**
     * Display order and click handling both come from this list: row n in the list view is
     * items.get(n), because the adapter builds its labels from it in the same order.
     */
    private List<SettingsItem> items = new ArrayList<>();

    /**
     * Labels are resolved once, at construction, so later changes to items are not shown. The
     * context is held through a weak reference so the adapter does not keep the activity strongly.
     */
    private class SettingsAdapter extends BaseAdapter
    {

        WeakReference<Context> contextRef;
        List<String> labels;

        public SettingsAdapter(Context context, List<SettingsItem> items)
        {
            contextRef = new WeakReference<>(context);
            labels = new ArrayList<>();
            for (SettingsItem item : items)
            {
                labels.add(context.getString(item.getStringResId()));
            }
        }

        @Override
        public int getCount()
        {
            return labels.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the label string, not the SettingsItem; onItemClick reads items directly
            // instead.
            return labels.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                LayoutInflater layoutInflater = LayoutInflater.from(contextRef.get());
                view = layoutInflater.inflate(R.layout.settings_item_cell, parent, false);
            }
            // The cast requires the root view of settings_item_cell to be a TextView.
            TextView tv = (TextView) view;
            tv.setText(labels.get(position));
            return view;
        }
    }

    /**
     * Ends the session through the launch manager, then goes home, which for the signed-out user
     * is the launcher.
     */
    private void signOut()
    {
        Analytics.trackEvent("Sign Out");
        LaunchManager.getInstance().tearDown();
        showHome();
    }

    public void onClickButtonClose(View view)
    {
        finish();
    }

    public void onClickButtonDeveloper(View view)
    {
        navigateTo(DeveloperActivity.class);
    }

    /**
     * Also reached from the sign-out row. Yes signs out and then dismisses the dialog; No only
     * dismisses it.
     */
    public void onClickButtonSignOut(View view)
    {
        final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.confirm_logout_message);
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signOut();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        settingsList = findViewById(R.id.settings_activity_list_view);

        // The order added here is the order shown and the order onItemClick relies on.
        items.add(SettingsItem.SETTINGS_USER_PROFILE);
        items.add(SettingsItem.SETTINGS_WORKOUT_AUDIO_OPTION);
        items.add(SettingsItem.SETTINGS_CALIBRATION_OPTION);
        items.add(SettingsItem.SETTINGS_REVIEW_APPLICATION);
        items.add(SettingsItem.SETTINGS_TERMS_OF_USE_OPTION);
        items.add(SettingsItem.SETTINGS_PRIVACY_OPTION);
        items.add(SettingsItem.SETTINGS_SIGN_OUT);

        settingsList.setAdapter(new SettingsAdapter(this, items));
        settingsList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle extras = null;

        // Reads the entry from the same list the adapter used, so the position lines up with the
        // label tapped.
        switch (items.get(position))
        {
            case SETTINGS_WORKOUT_AUDIO_OPTION:
                extras = new Bundle();
                extras.putBoolean(SettingsWorkoutAudioActivity.EXTRA_LAUNCHED_FROM_INSITU, false);
                navigateTo(SettingsWorkoutAudioActivity.class, extras);
                break;
            case SETTINGS_USER_PROFILE:
                navigateTo(UserProfileSettingsActivity.class);
                break;
            case SETTINGS_WORKOUT_MUSIC:
                extras = new Bundle();
                extras.putBoolean("reset_on_close", true);
                navigateTo(MusicActivity.class, extras);
                break;
            case SETTINGS_CALIBRATION_OPTION:
                navigateTo(SettingsCalibrationActivity.class);
                break;
            // Both legal entries show a dialog over this screen instead of navigating.
            case SETTINGS_TERMS_OF_USE_OPTION:
                LegalDialog tosDialog = new LegalDialog(this, LegalDialog.LegalDocument.TOU, true);
                tosDialog.show();
                break;
            case SETTINGS_PRIVACY_OPTION:
                LegalDialog privacyDialog = new LegalDialog(this, LegalDialog.LegalDocument.PRIVACY, true);
                privacyDialog.show();
                break;
            case SETTINGS_REVIEW_APPLICATION:
                // The review entry only attaches this activity to the in-app message manager; no
                // screen is opened here.
                InAppMessageManager.getInstance().attachContext(this);
                break;
            case SETTINGS_SIGN_OUT:
                // The sign-out row uses the same confirmation dialog as the sign-out button.
                onClickButtonSignOut(view);
                break;
        }
    }

}
