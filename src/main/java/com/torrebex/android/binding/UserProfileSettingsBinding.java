/*
 * Abstract base for a profile settings layout with an avatar, a save button and six check boxes,
 * tied to both a UserProfileSettingsFragment and a NameEditViewModel. The constructor hands the
 * root and field count to ViewDataBinding and keeps those eight views as public fields. Subclasses
 * implement setFragment and setViewModel to fill the two protected fields.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.UserProfileSettingsFragment;
import com.torrebex.android.ui.viewmodels.NameEditViewModel;

public abstract class UserProfileSettingsBinding extends ViewDataBinding {
    protected NameEditViewModel mViewModel;

    protected UserProfileSettingsFragment mFragment;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final CheckBox thirdCheckBox;

    @NonNull
    public final CheckBox fourthCheckBox;

    @NonNull
    public final CheckBox fifthCheckBox;

    @NonNull
    public final CheckBox sixthCheckBox;

    /**
     * Only the ImageView, the Button and the six CheckBox arguments become fields, and the check
     * boxes keep their first-to-sixth parameter order, so callers must pass them in that order.
     */
    protected UserProfileSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, LinearLayout backButton, LinearLayout buttonsLayout, Button saveButton, LinearLayout settingsContainer, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox fifthCheckBox, CheckBox sixthCheckBox, ScrollView scrollView, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.saveButton = saveButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
    }

    public abstract void setFragment(@Nullable UserProfileSettingsFragment fragment);

    public abstract void setViewModel(@Nullable NameEditViewModel viewModel);
}
