/*
 * Binds a row of five ImageViews to a five-entry TrainerButton array. Each image shows
 * icon_favorite_selected or icon_favorite_unselected from one entry's selected state, and a tap on
 * that image calls select() on the same entry. setItems stores the array and flags a rebind.
 * executeBindings then reads each entry, registers it as an observed field and sets the drawables,
 * while onFieldChange turns later change notices from an entry into dirty bits for that entry's
 * image alone. Images pair with entries out of order: image1 to image5 track items[4], items[3],
 * items[0], items[2] and items[1], and every dirty-flag read or write holds the lock on this.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.callbacks.ClickListener;

import member.android.trxshop.R;

/**
 * Being a ClickListener.Callback lets the five ClickListener objects below route taps back to
 * onViewClicked with their source ids.
 */
public class WorkoutResultsItemBinding2 extends WorkoutResultsBinding3 implements ClickListener.Callback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit map of pending work: 0x1, 0x2, 0x4, 0x8 and 0x10 mean entries 4, 2, 0, 3 and 1 changed
     * as a whole (field id 0); 0x40, 0x80, 0x100, 0x200 and 0x400 mean field 177 changed on those
     * same entries; 0x20 means a new array was set; 0x800 means everything, click listeners
     * included, must be rebound.
     */
    private long mDirtyFlags = -1;

    static {
       // Numbers are slots in the array mapBindings fills; slot 0 is the root and slots 1 to 5 are
       // the five images, which are found without ids, so the slot count of 12 below must cover
       // slot 11.
       sViewsWithIds = new SparseIntArray();
       sViewsWithIds.put(R.id.title_wrapper, 6);
       sViewsWithIds.put(R.id.workout_title, 7);
       sViewsWithIds.put(R.id.workout_results_trainer_container, 8);
       sViewsWithIds.put(R.id.array_star, 9);
       sViewsWithIds.put(R.id.workout_results_trainer_note, 10);
       sViewsWithIds.put(R.id.workout_results_close_button, 11);
    }

    public WorkoutResultsItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout and fills the 12-slot array using the ids above and the
        // views' layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WorkoutResultsItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, so each cast must match the view type
        // in its slot; the 5 is the number of observed-field registrations, the local ids 0 to 4
        // that onFieldChange switches on.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        // The five images are cleared of the tags mapBindings used to locate them, as is the root
        // below.
        this.image1.setTag(null);
        this.image2.setTag(null);
        this.image3.setTag(null);
        this.image4.setTag(null);
        this.image5.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Each listener reports its fixed source id to onViewClicked; executeBindings decides
        // which image gets which one.
        this.mCallback4 = new ClickListener(this, 4);
        this.mCallback2 = new ClickListener(this, 2);
        this.mCallback5 = new ClickListener(this, 5);
        this.mCallback3 = new ClickListener(this, 3);
        this.mCallback1 = new ClickListener(this, 1);
        // Flags a full rebind so the first pass sets the listeners and all five drawables.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while binding
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mItems is read once, so every block in this pass works on the same array even if
        // setItems runs meanwhile.
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton[] items = this.mItems;
        android.graphics.drawable.Drawable imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected = null;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton buttons4EditTextRegisterBoolean = null;
        boolean button1EditTextRegisterImageSelectedFields = false;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton buttons3 = null;
        boolean button2EditTextRegisterImageSelectedFields = false;
        android.graphics.drawable.Drawable imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected1 = null;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton buttons0 = null;
        android.graphics.drawable.Drawable imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected2 = null;
        boolean button3EditTextRegisterImageSelectedFields = false;
        android.graphics.drawable.Drawable imageColorDrawableVariable = null;
        android.graphics.drawable.Drawable imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected3 = null;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton buttons2 = null;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton buttons1 = null;
        boolean button4EditTextRegisterImageSelectedFields = false;
        boolean button5EditTextRegisterImageSelectedFields = false;

        // 0xfff covers every input bit; when none is set there are no drawables to compute.
        if ((dirtyFlags & 0xfffL) != 0) {


                // 0x861 is 0x800 | 0x40 | 0x20 | 0x1: a full rebind, a new array, or a change on
                // items[4]. For example, setItems leaves only 0x20 set, which hits all five masks,
                // while a field 177 change on items[1] sets 0x400, which only 0xc30 contains.
                if ((dirtyFlags & 0x861L) != 0) {
                        if (items != null) {
                            // read items[4]
                            buttons4EditTextRegisterBoolean = ViewDataBinding.getFromArray(items, 4);
                        }
                        // Registering under local id 0 ties later change notices from this entry
                        // to onFieldChange case 0; doing it on each pass keeps the registration on
                        // whatever object now sits at items[4].
                        updateRegistration(0, buttons4EditTextRegisterBoolean);


                        // A null array or null entry leaves the flag false, so the image shows
                        // icon_favorite_unselected.
                        if (buttons4EditTextRegisterBoolean != null) {
                            // read items[4].selected
                            button1EditTextRegisterImageSelectedFields = buttons4EditTextRegisterBoolean.isSelected();
                        }
                    if((dirtyFlags & 0x861L) != 0) {
                        if(button1EditTextRegisterImageSelectedFields) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // read items[4].selected ? @drawable/icon_favorite_selected : @drawable/icon_favorite_unselected
                        imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected1 = button1EditTextRegisterImageSelectedFields ? ViewDataBinding.getDrawableFromResource(this.image1, R.drawable.icon_favorite_selected) : ViewDataBinding.getDrawableFromResource(this.image1, R.drawable.icon_favorite_unselected);
                }


                // 0x8a2 is 0x800 | 0x80 | 0x20 | 0x2: items[2], local id 1, drawn on image4.
                if ((dirtyFlags & 0x8a2L) != 0) {
                        if (items != null) {
                            // read items[2]
                            buttons3 = ViewDataBinding.getFromArray(items, 2);
                        }
                        updateRegistration(1, buttons3);


                        if (buttons3 != null) {
                            // read items[2].selected
                            button2EditTextRegisterImageSelectedFields = buttons3.isSelected();
                        }
                    if((dirtyFlags & 0x8a2L) != 0) {
                        if(button2EditTextRegisterImageSelectedFields) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read items[2].selected ? @drawable/icon_favorite_selected : @drawable/icon_favorite_unselected
                        imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected = button2EditTextRegisterImageSelectedFields ? ViewDataBinding.getDrawableFromResource(this.image4, R.drawable.icon_favorite_selected) : ViewDataBinding.getDrawableFromResource(this.image4, R.drawable.icon_favorite_unselected);
                }


                // 0x924 is 0x800 | 0x100 | 0x20 | 0x4: items[0], local id 2, drawn on image3.
                if ((dirtyFlags & 0x924L) != 0) {
                        if (items != null) {
                            // read items[0]
                            buttons2 = ViewDataBinding.getFromArray(items, 0);
                        }
                        updateRegistration(2, buttons2);


                        if (buttons2 != null) {
                            // read items[0].selected
                            button3EditTextRegisterImageSelectedFields = buttons2.isSelected();
                        }
                    if((dirtyFlags & 0x924L) != 0) {
                        if(button3EditTextRegisterImageSelectedFields) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }


                        // read items[0].selected ? @drawable/icon_favorite_selected : @drawable/icon_favorite_unselected
                        imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected3 = button3EditTextRegisterImageSelectedFields ? ViewDataBinding.getDrawableFromResource(this.image3, R.drawable.icon_favorite_selected) : ViewDataBinding.getDrawableFromResource(this.image3, R.drawable.icon_favorite_unselected);
                }


                // 0xa28 is 0x800 | 0x200 | 0x20 | 0x8: items[3], local id 3, drawn on image2.
                if ((dirtyFlags & 0xa28L) != 0) {
                        if (items != null) {
                            // read items[3]
                            buttons1 = ViewDataBinding.getFromArray(items, 3);
                        }
                        updateRegistration(3, buttons1);


                        if (buttons1 != null) {
                            // read items[3].selected
                            button4EditTextRegisterImageSelectedFields = buttons1.isSelected();
                        }
                    if((dirtyFlags & 0xa28L) != 0) {
                        if(button4EditTextRegisterImageSelectedFields) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                        // read items[3].selected ? @drawable/icon_favorite_selected : @drawable/icon_favorite_unselected
                        imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected2 = button4EditTextRegisterImageSelectedFields ? ViewDataBinding.getDrawableFromResource(this.image2, R.drawable.icon_favorite_selected) : ViewDataBinding.getDrawableFromResource(this.image2, R.drawable.icon_favorite_unselected);
                }


                // 0xc30 is 0x800 | 0x400 | 0x20 | 0x10: items[1], local id 4, drawn on image5.
                if ((dirtyFlags & 0xc30L) != 0) {
                        if (items != null) {
                            // read items[1]
                            buttons0 = ViewDataBinding.getFromArray(items, 1);
                        }
                        updateRegistration(4, buttons0);


                        if (buttons0 != null) {
                            // read items[1].selected
                            button5EditTextRegisterImageSelectedFields = buttons0.isSelected();
                        }
                    if((dirtyFlags & 0xc30L) != 0) {
                        if(button5EditTextRegisterImageSelectedFields) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                        // read items[1].selected ? @drawable/icon_favorite_selected : @drawable/icon_favorite_unselected
                        imageColorDrawableVariable = button5EditTextRegisterImageSelectedFields ? ViewDataBinding.getDrawableFromResource(this.image5, R.drawable.icon_favorite_selected) : ViewDataBinding.getDrawableFromResource(this.image5, R.drawable.icon_favorite_unselected);
                }
        }
                // Listeners are set only on a full rebind, as their pairing never changes: image1
                // gets source 5 (items[4]), image2 source 4, image3 source 1, image4 source 3 and
                // image5 source 2, so each image selects the same entry whose state it shows.
                if ((dirtyFlags & 0x800L) != 0) {

                        this.image1.setOnClickListener(this.mCallback5);
                        this.image2.setOnClickListener(this.mCallback4);
                        this.image3.setOnClickListener(this.mCallback1);
                        this.image4.setOnClickListener(this.mCallback3);
                        this.image5.setOnClickListener(this.mCallback2);
                }
                // Each drawable is applied under the same mask that computed it, so an image
                // untouched by this pass keeps its current drawable.
                if ((dirtyFlags & 0x861L) != 0) {

                        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image1, imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected1);
                }
                if ((dirtyFlags & 0xa28L) != 0) {

                        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image2, imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected2);
                }
                if ((dirtyFlags & 0x924L) != 0) {

                        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image3, imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected3);
                }
                if ((dirtyFlags & 0x8a2L) != 0) {

                        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image4, imageRegisterImageColorAndroidDrawableIconFavoriteSelectedImageRegisterImageColorAndroidDrawableIconFavoriteUnselected);
                }
                if ((dirtyFlags & 0xc30L) != 0) {

                        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image5, imageColorDrawableVariable);
                }
    }

    // Click source ids 1..5 select items[0..4]
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton[] items = null;
        com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button4 = null;
        boolean button1Android = false;
        boolean itemsNotNull = false;


        // Each case rereads mItems at click time rather than using the array from the last bind,
        // and does nothing when the array or the chosen entry is null. For example, tapping image5
        // arrives as source 2 and calls items[1].select(); if items[1] then reports field 177,
        // onFieldChange sets 0x400 and only image5 is redrawn.
        switch(sourceId) {
            case 1: {
                items = this.mItems;
                itemsNotNull = (items) != (null);
                if (itemsNotNull) {
                    button4 = ViewDataBinding.getFromArray(items, 0);
                    button1Android = (button4) != (null);
                    if (button1Android) {
                        button4.select();
                    }
                }
                break;
            }
            case 2: {
                items = this.mItems;
                itemsNotNull = (items) != (null);
                if (itemsNotNull) {
                    button4 = ViewDataBinding.getFromArray(items, 1);
                    button1Android = (button4) != (null);
                    if (button1Android) {
                        button4.select();
                    }
                }
                break;
            }
            case 3: {
                items = this.mItems;
                itemsNotNull = (items) != (null);
                if (itemsNotNull) {
                    button4 = ViewDataBinding.getFromArray(items, 2);
                    button1Android = (button4) != (null);
                    if (button1Android) {
                        button4.select();
                    }
                }
                break;
            }
            case 4: {
                items = this.mItems;
                itemsNotNull = (items) != (null);
                if (itemsNotNull) {
                    button4 = ViewDataBinding.getFromArray(items, 3);
                    button1Android = (button4) != (null);
                    if (button1Android) {
                        button4.select();
                    }
                }
                break;
            }
            case 5: {
                items = this.mItems;
                itemsNotNull = (items) != (null);
                if (itemsNotNull) {
                    button4 = ViewDataBinding.getFromArray(items, 4);
                    button1Android = (button4) != (null);
                    if (button1Android) {
                        button4.select();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 376 is the id setItems passes to notifyPropertyChanged; any other id returns false
            // so the caller knows it was not taken.
            if (376 == variableId) {
                setItems((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton[]) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItems(@Nullable com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton[] Variable) {
        // The field is written before the flag, so the rebind that 0x20 triggers reads the new
        // array.
        this.mItems = Variable;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Listeners on this binding hear of the new array under id 376 before the rebind is
        // scheduled.
        notifyPropertyChanged(376);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any other pending bits and replaces the
                // initial -1, which loses nothing since 0x800 sits in every mask and redoes all
                // work.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setItems
            // or field change until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is items[4],
        // 1 items[2], 2 items[0], 3 items[3], 4 items[1]. A true return makes the library schedule
        // a rebind for the bits just set.
        switch (localFieldId) {
            case 0 :
                return updateRegistration0((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton) object, fieldId);
            case 1 :
                return updateRegistration1((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton) object, fieldId);
            case 2 :
                return updateRegistration2((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton) object, fieldId);
            case 3 :
                return updateRegistration3((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton) object, fieldId);
            case 4 :
                return updateRegistration4((com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton) object, fieldId);
        }
        return false;
    }

    // Marks the bindings of items[4] dirty
    private boolean updateRegistration0(com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button, int fieldId) {
        // Field id 0 means the whole entry changed and sets 0x1, field 177 sets 0x40; both bits
        // are in mask 0x861, so only image1 is recomputed. Any other field id returns false and
        // triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    // Marks the bindings of items[2] dirty
    private boolean updateRegistration1(com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button, int fieldId) {
        // 0x2 and 0x80 both fall in mask 0x8a2, redrawing image4.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    // Marks the bindings of items[0] dirty
    private boolean updateRegistration2(com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button, int fieldId) {
        // 0x4 and 0x100 both fall in mask 0x924, redrawing image3.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    // Marks the bindings of items[3] dirty
    private boolean updateRegistration3(com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button, int fieldId) {
        // 0x8 and 0x200 both fall in mask 0xa28, redrawing image2.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    // Marks the bindings of items[1] dirty
    private boolean updateRegistration4(com.torrebex.android.ui.fragments.workoutresults.TrainerFragment.TrainerButton button, int fieldId) {
        // 0x10 and 0x400 both fall in mask 0xc30, redrawing image5.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 177) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
}
