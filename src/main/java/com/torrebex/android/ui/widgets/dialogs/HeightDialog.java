/*
 * Edits a body height on two wheels, either meters and centimeters or feet and inches, and reports
 * the result through a listener. The constructor stores the initial height and picks the unit from
 * the metric flag. It then lets showMetric or showImperial set each wheel's range, value and
 * separators. Wheel changes and the done button both run updateHeight, which rebuilds the height
 * from the wheel values.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torrebex.android.pear.util.LengthUnit;
import com.torrebex.android.pear.util.UnitFormatter2;

import member.android.trxshop.R;

public class HeightDialog extends Dialog {

    HeightListener listener;

    public interface HeightListener {void onHeightChanged( Dialog dialog, double meters );}

    private boolean metric = true;
    /**
     * Starts as the initial value and is overwritten by updateHeight; in metric mode it is read as
     * meters.
     */
    private Double height;
    private LengthUnit unit;

    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange( NumberPicker picker, int old, int updated ) {
            updateHeight();
        }
    };

    private NumberPicker primaryPicker;
    private NumberPicker secondaryPicker;
    TextView firstSeparator;
    TextView secondSeparator;

    private static int minValue = 0;

    public HeightDialog( Context context, double initial, boolean metric ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_input_height_view );

        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        this.metric = metric;
        this.unit = metric ? LengthUnit.METRIC : LengthUnit.ENGLISH;
        height = initial;

        primaryPicker = findViewById( R.id.ones_picker );
        secondaryPicker = findViewById( R.id.thenths_picker );
        firstSeparator = findViewById( R.id.first_unit_separator );
        secondSeparator = findViewById( R.id.second_unit_separator );

        // Only the minimum is set here. The maximum depends on the unit and is set by showMetric
        // or showImperial.
        primaryPicker.setMinValue( minValue );
        primaryPicker.setOnValueChangedListener( valueListener );
        primaryPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );

        secondaryPicker.setMinValue( minValue );
        secondaryPicker.setOnValueChangedListener( valueListener );
        secondaryPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );

        if ( metric ) {
            showMetric();
        } else {
            showImperial();
        }

        String template = context.getString( R.string.user_info_weight_dialog_sub_title );
        String summary = String.format( template, UnitFormatter2.formatLabel( unit.getLabel( true ) ) );
        ( (TextView) findViewById( R.id.dialog_units ) ).setText( summary );

        ( (Button) findViewById( R.id.dialog_done_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Recomputed here as well as on each wheel change, so the reported value always
                // matches the wheels even when none was moved. For example, an initial 1.294 shows
                // as 1 and 29 and is reported as 1.29.
                updateHeight();
                if ( listener != null ) {
                    listener.onHeightChanged( HeightDialog.this, height );
                }
                dismiss();
            }
        } );

        ( (ImageButton) findViewById( R.id.dialog_close_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );
    }

    private void updateHeight() {
        if ( metric ) {
            double m1 = primaryPicker.getValue();
            // The secondary wheel holds centimeters, so 1 and 75 give 1.75.
            double m2 = secondaryPicker.getValue() / 100.0;
            height = m1 + m2;
        } else {
            int feet = primaryPicker.getValue();
            double inches = secondaryPicker.getValue();
            // The unit turns the feet wheel into inches, which are added to the inch wheel;
            // fromBase then converts that inch total back into the stored height.
            inches += unit.toInches( feet );
            double local = unit.fromBase( inches );
            height = local;
        }
    }

    private void showImperial() {
        // For example, 70 inches gives 5 on the feet picker and 10 on the inches picker. The
        // fractional part of an inch is dropped; the tolerance keeps a stored whole inch whole.
        double inches = unit.toBase( height ) + 1e-6;
        // Feet range 0 to 9 and inches 0 to 11, so a full 12 inches always carries over into the
        // feet wheel.
        primaryPicker.setMaxValue( 9 );
        primaryPicker.setValue( (int) ( inches / 12.0 ) );

        secondaryPicker.setMaxValue( 11 );
        secondaryPicker.setValue( (int) ( inches % 12.0 ) );

        // The second separator is visible only in this mode; showMetric hides it.
        firstSeparator.setText( "'" );
        secondSeparator.setVisibility( View.VISIBLE );

    }

    private void showMetric() {
        // Centimeters are rounded to the nearest whole centimeter, so 1.29 shows as 1 and 29.
        int total = (int) Math.round( height * 100 );
        int meters = total / 100;
        int centies = total % 100;

        // Meters range 0 to 3 and centimeters 0 to 99. For example, 1.295 rounds to 130
        // centimeters and shows as 1 and 30.
        primaryPicker.setMaxValue( 3 );
        primaryPicker.setValue( meters );

        secondaryPicker.setMaxValue( 99 );
        secondaryPicker.setValue( centies );

        firstSeparator.setText( "." );
        secondSeparator.setVisibility( View.GONE );

    }

    public void setListener( HeightListener listener ) {
        this.listener = listener;
    }
}
