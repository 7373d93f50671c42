/*
 * Declares an abstract data binding base that holds an icon view and a switch view given by a
 * subclass, plus protected text, enabled and value fields that the subclass fills when it binds.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

abstract public class SwitchBinding2 extends ViewDataBinding {
    public final ImageView mIcon;
    public final Switch mSwitch;

    protected String mText;
    protected Boolean mEnabled;
    protected Integer mValue;

    protected SwitchBinding2(Object bindingComponent, View root, int localFieldCount, ImageView mIcon, Switch mSwitch) {
        super(bindingComponent, root, localFieldCount);

        this.mIcon = mIcon;
        this.mSwitch = mSwitch;
    }




}
