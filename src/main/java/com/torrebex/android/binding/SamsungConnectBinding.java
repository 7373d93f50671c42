/*
 * Binds the Samsung Health connect onboarding card: a root LinearLayout, a label found by tag in
 * slot 1, and five views located by id for the logo, two text views, a placeholder frame and a
 * skip button. The only bound value is the label's title string, set whenever bit 0x2 is dirty.
 * That bit comes from invalidateAll, which the constructor calls, and is also among the all-ones
 * initial flags. Nothing is observed, and the fragment variable is accepted but not stored.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.TextBinder;
import com.torrebex.android.ui.fragments.UserProfileEditFragment;

import member.android.trxshop.R;

public class SamsungConnectBinding extends CardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 are found by id. Slot 0 is the root, and slot 1, the label, has no entry,
        // so mapBindings finds it by tag; that gives the 7 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.samsung_logo, 2);
        sViewsWithIds.put(R.id.textView16, 3);
        sViewsWithIds.put(R.id.textView17, 4);
        sViewsWithIds.put(R.id.samsung_health_connect_placeholder, 5);
        sViewsWithIds.put(R.id.skip_this_button, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    // binding flag data
    private long mDirtyFlags = -1L;

    public SamsungConnectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SamsungConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (ImageView) bindings[2]
                , (Button) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only invalidateAll sets this bit, so the title is read from resources on construction
        // and on each full invalidation, never on a data change.
        if ((dirtyFlags & 2) != 0) {
            TextBinder.bindText(mLabelView, mLabelView.getResources().getString(R.string.on_boarding_samsung_connect_title));
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean wasBinded = false;
        // Id 135 reports success once the cast to UserProfileEditFragment succeeds, but
        // setFragment keeps nothing. Every other id returns false.
        if (135 == variableId) {
            setFragment((UserProfileEditFragment) variable);
            wasBinded = true;
        }
        return wasBinded;
    }

    public void setFragment(@Nullable UserProfileEditFragment fragment) {
    }

    @Override
    protected boolean onFieldChange(int id, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // 0x2 is the only bit executeBindings checks, so this is what triggers the title write.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
