/*
 * Binds a workout rating layout whose five rating buttons and their button row are all found by
 * view id. The view model setter does nothing, so executeBindings has no views to update and only
 * clears the flags.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutRatingBinding extends ButtonBarBinding2 {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// Slots 1 to 6 are the id-mapped views and slot 0 is the root, which is why mapBindings is
		// asked for 7 slots.
		sViewsWithIds.put(R.id.workout_rating_button_easy, 1);
		sViewsWithIds.put(R.id.workout_rating_button_normal, 2);
		sViewsWithIds.put(R.id.workout_rating_button_hard, 3);
		sViewsWithIds.put(R.id.workout_rating_button_good, 4);
		sViewsWithIds.put(R.id.workout_rating_button_bad, 5);
		sViewsWithIds.put(R.id.workout_results_rating_buttons, 6);
	}
	private long dirtyFlags = -1L ;
	private final RelativeLayout mboundView0;
	public WorkoutRatingBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private WorkoutRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings )
	{
		// One observed-field slot is passed up, and the six views go in the base constructor's
		// parameter order rather than slot order.
		super(bindingComponent, root, 1
				, (android.widget.ImageButton) bindings[5]
				, (android.widget.Button) bindings[1]
				, (android.widget.ImageButton) bindings[4]
				, (android.widget.Button) bindings[3]
				, (android.widget.Button) bindings[2]
				, (android.widget.LinearLayout) bindings[6]
		);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x2 marks the initial bind as pending. 0x1 is the bit an all-properties change
				// on a registered model would set.
				dirtyFlags = 0x2L;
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
		boolean variableSet = true;
		// Id 376 is accepted as the view model. setViewModel then discards the value.
		if (376 == variableId) {
			setViewModel((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	// The layout binds nothing from the view model, so it is neither stored nor observed.
	@Override
	public void setViewModel(WorkoutResultsViewModel ViewModel) {
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) object, fieldId);
		}
		return false;
	}
	/**
	 * Reacts only to fieldId 0 (all properties), setting 0x1. setViewModel here never calls
	 * updateRegistration, so this class itself registers nothing on local field 0.
	 */
	private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel object, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Clearing the flags without touching any view makes hasPendingBindings return false after
		// the first pass.
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}
}
