/*
 * Binds a layout that only hosts a frame container. It declares no variables and observes nothing,
 * so executeBindings just clears the flag set at construction. The frame is found by id in slot 1
 * and handed to the base class, and the root in slot 0 is kept here.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class PlayerContentBinding extends FrameContainerBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.player_content_fragment, 1);
	}
	private long dirtyFlags = -1L ;
	private final RelativeLayout mboundView0;
	public PlayerContentBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	private PlayerContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings )
	{
		super(bindingComponent, root, 0
				, (android.widget.FrameLayout) bindings[1]
		);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x1 only marks the initial bind as pending. hasPendingBindings reports true
				// until executeBindings clears it.
				dirtyFlags = 0x1L;
		}
		requestRebind();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Reports every variable id as handled and ignores the value.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable objects are registered (the field count passed up is 0), so no property
		// change can require a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}
}
