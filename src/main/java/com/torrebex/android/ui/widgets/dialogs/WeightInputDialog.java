/*
 * Converts the incoming grams to the chosen unit and splits the result between a whole-unit picker
 * and a tenths picker. On done it converts the two picker values back to grams for the listener.
 * The constructor fixes the unit from metric, and both directions use it, so the round trip stays
 * in one unit. Close dismisses without a report.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.pear.util.WeightUnit;

import member.android.trxshop.R;

/**
 * Body weight entry as whole units and tenths, in kilograms or pounds. Weights go in and come out
 * in grams.
 */
public class WeightInputDialog extends Dialog {

    public interface OnWeightChangedListener {
        void onWeightChanged( Dialog dialog, double grams );
    }

    /**
     * The whole-unit picker runs from 0 to this value, in kg and lbs alike.
     */
    private static final int MAX_UNITS = 700;

    private OnWeightChangedListener listener;
    private final WeightUnit unit;
    private final NumberPicker unitsPicker;
    private final NumberPicker tenthsPicker;

    public WeightInputDialog( Activity activity, Double grams, Boolean metric ) {
        super( activity, R.style.PEARTheme );
        // Same two pickers and separators as the height entry.
        setContentView( R.layout.dialog_box_input_height_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        unit = metric ? WeightUnit.METRIC : WeightUnit.ENGLISH;
        // For example, 65000 g shows as 65 and 0 in kg, or 143 and 3 in lbs.
        int tenths = (int) Math.round( unit.convert( grams ) * 10 );

        unitsPicker = findViewById( R.id.ones_picker );
        unitsPicker.setMinValue( 0 );
        unitsPicker.setMaxValue( MAX_UNITS );
        unitsPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        unitsPicker.setValue( tenths / 10 );

        tenthsPicker = findViewById( R.id.thenths_picker );
        tenthsPicker.setMinValue( 0 );
        tenthsPicker.setMaxValue( 9 );
        tenthsPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
        tenthsPicker.setValue( tenths % 10 );

        ( (TextView) findViewById( R.id.first_unit_separator ) ).setText( "." );
        findViewById( R.id.second_unit_separator ).setVisibility( View.GONE );

        String template = activity.getString( R.string.user_info_weight_dialog_sub_title );
        ( (TextView) findViewById( R.id.dialog_units ) ).setText( String.format( template, UnitFormatter2.formatLabel( unit.getLabel( true ) ) ) );

        findViewById( R.id.dialog_done_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if ( listener != null ) {
                    listener.onWeightChanged( WeightInputDialog.this, getGrams() );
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

    private double getGrams() {
        double units = unitsPicker.getValue() + tenthsPicker.getValue() / 10.0;
        // convert gives units per gram, so one unit is 1 / convert(1) grams.
        return units / unit.convert( 1.0 );
    }

    public void setListener( OnWeightChangedListener listener ) {
        this.listener = listener;
    }
}
