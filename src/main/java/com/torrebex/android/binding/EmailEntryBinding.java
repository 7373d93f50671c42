/*
 * Binds an email-entry screen to a LoginEmailFragment and an observed AccountSetupViewModel using
 * the Android data binding runtime. Setters and view-model change callbacks OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes the flags under the lock, clears
 * them, and updates only the views whose masks match. Bit 0x1 stands for the view model, 0x2 for
 * the fragment, 0x4 for the NEEDSLOGIN property and 0x8 for a full refresh. Clicks go through
 * reusable listener objects re-pointed at the current fragment, and the view model's email
 * TextWatcher is swapped on the EditText rather than added again.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.LoginEmailFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class EmailEntryBinding extends FormBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.app_logo to slot 4 of the bindings array so mapBindings also finds that view,
     * which has no bound expression but is handed to the superclass constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.app_logo, 4);
    }
    @NonNull
    private final android.widget.ScrollView scroller;
    @NonNull
    private final android.widget.LinearLayout footerLayout;
    /**
     * Created on the first pass with a non-null fragment and reused on every later rebind; only
     * its fragment reference changes.
     */
    private OnNextClickListener nextListener;
    private OnBackClickListener backListener;
    /**
     * The watcher currently attached to nameEditText, kept so the next pass can remove it before
     * attaching another.
     */
    private android.text.TextWatcher boundEmailWatcher;
    // field ids for databinding
    private static final int USERNAME = 0;
    /**
     * Property id that, when reported by the view model, sets bit 0x4 and so refreshes only the
     * email text, not the watcher.
     */
    private static final int NEEDSLOGIN = 112;
    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1;
    // constructors

    public EmailEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout and fills five slots: the tagged views at 0 to 3 and the
        // logo at 4 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmailEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the one setViewModel registers
        // through updateRegistration.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[4]
                , (android.widget.Button) bindings[2]
                , (android.widget.EditText) bindings[1]
        );
        this.saveButton.setTag(null);
        this.nameEditText.setTag(null);
        this.scroller = (android.widget.ScrollView) bindings[0];
        this.scroller.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        // setRootTag links the root view to this binding so the binding can be looked up from the
        // view.
        setRootTag(root);
        // Sets only bit 0x8, which is in every mask, so the first executeBindings applies every
        // expression.
        invalidateAll();
    }

    // setters
    @Override
    public void setFragment(@Nullable LoginEmailFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so a new fragment rebuilds the click listeners
            // without resetting the email text.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AccountSetupViewModel ViewModel) {
        // Moves observation from the previous view model to this one in slot 0, so its property
        // changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 135 is the fragment and 253 the view model; any other id returns false, telling the
        // caller this layout has no such variable.
        boolean _done = true;
        if (135 == variableId) {
            setFragment((LoginEmailFragment) variable);
        }
        else if (253 == variableId) {
            setViewModel((AccountSetupViewModel) variable);
        }
        else {
            _done = false;
        }
        return _done;
    }

    // binders
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot yields false and no rebind.
        switch (localFieldId) {
            case USERNAME :
                return onChangeViewModel((AccountSetupViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(AccountSetupViewModel viewModel, int fieldId) {
        // Field id 0 is a whole-object change, so it marks the view model bit 0x1 and both the
        // email text and the watcher are refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == NEEDSLOGIN) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other view-model properties are not bound here, so returning false skips the rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.fragments.LoginEmailFragment fragment = this.fragment;
        com.torrebex.android.ui.viewmodels.SignUpViewModel viewModel = this.viewModel;
        // setup listeners
        android.view.View.OnClickListener androidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickListener1 = null;
        java.lang.String viewModelGetEmail = null;
        android.text.TextWatcher viewModelEmailWatcher = null;

        // Mask 0xa is the fragment bit 0x2 or the full-refresh bit 0x8. Example: after only
        // setFragment, dirtyFlags is 0x2, so this block runs while 0x2 & 0xd is 0 and the email
        // text is left as is. A null fragment yields null for both listeners.
        if ((dirtyFlags & 0xaL) != 0) {
            // data binding expression (fragment != null)? ((OnNextClickListener) (nextListener == null)? nextListener = new OnNextClickListener(): nextListener.withFragment(fragment)):null
            androidViewViewOnClickListener = fragment != null? ((this.nextListener == null)? (this.nextListener = new OnNextClickListener()): this.nextListener).withFragment(fragment):null;
            // data binding expression (fragment != null)? ((OnBackClickListener) (backListener == null)? backListener = new OnBackClickListener(): backListener.withFragment(fragment)):null
            androidViewViewOnClickListener1 = fragment != null? ((this.backListener == null)? (this.backListener = new OnBackClickListener()): this.backListener).withFragment(fragment):null;
        }
        // Mask 0xd covers the view model bit 0x1, the NEEDSLOGIN bit 0x4 and the full refresh 0x8;
        // a null view model gives null email text.
        if ((dirtyFlags & 0xdL) != 0) {

            // read viewModel.email
            viewModelGetEmail = viewModel != null? viewModel.getEmail():null;

            // Mask 0x9 leaves out 0x4, so a NEEDSLOGIN change rewrites the text but keeps the
            // current watcher.
            if (((dirtyFlags & 0x9L) != 0) && (viewModel != null)) {
                viewModelEmailWatcher = viewModel.emailWatcher;
            }
        }
        // Null listeners from a missing fragment are set too, which removes earlier click
        // handling; the footer layout carries the back action.
        if ((dirtyFlags & 0xaL) != 0) {

            this.saveButton.setOnClickListener(androidViewViewOnClickListener);
            this.footerLayout.setOnClickListener(androidViewViewOnClickListener1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.nameEditText, viewModelGetEmail);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The previously added watcher is removed first, so each new view model or full
            // invalidate replaces the old watcher rather than stacking another one.
            if (this.boundEmailWatcher != null) {
                this.nameEditText.removeTextChangedListener(this.boundEmailWatcher);
            }
            // Stored even when null, so the next pass has nothing stale to remove.
            this.boundEmailWatcher = viewModelEmailWatcher;
            if (viewModelEmailWatcher != null) {
                this.nameEditText.addTextChangedListener(viewModelEmailWatcher);
            }
        }
    }
    // Listener Stub Implementations
    public static class OnNextClickListener implements android.view.View.OnClickListener{
        private LoginEmailFragment fragment;

        /**
         * Returns null when given null, so the caller's expression yields no listener; otherwise
         * the same instance comes back.
         */
        public OnNextClickListener withFragment(LoginEmailFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to the fragment's onSendEmailClick; withFragment
            // must have set the fragment first.
            fragment.onSendEmailClick(arg0);

        }
    }
    public static class OnBackClickListener implements android.view.View.OnClickListener{
        private LoginEmailFragment fragment;

        public OnBackClickListener withFragment(LoginEmailFragment fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the fragment's onLoginClick.
            fragment.onLoginClick(arg0);

        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains unprocessed, meaning a rebind is still due.
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bits pending from setters are replaced by the
                // full-refresh bit that covers them all.
                dirtyFlags = 0x8;
        }
        requestRebind();
    }
    }
