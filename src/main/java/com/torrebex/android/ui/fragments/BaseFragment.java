/*
 * Base for this package's fragments: keeps an optional view model of type T, resumes it in onStart
 * and pauses it in onStop when it is a BaseViewModel, and hands the fragment and that view model
 * to the leak watcher when the view is destroyed. It also offers helpers to hide the soft keyboard
 * and to navigate, both of which go through the hosting activity.
 */
package com.torrebex.android.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.BaseViewModel;

import leakcanary.AppWatcher;
import leakcanary.ObjectWatcher;

public class BaseFragment<T> extends Fragment {

    protected T viewModel;

    public interface ViewModelHost {
        BaseViewModel getViewModel();
    }

    /**
     * Casts the activity, so the host must implement ViewModelHost or this throws
     * ClassCastException.
     */
    protected BaseViewModel getViewModel() {
        return ((ViewModelHost)getActivity()).getViewModel();
    }

    @Override
    public void onDestroyView() {
        ObjectWatcher refWatcher = AppWatcher.INSTANCE.getObjectWatcher();
        refWatcher.watch(this, getClass().getSimpleName());
        if (viewModel != null) {
            refWatcher.watch(viewModel, viewModel.getClass().getSimpleName());
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The active flag keeps onResume and onPause from running twice in a row.
        if (viewModel instanceof BaseViewModel && !((BaseViewModel)viewModel).active) {
            ((BaseViewModel) viewModel).onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel instanceof BaseViewModel && ((BaseViewModel)viewModel).active) {
            ((BaseViewModel) viewModel).onPause();
        }
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void navigateTo(Class<?> activityClass, Bundle bundle) {
        Activity activity = getActivity();
        // Does nothing when the host is not a PEARBaseActivity, including when the fragment is
        // detached.
        if (activity instanceof PEARBaseActivity) {
            ((PEARBaseActivity) activity).navigateTo(activityClass, bundle);
        }
    }

    public void navigateTo(Class<?> activityClass) {
        Activity activity = getActivity();
        if (activity instanceof PEARBaseActivity) {
            ((PEARBaseActivity) activity).navigateTo(activityClass);
        }
    }
}
