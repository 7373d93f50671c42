/*
 * Abstract data-binding base for a form with a save button and a name field, holding a
 * LoginEmailFragment and an AccountSetupViewModel that subclasses set through the two abstract
 * setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.LoginEmailFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class FormBaseBinding extends ViewDataBinding {
	public final Button saveButton;

	public final EditText nameEditText;

	protected LoginEmailFragment fragment;

	protected AccountSetupViewModel viewModel;

	/**
	 * formPlaceholder is accepted but not kept; only the save button and name field are stored
	 * after the base ViewDataBinding is set up.
	 */
	protected FormBaseBinding(final Object _bindingComponent, final View _root,
	                          final int _localFieldCount, final ImageView formPlaceholder,
	                          final Button saveButton, final EditText nameEditText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.saveButton = saveButton;

		this.nameEditText = nameEditText;

	}

	/**
	 * Set fragment
	 */
	public abstract void setFragment(LoginEmailFragment fragment);

	/**
	 * Set viewModel
	 */
	public abstract void setViewModel(AccountSetupViewModel viewModel);


}
