/*
 * Edits a pace as minutes and seconds on two wheels and reports it as a total number of seconds.
 * The constructor splits the starting seconds across the wheels. Every wheel change and the done
 * button recompute the total through updatePace before the listener is called.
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

import member.android.trxshop.R;

public class PaceDialog extends Dialog {

    PaceListener listener;

    public interface PaceListener {
        void onPaceChanged( Dialog dialog, int seconds );
    }

	private TextView titleView;
	/**
	 * Starts as the given seconds; updatePace replaces it with minutes × 60 + seconds.
	 */
	private Integer paceSeconds;
	
	private NumberPicker minutePicker;
	private NumberPicker secondPicker;
	
	private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange( NumberPicker picker, int old, int updated ) {
			updatePace();
		}
	};

    public PaceDialog( Context context, String title, int seconds ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_input_pace_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        paceSeconds = seconds;

        titleView = findViewById( R.id.dialog_title );
        titleView.setText( title );

	    minutePicker = findViewById( R.id.pace_min_picker );
	    // Minutes range 1 to 300. For example, a start of 330 seconds shows 5 minutes and 30
	    // seconds.
	    minutePicker.setMinValue( 1 );
	    minutePicker.setMaxValue( 300 );
	    // A 5 millisecond interval makes a long press step through values quickly.
	    minutePicker.setOnLongPressUpdateInterval( 5 );
	    minutePicker.setOnValueChangedListener( valueListener );
	    minutePicker.setValue( seconds / 60 );
	    
	    secondPicker = findViewById( R.id.pace_sec_picker );
	    secondPicker.setMinValue( 0 );
	    secondPicker.setMaxValue( 59 );
	    secondPicker.setOnLongPressUpdateInterval( 5 );
	    secondPicker.setOnValueChangedListener( valueListener );
	    secondPicker.setValue( seconds % 60 );
	    // Seconds are padded to two digits, so 5 shows as 05.
	    secondPicker.setFormatter( new NumberPicker.Formatter() {
		    @Override
		    public String format( int i ) {
			    return String.format( "%02d", i );
		    }
	    } );
	    
	    ( (Button) findViewById( R.id.dialog_done_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
	            // Recomputed before notifying, so the total reflects the wheels even if no change
	            // event fired.
	            updatePace();
                if ( listener != null ) {
                    listener.onPaceChanged( PaceDialog.this, paceSeconds );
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

	private void updatePace() {
        // For example, 4 and 15 give 255 seconds.
        paceSeconds = (minutePicker.getValue() * 60) + secondPicker.getValue();
    }

    public void setListener( PaceListener listener ) {
        this.listener = listener;
    }
}
