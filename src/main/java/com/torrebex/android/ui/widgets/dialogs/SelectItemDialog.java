/*
 * Builds every row in the constructor, so the list is fixed once the dialog exists. setListener
 * attaches the listener later; it is read at tap time and may be null. The close button dismisses
 * without any report.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import member.android.trxshop.R;

/**
 * Lists items to choose one from, with a mark on the one currently selected. Tapping a row
 * reports its index and closes the dialog.
 */
public class SelectItemDialog extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected( Dialog dialog, int position );
    }

    private OnItemSelectedListener listener;

    public SelectItemDialog( Context context, List<String> items, int selectedIndex ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_select_item_view );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ViewGroup list = findViewById( R.id.dialog_item_list );
        LayoutInflater inflater = LayoutInflater.from( context );
        // An empty list leaves only the close button.
        for ( int i = 0; i < items.size(); i++ ) {
            // Each pass gets its own final copy, so each row's click handler reports its own
            // index.
            final int position = i;
            // Inflated against list to get its layout params but not attached here; addView below
            // attaches it.
            View cell = inflater.inflate( R.layout.dialog_box_select_item_cell, list, false );
            ( (TextView) cell.findViewById( R.id.dialog_item_text ) ).setText( items.get( i ) );
            ImageView mark = cell.findViewById( R.id.dialog_selected_image );
            mark.setImageResource( R.drawable.common_check_box_round_selected );
            // INVISIBLE keeps the mark's space on every row so the texts line up; a selectedIndex
            // of -1 or past the end marks no row.
            mark.setVisibility( i == selectedIndex ? View.VISIBLE : View.INVISIBLE );
            cell.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    if ( listener != null ) {
                        listener.onItemSelected( SelectItemDialog.this, position );
                    }
                    dismiss();
                }
            } );
            list.addView( cell );
        }

        findViewById( R.id.dialog_close_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );
    }

    public void setListener( OnItemSelectedListener listener ) {
        this.listener = listener;
    }
}
