/*
 * Binds a workout item view model to the coach review screen. It shows coach tagline, name and
 * avatar, sets the three activity radio buttons and the audio and video control visibility, and
 * shows or hides the recycler, options, primary button and coach views based on product state.
 * Each observed property sets its own bit in dirtyFlags: bits 2 to 256 for single properties, 1
 * for a replaced model and 512 for a full refresh. executeBindings snapshots and clears these
 * bits, then applies only what they mark. The product flags carry no property bit, so they refresh
 * only through bits 1 or 512.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import member.android.trxshop.R;

public class CoachReviewBinding extends RecyclerScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views with no bound values to slots 13 to 15 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout2;
    private final Button primaryButton;
    /**
     * Pending-update bits, guarded by this object's monitor.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.workout_review_coach_audio_video, 13);
        sViewsWithIds.put(R.id.workout_videos_container, 14);
        sViewsWithIds.put(R.id.ff_activity_title, 15);
    }

    public CoachReviewBinding(DataBindingComponent bindingComponent, View root) {
        // Sixteen views in total: slots 0 to 12 are tagged in the layout and 13 to 15 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private CoachReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[12], (RadioButton) bindings[9], (RadioButton) bindings[10], (LinearLayout) bindings[7], (RadioButton) bindings[8], (TextView) bindings[15], (ImageButton) bindings[5], (RelativeLayout) bindings[2], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3], (RelativeLayout) bindings[13], (ImageButton) bindings[6], (LinearLayout) bindings[14]);
        // All bits are set until invalidateAll narrows them to 512.
        this.dirtyFlags = -1;
        this.recyclerView.setTag(null);
        this.radioFirst.setTag(null);
        this.radioSecond.setTag(null);
        this.optionsLayout.setTag(null);
        this.radioThird.setTag(null);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.primaryButton = (Button) bindings[11];
        this.primaryButton.setTag(null);
        this.backButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.subtitleText.setTag(null);
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // com.torrebex.android.binding.RecyclerScreenBinding
    public void setViewModel(WorkoutItemViewModel2 viewModel) {
        // Slot 0 is the only observed field. Re-registering moves the property listener from the
        // old model to the new one.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(282);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeReviewViewModel((WorkoutItemViewModel2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeReviewViewModel(WorkoutItemViewModel2 ViewModel, int fieldId) {
        // Each property id maps to one bit. 0 sets bit 1 (whole model), then 20 sets 2, 21 sets 4,
        // 19 sets 8, 16 sets 16, 373 sets 32, 138 sets 64, 136 sets 128 and 137 sets 256.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 373) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 138) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 136) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 137) {
            // Unlisted property ids do not touch this layout and request no rebind.
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Taking and clearing the bits together means a notification raised mid-pass schedules
            // another pass.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WorkoutItemViewModel2 viewModel = this.viewModel;
        String coachAvatarUrl = null;
        int hiddenVisibility = 8;
        String coachTagline = null;
        String coachName = null;
        int primaryButtonVisibility = 0;
        boolean bundle = false;
        int recyclerVisibility = 0;
        boolean productPurchased = false;
        int optionsVisibility = 0;
        boolean cyclingChecked = false;
        boolean indoorChecked = false;
        int audioVisibility = 0;
        boolean runningChecked = false;
        int videoVisibility = 0;
        // 1023 covers bits 1 through 512. Each mask below is 512|1 plus one property bit. For
        // example, 521 is 512|8|1, the tagline's bit.
        if ((dirtyFlags2 & 1023) != 0) {
            // With a null model every getter is skipped, so text fields get null and visibilities
            // keep their defaults.
            if ((dirtyFlags2 & 521) != 0 && viewModel != null) {
                coachTagline = viewModel.getCoachTagline();
            }
            if ((dirtyFlags2 & 517) != 0 && viewModel != null) {
                coachName = viewModel.getCoachName();
            }
            // 513 is 512|1. The three product flags have no property bit of their own and are read
            // together.
            if ((dirtyFlags2 & 513) != 0) {
                boolean productEligible;
                if (viewModel != null) {
                    productEligible = viewModel.isProductEligible();
                    bundle = viewModel.isBundle();
                    productPurchased = viewModel.isProductPurchased();
                } else {
                    productEligible = false;
                    bundle = false;
                    productPurchased = false;
                }
                if ((dirtyFlags2 & 513) != 0) {
                    // These high bits only record the branch taken. The one bit that feeds a later
                    // decision is 1024, set when the product is not purchased.
                    dirtyFlags2 |= productEligible ? 8192 : 4096;
                }
                if ((dirtyFlags2 & 513) != 0) {
                    dirtyFlags2 |= bundle ? 131072 : 65536;
                }
                if ((dirtyFlags2 & 513) != 0) {
                    if (productPurchased) {
                        dirtyFlags2 |= 2048;
                        dirtyFlags2 |= 32768;
                    } else {
                        dirtyFlags2 |= 1024;
                        dirtyFlags2 |= 16384;
                    }
                }
                // Each flag maps to 0 (visible) when true and 8 (gone) when false.
                primaryButtonVisibility = productEligible ? 0 : 8;
                recyclerVisibility = bundle ? 0 : 8;
                optionsVisibility = productPurchased ? 0 : 8;
            }
            // The model returns visibility values directly; with no model they stay 0 (visible).
            if ((dirtyFlags2 & 545) != 0 && viewModel != null) {
                videoVisibility = viewModel.getVideoVisibility();
            }
            if ((dirtyFlags2 & 641) != 0 && viewModel != null) {
                cyclingChecked = viewModel.isCyclingActivity();
            }
            if ((dirtyFlags2 & 769) != 0 && viewModel != null) {
                indoorChecked = viewModel.isIndoorActivity();
            }
            if ((dirtyFlags2 & 515) != 0 && viewModel != null) {
                coachAvatarUrl = viewModel.getCoachAvatarUrl();
            }
            if ((dirtyFlags2 & 529) != 0 && viewModel != null) {
                audioVisibility = viewModel.getAudioVisibility();
            }
            if ((dirtyFlags2 & 577) != 0 && viewModel != null) {
                runningChecked = viewModel.isRunningActivity();
            }
        }
        // bit 1024 is only set above when the product is not purchased
        boolean planProduct;
        if ((dirtyFlags2 & 1024) != 0 && viewModel != null) {
            planProduct = viewModel.isPlanProduct();
        } else {
            planProduct = false;
        }
        // After this step planProduct is true when the product is purchased or, if not purchased,
        // when the model reports a plan product.
        if ((dirtyFlags2 & 513) != 0) {
            if (productPurchased) {
                planProduct = true;
            }
            if ((dirtyFlags2 & 513) != 0) {
                dirtyFlags2 |= planProduct ? 2097152 : 1048576;
            }
        } else {
            planProduct = false;
        }
        int coachVisibility;
        if ((dirtyFlags2 & 513) != 0) {
            // bundle is widened here, after recyclerVisibility has already been taken from the
            // model's own bundle flag, so only coach visibility sees the widened value. Example:
            // not bundle, not purchased and not plan gives coachVisibility 0 (shown). If
            // purchased, planProduct and bundle become true and the coach views get 8 (gone).
            if (planProduct) {
                bundle = true;
            }
            if ((dirtyFlags2 & 513) != 0) {
                dirtyFlags2 |= bundle ? 524288 : 262144;
            }
            // hiddenVisibility is 8.
            coachVisibility = !bundle ? 0 : hiddenVisibility;
        } else {
            coachVisibility = 0;
        }
        if ((dirtyFlags2 & 513) != 0) {
            // All five views depend only on the product flags, so they share the 513 mask.
            this.recyclerView.setVisibility(recyclerVisibility);
            this.optionsLayout.setVisibility(optionsVisibility);
            this.primaryButton.setVisibility(primaryButtonVisibility);
            this.rootLayout.setVisibility(coachVisibility);
            this.iconImage.setVisibility(coachVisibility);
        }
        if ((dirtyFlags2 & 641) != 0) {
            // radioFirst shows the cycling flag, radioSecond the indoor flag and radioThird the
            // running flag.
            this.radioFirst.setChecked(cyclingChecked);
        }
        if ((dirtyFlags2 & 769) != 0) {
            this.radioSecond.setChecked(indoorChecked);
        }
        if ((dirtyFlags2 & 577) != 0) {
            this.radioThird.setChecked(runningChecked);
        }
        if ((dirtyFlags2 & 529) != 0) {
            // backButton takes the audio visibility value and closeButton, below, the video
            // visibility value.
            this.backButton.setVisibility(audioVisibility);
        }
        if ((dirtyFlags2 & 521) != 0) {
            TextViewBindingAdapter.setText(this.titleText, coachTagline);
        }
        if ((dirtyFlags2 & 515) != 0) {
            ImageView view = this.iconImage;
            // The same profile placeholder drawable is passed for both drawable arguments. With no
            // model the URL passed is null.
            ImageLoader.loadImageCropped(view, coachAvatarUrl, getDrawableFromResource(view, R.drawable.common_ph_profile_picture), getDrawableFromResource(this.iconImage, R.drawable.common_ph_profile_picture), true);
        }
        if ((dirtyFlags2 & 517) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, coachName);
        }
        if ((dirtyFlags2 & 545) != 0) {
            this.closeButton.setVisibility(videoVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 passes every mask in executeBindings, so a full refresh re-reads every property.
            this.dirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The id accepted here matches the one setViewModel notifies.
        switch (variableId) {
            case 282:
                setViewModel((WorkoutItemViewModel2) variable);
                return true;
            default:
                return false;
        }
    }
}
