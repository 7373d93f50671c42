/*
 * Edits a user's workout preferences (activities, preferred duration and fitness level) through a
 * NameEditViewModel borrowed from the host UserProfileSettingsActivity. The layout binding holds
 * both the view model and this fragment, and its views call the click handlers here. Each handler
 * reads the view's tag, changes the matching view-model value and marks the model changed.
 * onResume reloads the profile fields, and onSaveClick validates changed data, saves and moves to
 * the profile edit screen.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.UserProfileSettingsBinding;
import com.torrebex.android.model.UserProfile2;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.UserProfileEditActivity;
import com.torrebex.android.ui.activities.UserProfileSettingsActivity;
import com.torrebex.android.ui.viewmodels.NameEditViewModel;

import member.android.trxshop.R;

public class UserProfileSettingsFragment extends BaseFragment<NameEditViewModel> {
    /**
     * Maps the string tags on activity views, "1" to "9", to activities; toString returns the tag.
     */
    enum UserActivityType {
        USER_ACTIVITIES_WALK("1"),
        USER_ACTIVITIES_RUN("2"),
        USER_ACTIVITIES_CYCLE("3"),
        USER_ACTIVITIES_FLEX("4"),
        USER_ACTIVITIES_STRENGTH("5"),
        USER_ACTIVITIES_TONE("6"),
        USER_ACTIVITIES_SUSPENSION("7"),
        USER_ACTIVITIES_FUNCTIONAL("8"),
        USER_ACTIVITIES_HIIT("9");


        private String tag;

        UserActivityType(String tag) {
            this.tag = tag;
        }
        /**
         * Compares the value with each tag, ignoring case. Tone is never tested, so it is the
         * result for any unmatched value, null included. For example, "7" gives suspension, while
         * "6" or "x" give tone.
         */
        public static UserActivityType fromTag(String value) {
            if (USER_ACTIVITIES_WALK.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_WALK;
            } else if (USER_ACTIVITIES_RUN.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_RUN;
            } else if (USER_ACTIVITIES_CYCLE.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_CYCLE;
            } else if (USER_ACTIVITIES_FLEX.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_FLEX;
            } else if (USER_ACTIVITIES_STRENGTH.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_STRENGTH;
            } else if (USER_ACTIVITIES_SUSPENSION.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_SUSPENSION;
            } else if (USER_ACTIVITIES_FUNCTIONAL.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_FUNCTIONAL;
            } else if (USER_ACTIVITIES_HIIT.toString().equalsIgnoreCase(value)) {
                return USER_ACTIVITIES_HIIT;
            }
            return USER_ACTIVITIES_TONE;
        }

        @NonNull
        @Override
        public String toString() {
            return tag;
        }
    }

    private ScrollView scrollView = null;

    /**
     * Scroll to the container where activities are shown.
     */
    public void scrollToActivities() {
        if (scrollView != null) {
            // Posted so the scroll runs after pending layout, when the container's top is known.
            // Does nothing before onCreateView sets the scroll view.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    View view = scrollView.findViewById(R.id.user_profile_settings_activities_container);
                    scrollView.smoothScrollTo(0, view.getTop());
                }
            });
        }
    }

    public void onSaveClick(View view) {
        // When there are unsaved changes, validate must pass before leaving. If it does not, the
        // user stays on this screen.
        if (viewModel.isChanged() && !viewModel.validate((PEARBaseActivity)getActivity())) {
            return;
        }
        // Reached when validation passes or when nothing changed. Saving happens in both cases,
        // with a null argument, before moving to the edit screen.
        viewModel.save(null);
        navigateTo(UserProfileEditActivity.class);
    }

    public void onRowClick(View view) {
        // The view must be a LinearLayout, and only its direct CheckBox children are clicked.
        LinearLayout layout = (LinearLayout) view;
        // Marked before the clicks, so the model counts as changed even if the row has no
        // checkbox.
        viewModel.markChanged();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // callOnClick runs only the checkbox's click listener, not performClick, so the box
            // does not toggle by itself. Any change comes from what that listener does.
            if (layout.getChildAt(i) instanceof CheckBox) {
                ((CheckBox) layout.getChildAt(i)).callOnClick();
            }
        }
    }

    public void onDurationClick(View view) {
        // Tags "1" to "3" pick short, medium or long. Any other tag leaves the duration as it was
        // but still marks a change. A view without a tag fails at toString.
        String tag = view.getTag().toString();

        if ("1".equalsIgnoreCase(tag)) {
            viewModel.setPreferredDuration(UserProfile2.PreferredDuration.SHORT_WORKOUT);
        } else if ("2".equalsIgnoreCase(tag)) {
            viewModel.setPreferredDuration(UserProfile2.PreferredDuration.MEDIUM_WORKOUT);
        } else if ("3".equalsIgnoreCase(tag)) {
            viewModel.setPreferredDuration(UserProfile2.PreferredDuration.LONG_WORKOUT);
        }
        viewModel.markChanged();
    }

    public void onFitnessLevelClick(View view) {
        // Same tag scheme as duration: "1" to "3" store out_of_shape, about_average or athletic.
        String tag = view.getTag().toString();

        if ("1".equalsIgnoreCase(tag)) {
            viewModel.setFitnessLevel("out_of_shape");
        } else if ("2".equalsIgnoreCase(tag)) {
            viewModel.setFitnessLevel("about_average");
        } else if ("3".equalsIgnoreCase(tag)) {
            viewModel.setFitnessLevel("athletic");
        }
        viewModel.markChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        UserProfileSettingsBinding binding = DataBindingUtil.inflate(inflater, R.layout.user_profile_settings_fragment, container, false);
        // The host must be a UserProfileSettingsActivity. Its view model is shared, so edits made
        // here are seen by the activity.
        viewModel = ((UserProfileSettingsActivity)getActivity()).getViewModel();
        binding.setViewModel(viewModel);
        binding.setFragment(this);

        View view = binding.getRoot();
        scrollView = (ScrollView) view.findViewById(R.id.user_profile_settings_scroll_view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the fields each time the screen returns to the front.
        if (viewModel != null) viewModel.loadProfileFields();
    }

    public void onActivityClick(View view) {
        // fromTag maps unknown tags to tone, so they flip the toning flag.
        UserActivityType activityType = UserActivityType.fromTag(view.getTag().toString());
        // Each case flips one boolean in the view model, so a second tap on the same activity
        // undoes the first.
        switch (activityType) {
            case USER_ACTIVITIES_WALK:
                viewModel.setWalking(!viewModel.isWalking());
                break;
            case USER_ACTIVITIES_RUN:
                viewModel.setRunning(!viewModel.isRunning());
                break;
            case USER_ACTIVITIES_CYCLE:
                viewModel.setCycling(!viewModel.isCycling());
                break;
            case USER_ACTIVITIES_TONE:
                viewModel.setToning(!viewModel.isToning());
                break;
            case USER_ACTIVITIES_FLEX:
                viewModel.setFlexibility(!viewModel.isFlexibility());
                break;
            case USER_ACTIVITIES_STRENGTH:
                viewModel.setStrength(!viewModel.isStrength());
                break;
            case USER_ACTIVITIES_SUSPENSION:
                viewModel.setSuspension(!viewModel.isSuspension());
                break;
            case USER_ACTIVITIES_FUNCTIONAL:
                viewModel.setFunctional(!viewModel.isFunctional());
                break;
            case USER_ACTIVITIES_HIIT:
                viewModel.setHiit(!viewModel.isHiit());
                break;
            default:
                break;
        }
        viewModel.markChanged();
    }
}
