/*
 * Binds a nullable search label to the header label view of a search-result layout. Setting the
 * label ORs a dirty bit and requests a rebind. executeBindings then writes either the label or,
 * when it is null, a string resource. The close button and header container are only located and
 * handed to the superclass, with nothing bound to them here.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

public class SearchResultHeaderBinding extends LabelBinding  {

    public SearchResultHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, 1 the label view, 2 the header container and 3 the close
        // button. Slots 2 and 3 are found through the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    private SearchResultHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
        );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 label set, 0x2 full invalidation, either of which triggers a text update. The
     * constructor replaces the initial -1L with 0x2.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_result_header, 2);
        sViewsWithIds.put(R.id.searchResultCloseButton, 3);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean labelJavaLangObjectNull = false;

            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
            }
        java.lang.String label = super.label;

        if ((dirtyFlags & 0x3L) != 0) {
                // Holds true when a label is present. The local name is inverted relative to what
                // it tests.
                labelJavaLangObjectNull = (label) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(labelJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Example: setSearchText(null) shows the R.string.search text. setSearchText("shoes")
        // shows "shoes". A non-null label is shown exactly as given.
        if ((dirtyFlags & 0x3L) != 0) {
            // without a label the header shows the search string
            TextViewBindingAdapter.setText(this.labelView, ((labelJavaLangObjectNull) ? (label) : (this.labelView.getResources().getString(R.string.search))));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 302 is the search-text variable id. It is stored in the superclass's label field.
            case 302 :
                setSearchText((java.lang.String) variable);
                return true;
        }
        return false;
    }

    public void setSearchText(java.lang.String SearchText) {
        this.label = SearchText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(302);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
