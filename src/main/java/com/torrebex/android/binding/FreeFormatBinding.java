/*
 * Binds six plain variables, two Strings and four Booleans, to a row with an icon, a title text, a
 * bottom layout and three image buttons. Nothing is observed, so the views change only through the
 * setters. Each setter stores its value, ORs one bit from 0x1 to 0x20 into dirtyFlags, notifies
 * its property id and requests a rebind. executeBindings snapshots and clears the flags, then for
 * each matching bit or the full-refresh bit 0x40 turns a null check or an unboxed Boolean into
 * VISIBLE or GONE and applies it. Setter and field names differ, so follow the mapping: setTitle
 * fills description, setSubtitle label, setEnabled selected and setActive enabled.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class FreeFormatBinding extends ActionsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No unbound view needs an id here, so mapBindings only fills the tagged views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.LinearLayout bottomLayout;
    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1;
    // constructors

    public FreeFormatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root layout 0, icon 1, title 2, bottom layout 3 and the three buttons at 4
        // to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FreeFormatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.ImageButton) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[3];
        this.bottomLayout.setTag(null);
        this.iconView.setTag(null);
        this.backButton.setTag(null);
        this.editButton.setTag(null);
        this.deleteButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps each known variable id to its setter and returns false for an unknown id; a value
        // of the wrong type fails the cast with ClassCastException.
        boolean _done = true;
        if (301 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (312 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else if (300 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (313 == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else if (319 == variableId) {
            setActive((java.lang.Boolean) variable);
        }
        else if (311 == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            _done = false;
        }
        return _done;
    }

    // binders
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables, no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied into locals once so every view update in this pass reads the same
        // values.
        java.lang.String description = this.description;
        java.lang.Boolean selected = this.selected;
        java.lang.String label = this.label;
        java.lang.Boolean visible = this.visible;
        java.lang.Boolean enabled = this.enabled;
        java.lang.Boolean checked = this.checked;
        // These start at 0, the value of View.VISIBLE, but each is applied only when its own mask
        // matched and the value was computed.
        int iconViewVisibility = 0;
        int editButtonVisibility = 0;
        int titleTextVisibility = 0;
        int deleteButtonVisibility = 0;
        int bottomLayoutVisibility = 0;
        int backButtonVisibility = 0;

        // Mask 0x41 is the title bit 0x1 or the full refresh 0x40. Example: setTitle(null) sets
        // 0x1, descriptionNotNull is false, and the icon becomes GONE while the image call below
        // still runs with null.
        if ((dirtyFlags & 0x41L) != 0) {

                // read description != null
                boolean descriptionNotNull = (description) != (null);
            if((dirtyFlags & 0x41L) != 0) {
                if(descriptionNotNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                iconViewVisibility = (descriptionNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // safeUnbox turns a null Boolean into false, so an unset selected value hides the edit
        // button; mask 0x42 is setEnabled's bit 0x2 or the full refresh.
        if ((dirtyFlags & 0x42L) != 0) {

                // read safeUnbox(selected)
                boolean selectedUnboxed = safeUnbox(selected);
            if((dirtyFlags & 0x42L) != 0) {
                if(selectedUnboxed) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                editButtonVisibility = (selectedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x44 is setSubtitle's bit 0x4; a null label hides titleText.
        if ((dirtyFlags & 0x44L) != 0) {

                // read label != null
                boolean labelNotNull = (label) != (null);
            if((dirtyFlags & 0x44L) != 0) {
                if(labelNotNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                titleTextVisibility = (labelNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x48 is setVisible's bit 0x8; only true shows the delete button, and null counts as
        // false.
        if ((dirtyFlags & 0x48L) != 0) {

                // read safeUnbox(visible)
                boolean visibleUnboxed = safeUnbox(visible);
            if((dirtyFlags & 0x48L) != 0) {
                if(visibleUnboxed) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                deleteButtonVisibility = (visibleUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x50 is setActive's bit 0x10 and drives the bottom layout's visibility.
        if ((dirtyFlags & 0x50L) != 0) {

                // read safeUnbox(enabled)
                boolean enabledUnboxed = safeUnbox(enabled);
            if((dirtyFlags & 0x50L) != 0) {
                if(enabledUnboxed) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                bottomLayoutVisibility = (enabledUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x60 is setChecked's bit 0x20 and drives the back button's visibility.
        if ((dirtyFlags & 0x60L) != 0) {

                // read safeUnbox(checked)
                boolean checkedUnboxed = safeUnbox(checked);
            if((dirtyFlags & 0x60L) != 0) {
                if(checkedUnboxed) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

                backButtonVisibility = (checkedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The view updates use the same masks as the computations above, so a value is only
        // applied in the pass that computed it.
        if ((dirtyFlags & 0x44L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, label);
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.bottomLayout.setVisibility(bottomLayoutVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.iconView.setVisibility(iconViewVisibility);
            // Hands description to ImageLoader as the image source together with the
            // bg_free_format drawable as placeholder, after the visibility has been set.
            ImageLoader.loadImageWithPlaceholder(this.iconView, description, getDrawableFromResource(this.iconView, R.drawable.bg_free_format));
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.backButton.setVisibility(backButtonVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.editButton.setVisibility(editButtonVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.deleteButton.setVisibility(deleteButtonVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask, so one full pass recomputes and applies all six
                // values.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }
        /**
         * Stores into enabled and marks bit 0x10, which controls bottomLayout visibility, under
         * property id 319.
         */
        public void setActive(@Nullable java.lang.Boolean Active) {
        this.enabled = Active;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(319);
        super.requestRebind();
    }
        /**
         * Marks bit 0x20, which controls the back button's visibility.
         */
        public void setChecked(@Nullable java.lang.Boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(311);
        super.requestRebind();
    }
        /**
         * Stores into selected and marks bit 0x2, which controls the edit button, under property
         * id 312.
         */
        public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.selected = Enabled;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(312);
        super.requestRebind();
    }
        /**
         * Stores into label under bit 0x4, which sets both the text and the visibility of
         * titleText.
         */
        public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.label = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(300);
        super.requestRebind();
    }
        /**
         * Stores into description under bit 0x1, used for the icon image and its visibility.
         */
        public void setTitle(@Nullable java.lang.String Title) {
        this.description = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(301);
        super.requestRebind();
    }
        /**
         * Marks bit 0x8, which controls the delete button's visibility.
         */
        public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(313);
        super.requestRebind();
    }
        }
