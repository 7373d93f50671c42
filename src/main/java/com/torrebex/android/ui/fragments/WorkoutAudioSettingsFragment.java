/*
 * Shows the workout audio settings in one of two layouts, chosen by useInsituLayout. Both layouts
 * are bound to a new AutoPauseViewModel and to this fragment for its click handlers. A volume seek
 * bar, which both layouts must contain, starts from the saved coach volume and sends each change
 * to the audio player. The announce handler plays a prompt whose URL UrlManager returns for fixed
 * arguments.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.SettingsBindingBase;
import com.torrebex.android.binding.SettingsFragmentBinding;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.UrlManager;
import com.torrebex.android.ui.viewmodels.AutoPauseViewModel;

import member.android.trxshop.R;

public class WorkoutAudioSettingsFragment extends BaseFragment {
    private ViewDataBinding binding;
    AutoPauseViewModel audioViewModel;

    public void onBackClicked(View view) {
        getActivity().finish();
    }

    public void onAnnounceClicked(View view) {
        // Nothing plays when UrlManager returns no URL.
        String urlVoice = UrlManager.getInstance().getSettingForFlags(false, false, 10);
        if (urlVoice != null) {
            AudioPlayerManager.getInstance().playPrompt(urlVoice);
        }
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public Boolean useInsituLayout = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        audioViewModel = new AutoPauseViewModel();

        if (useInsituLayout) {
            SettingsBindingBase insituBinding = DataBindingUtil.inflate(inflater, R.layout.settings_workout_audio_insitu_fragment, container, false);
            insituBinding.setViewModel(audioViewModel);
            insituBinding.setFragment(this);

            binding = insituBinding;
        } else {
            SettingsFragmentBinding defaultBinding = DataBindingUtil.inflate(inflater, R.layout.settings_workout_audio_default_fragment, container, false);
            defaultBinding.setViewModel(audioViewModel);
            defaultBinding.setFragment(this);

            binding = defaultBinding;
        }
        binding = DataBindingUtil.bind(binding.getRoot());
        View view = binding.getRoot();
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.audio_coach_volume);
        // The stored volume is a fraction with a default of 0.7, scaled here to progress 70. It is
        // set before the listener is attached, so restoring it does not call setVolume.
        seekBar.setProgress((int) (100 * LocalSettingsManager.getInstance().getDouble("audioCoachVolume", 0.7)));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is turned back into a fraction: 45 becomes 0.45.
                AudioPlayerManager.getInstance().setVolume(i/100.0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }
}
