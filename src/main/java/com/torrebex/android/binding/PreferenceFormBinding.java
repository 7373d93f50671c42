/*
 * A base binding for a profile form with name, age and notes inputs, four radio buttons, four
 * buttons and an image. Those twelve views are exposed as public fields marked non-null. It also
 * keeps SignUpViewModel and UserProfileEditFragment slots, which subclasses set through the two
 * abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.UserProfileEditFragment;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;

public abstract class PreferenceFormBinding extends ViewDataBinding {
    @NonNull
    public final ImageView mImageView;
    @NonNull
    public final Button mSaveButton;
    @NonNull
    public final EditText mNameInput;
    @NonNull
    public final RadioButton mMaleRadio;
    @NonNull
    public final RadioButton mFemaleRadio;
    @NonNull
    public final Button mCancelButton;
    @NonNull
    public final EditText mAgeInput;
    @NonNull
    public final RadioButton mOtherRadio;
    @NonNull
    public final RadioButton mUnspecifiedRadio;
    @NonNull
    public final EditText mNotesInput;
    @NonNull
    public final Button mNextButton;
    @NonNull
    public final Button mBackButton;
    /**
     * Neither field is assigned here; they hold whatever a subclass setter stores.
     */
    protected SignUpViewModel viewModel;
    protected UserProfileEditFragment fragment;

    /**
     * Views are taken by position, so an argument in the wrong slot lands in the wrong field
     * without error whenever the types agree. priorButton becomes mBackButton, and imageView6
     * becomes mImageView. The radio groups, wrappers and notesLabel are not kept as fields.
     */
    protected PreferenceFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RadioGroup bottomBarGroup
            , LinearLayout componentWrapper
            , ImageView imageView6
            , LinearLayout divider3Wrapper
            , Button saveButton
            , RadioGroup genderGroup
            , EditText nameInput
            , RadioButton maleButton
            , RadioButton femaleButton
            , Button cancelButton
            , EditText ageInput
            , RadioButton otherButton
            , RadioButton unspecifiedButton
            , EditText notesInput
            , EditText notesLabel
            , Button nextButton
            , Button priorButton
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mImageView = imageView6;
        this.mSaveButton = saveButton;
        this.mNameInput = nameInput;
        this.mMaleRadio = maleButton;
        this.mFemaleRadio = femaleButton;
        this.mCancelButton = cancelButton;
        this.mAgeInput = ageInput;
        this.mOtherRadio = otherButton;
        this.mUnspecifiedRadio = unspecifiedButton;
        this.mNotesInput = notesInput;
        this.mNextButton = nextButton;
        this.mBackButton = priorButton;
    }

    /**
     * Both setters accept null, and each implementation decides how the stored value reaches the
     * views.
     */
    public abstract void setFragment(@Nullable UserProfileEditFragment fragment);

    public abstract void setViewModel(@Nullable SignUpViewModel viewModel);

}
