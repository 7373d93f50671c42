/*
 * Binds a title string and four Boolean switches to a title text, a buttons row and three image
 * buttons. Each setter stores its value in an inherited field, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits, then updates only the view tied to
 * each set bit. showFirst drives the right button, showNext the center button, showPrevious the
 * left button, showLast the buttons row, and title the title text. No objects are observed, so
 * values change only through the setters.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class NavButtonsBinding extends ThreeButtonBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout mRoot;
    private final android.widget.TextView mTitle;
    private final android.widget.LinearLayout mButtonsRow;
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public NavButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at index 0, the title at 1, the buttons row at 2 and the three image
        // buttons at 3 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private NavButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base binding that this layout observes no objects.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.ImageButton) bindings[4]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (android.widget.TextView) bindings[1];
        this.mTitle.setTag(null);
        this.mButtonsRow = (android.widget.LinearLayout) bindings[2];
        this.mButtonsRow.setTag(null);
        this.leftButton.setTag(null);
        this.centerButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 313, 312, 50, 319 and 311 each lead to one setter. A variable of the wrong type
        // fails the cast with ClassCastException, and unknown ids return false.
        if (313 == variableId) {
            setShowFirst((Boolean) variable);
        } else if (312 == variableId) {
            setShowNext((Boolean) variable);
        } else if (50 == variableId) {
            setTitle((String) variable);
        } else if (319 == variableId) {
            setShowLast((Boolean) variable);
        } else if (311 == variableId) {
            setShowPrevious((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowPrevious(Boolean ShowPrevious) {
        // showPrevious is kept in the inherited isEnabled field, and executeBindings reads it back
        // from there to set the left button's visibility.
        this.isEnabled = ShowPrevious;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(311);
        super.requestRebind();
    }

    public void setShowNext(Boolean ShowNext) {
        // showNext is kept in isVisible.
        this.isVisible = ShowNext;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(312);
        super.requestRebind();
    }

    public void setShowFirst(Boolean ShowFirst) {
        // showFirst is kept in isSelected.
        this.isSelected = ShowFirst;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(313);
        super.requestRebind();
    }

    public void setShowLast(Boolean showLast) {
        // showLast is kept in isActive.
        this.isActive = showLast;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(319);
        super.requestRebind();
    }

    public void setTitle(String Title) {
        // The title is kept in label.
        this.label = Title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a setter called during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once here; a setter running at the same time takes effect in the
        // next pass.
        java.lang.Boolean showFirst = this.isSelected;
        int showFirstViewVISIBLEViewGONE = 0;
        java.lang.Boolean showNext = this.isVisible;
        java.lang.String title = this.label;
        int showNextViewVISIBLEViewGONE = 0;
        java.lang.Boolean showLast = this.isActive;
        java.lang.Boolean showPrevious = this.isEnabled;
        int showLastViewVISIBLEViewGONE = 0;
        int showPreviousViewVISIBLEViewGONE = 0;

        // 0x21 means a full rebind or a new showFirst value.
        if ((dirtyFlags & 0x21L) != 0) {
            // A null Boolean unboxes to false, so a switch that was never set hides its view.
            boolean safeUnboxShowFirst = ViewDataBinding.safeUnbox(showFirst);
            if ((dirtyFlags & 0x21L) != 0) {
                if (safeUnboxShowFirst) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // showFirst ? VISIBLE : GONE
            showFirstViewVISIBLEViewGONE = (safeUnboxShowFirst) ? (0)
                    : (8);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            boolean safeUnboxShowNext = ViewDataBinding.safeUnbox(showNext);
            if ((dirtyFlags & 0x22L) != 0) {
                if (safeUnboxShowNext) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }


            // showNext ? VISIBLE : GONE
            showNextViewVISIBLEViewGONE = (safeUnboxShowNext) ? (0)
                    : (8);
        }
        // 0x28 covers showLast, which controls the whole buttons row rather than a single button.
        if ((dirtyFlags & 0x28L) != 0) {
            boolean safeUnboxShowLast = ViewDataBinding.safeUnbox(showLast);
            if ((dirtyFlags & 0x28L) != 0) {
                if (safeUnboxShowLast) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }


            // showLast ? VISIBLE : GONE
            showLastViewVISIBLEViewGONE = (safeUnboxShowLast) ? (0)
                    : (8);
        }
        // 0x30 covers showPrevious, which controls the left button.
        if ((dirtyFlags & 0x30L) != 0) {
            boolean safeUnboxShowPrevious = ViewDataBinding.safeUnbox(showPrevious);
            if ((dirtyFlags & 0x30L) != 0) {
                if (safeUnboxShowPrevious) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }


            // showPrevious ? VISIBLE : GONE
            showPreviousViewVISIBLEViewGONE = (safeUnboxShowPrevious) ? (0) : (8);
        }
        // 0x24: the title text changes only on a full rebind or a setTitle call.
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitle, title);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.mButtonsRow.setVisibility(showLastViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.leftButton.setVisibility(showPreviousViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.centerButton.setVisibility(showNextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.rightButton.setVisibility(showFirstViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone matches every mask tested in executeBindings, so all five views refresh.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ask for a rebind.
        return false;
    }

}
