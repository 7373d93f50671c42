/*
 * Abstract base for a header layout tied to a SettingsLegalNoticeFragment: the constructor hands
 * the root and field count to ViewDataBinding and exposes the back button as a public field, while
 * subclasses implement setFragment to fill the protected mFragment field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.SettingsLegalNoticeFragment;

public abstract class SettingsHeaderBinding extends ViewDataBinding {
    protected SettingsLegalNoticeFragment mFragment;

    @NonNull
    public final ImageButton backButton;

    protected SettingsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton backButton, LinearLayout buttonsLayout, TextView titleLabel, TextView versionLabel, LinearLayout headerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
    }

    public abstract void setFragment(@Nullable SettingsLegalNoticeFragment fragment);
}
