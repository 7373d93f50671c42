/*
 * Sets up the title, picker and buttons in the constructor. setListener attaches the listener
 * afterwards, and the listener is read only when done is tapped, so it can be set any time before
 * then. The constructor takes maxValue before minValue.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import member.android.trxshop.R;

/**
 * Picks one whole number between a minimum and a maximum. The listener gets the value when done
 * is pressed; closing reports nothing.
 */
public class NumberPickerDialog extends Dialog {

    public interface OnValueSelectedListener {
        void onValueSelected( NumberPickerDialog dialog, int value );
    }

    private OnValueSelectedListener listener;
    private final NumberPicker picker;

    /**
     * A value outside the range starts the picker at the nearest bound.
     */
    public NumberPickerDialog( Activity activity, String title, int value, int maxValue, int minValue ) {
        super( activity, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_number_picker_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ( (TextView) findViewById( R.id.dialog_title ) ).setText( title );

        picker = findViewById( R.id.number_picker );
        picker.setMinValue( minValue );
        picker.setMaxValue( maxValue );
        // With wrapping off, scrolling stops at the bounds instead of jumping from maxValue to
        // minValue.
        picker.setWrapSelectorWheel( false );
        // Blocking descendant focus keeps the picker's text field from taking focus, so the value
        // changes only by scrolling.
        picker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        // Set only after both bounds, so the value is checked against the final range.
        picker.setValue( value );

        findViewById( R.id.dialog_done_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // With no listener, done only closes the dialog, just as close does.
                if ( listener != null ) {
                    listener.onValueSelected( NumberPickerDialog.this, picker.getValue() );
                }
                dismiss();
            }
        } );

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );
    }

    public void setListener( OnValueSelectedListener listener ) {
        this.listener = listener;
    }
}
