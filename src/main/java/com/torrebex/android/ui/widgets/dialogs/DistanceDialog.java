/*
 * Lets the user edit a distance on five digit wheels, hundreds down to hundredths, in the
 * account's distance unit, and reports it back in meters. The constructor converts the starting
 * meters into that unit, splits the two-decimal text into digits for the pickers, and wires every
 * picker to one change listener. Each wheel change recomputes the stored distance in meters. The
 * done button passes that stored value to the listener before dismissing.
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

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.UnitFormatter2;

import java.util.ArrayList;
import java.util.Locale;

import member.android.trxshop.R;

public class DistanceDialog extends Dialog {

    DistanceListener listener;

    public interface DistanceListener {
        void onDistanceChanged( Dialog dialog, double meters );
    }

    private NumberPicker.OnValueChangeListener pickerListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange( NumberPicker picker, int old, int updated ) {
            updateDistance();
        }
    };

    private DistanceUnit unit;
    private boolean metric = true;

    /**
     * Holds meters. It starts as the exact value passed in and is replaced only when a wheel
     * changes, so pressing done without touching a wheel returns the original unrounded meters.
     */
    private Double distance;

    private ArrayList<NumberPicker> digitPickers = new ArrayList<>();

    private static int maxDigit = 9;
    private static int minDigit = 0;

    public DistanceDialog( Context context, double meters ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_input_number_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        unit = AccountManager.getInstance().getAccount().getDistanceUnit();
        // Any unit other than kilometers is converted back to meters with the mile factor.
        metric = unit == DistanceUnit.KM;

        double value = unit.fromMeters( meters );
        // Locale.ENGLISH keeps the decimal separator a period, which the digit split below skips.
        // For example, 12.5 becomes "12.50" and yields the digits 1, 2, 5, 0.
        String valString = String.format( Locale.ENGLISH, "%.2f", value );

        digitPickers.add( (NumberPicker) findViewById( R.id.hundreds_picker ) );
        digitPickers.add( (NumberPicker) findViewById( R.id.tens_picker ) );
        digitPickers.add( (NumberPicker) findViewById( R.id.ones_picker ) );
        digitPickers.add( (NumberPicker) findViewById( R.id.thenths_picker ) );
        digitPickers.add( (NumberPicker) findViewById( R.id.hundredths_picker ) );

        ArrayList<String> pieces = new ArrayList<>();
        for ( int idx = 0; idx < valString.length(); idx++ ) {
            if ( valString.charAt( idx ) != '.' ) {
                pieces.add( String.valueOf( valString.charAt( idx ) ) );
            }
        }
        // Pad the beginning with zeros if needed
        int digitCount = digitPickers.size();
        // For "12.50" four digits are found, so one zero goes in front: 0, 1, 2, 5, 0 maps onto
        // hundreds through hundredths.
        int difference = digitCount - pieces.size();
        for ( int idx = 0; idx < difference; idx++ ) {
            pieces.add( 0, "0" );
        }

        distance = meters;
        String template = context.getString( R.string.workout_results_summary_distance );
        // The long unit name is asked for in its plural form when the meters exceed 1.
        String summary = String.format( template, UnitFormatter2.formatLabel( unit.getLongName( meters > 1 ) ) );
        ( (TextView) findViewById( R.id.distance_units ) ).setText( summary );

        for ( int idx = 0; idx < digitPickers.size(); idx++ ) {
            NumberPicker picker = digitPickers.get( idx );
            picker.setMaxValue( maxDigit );
            picker.setMinValue( minDigit );
            picker.setValue( Integer.valueOf( pieces.get( idx ) ) );
            // Blocking descendant focus keeps each wheel's inner text field from taking focus for
            // typed input.
            picker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
            picker.setOnValueChangedListener( pickerListener );
        }

        ( (Button) findViewById( R.id.dialog_done_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if ( listener != null ) {
                    listener.onDistanceChanged( DistanceDialog.this, distance );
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

    private void updateDistance() {
        // Digits 0, 1, 2, 5, 0 give 12.5. In kilometers that is 12500 meters; in miles it is 12.5
        // × 1609.344 = 20116.8 meters.
        double sum = 100 * digitPickers.get( 0 ).getValue()
                + 10 * digitPickers.get( 1 ).getValue()
                + 1 * digitPickers.get( 2 ).getValue()
                + 0.1 * digitPickers.get( 3 ).getValue()
                + 0.01 * digitPickers.get( 4 ).getValue();

        distance = sum * ( metric ? 1000 : 1609.344 );
    }

    public void setListener( DistanceListener listener ) {
        this.listener = listener;
    }
}
