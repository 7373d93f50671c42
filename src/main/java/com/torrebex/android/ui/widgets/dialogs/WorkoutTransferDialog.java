/*
 * Builds a themed dialog with a fixed message and a close button, then lets the caller fill the
 * three slot buttons one by one through setSlotButton. The enum ties each slot to the id of its
 * button in the layout, so callers pick a slot without handling view ids. The dialog keeps no slot
 * state of its own and leaves each slot tap to the listener it is given.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import member.android.trxshop.R;

/**
 * Offers the watch's three workout slots when a new workout needs one of them replaced. Each slot
 * button shows the title of the workout it holds.
 */
public class WorkoutTransferDialog extends Dialog {

    public enum WorkoutSlot {
        WORKOUT_SLOT_1( R.id.workout_slot_1_button ),
        WORKOUT_SLOT_2( R.id.workout_slot_2_button ),
        WORKOUT_SLOT_3( R.id.workout_slot_3_button );

        /**
         * Layout id of this slot's button. Only setSlotButton reads it.
         */
        private final int buttonId;

        WorkoutSlot( int buttonId ) {
            this.buttonId = buttonId;
        }
    }

    public WorkoutTransferDialog( Context context ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_workout_transfer_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ( (TextView) findViewById( R.id.dialog_message ) ).setText( R.string.gear_transfer_message );

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );
    }

    /**
     * A slot with no title shows as empty.
     */
    public void setSlotButton( WorkoutSlot slot, String title, View.OnClickListener listener ) {
        Button button = findViewById( slot.buttonId );
        // Only null falls back to the empty-slot string; any other title is shown as given. The
        // listener replaces any earlier one, so calling again for the same slot rebinds it.
        button.setText( title != null ? title : getContext().getString( R.string.gear_slot_empty ) );
        button.setOnClickListener( listener );
    }
}
