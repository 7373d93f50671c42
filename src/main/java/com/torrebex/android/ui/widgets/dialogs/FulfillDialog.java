/*
 * Shows a closable dialog listing programs in a vertical scrolling list. The constructor keeps the
 * given list and attaches an inner adapter that reads that same field. The adapter inflates one
 * data-bound list item per entry and fills in its image URL, title and short description from the
 * program.
 */
package com.torrebex.android.ui.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.Program;

import java.util.List;

import member.android.trxshop.R;

public class FulfillDialog extends Dialog {

    /**
     * Shared by reference with the adapter, which reads its size and entries directly. It must be
     * non-null before the list is laid out.
     */
    private List<Program> workouts;

    public FulfillDialog( Context context, List< Program> workouts ) {
        super( context, R.style.PEARTheme );
        setContentView( R.layout.dialog_box_fulfill_view );
        this.workouts = workouts;
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        ( (ImageButton) findViewById( R.id.dialog_close_button ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dismiss();
            }
        } );

        // The adapter depends on the workouts field, which is assigned above.
        WorkoutAdapter adapater = new WorkoutAdapter();
        RecyclerView workoutList = findViewById( R.id.workout_list_view );
        workoutList.setLayoutManager( new LinearLayoutManager( context ) );
        workoutList.setAdapter( adapater );
    }

    class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {

        @Override
        public int getItemCount() {
            return workouts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull WorkoutViewHolder holder, int position) {
            // Guards against a position beyond the list; in that case the holder keeps whatever
            // values it last showed.
            if ( workouts.size() > position ) {
                Program workout = workouts.get( position );
                // Binding variable ids of the list item layout: image, title, short description
                holder.getBinding().setVariable( 104, workout.getImageUrl( ImageSizes.ImageSize.IMAGE_SIZE_RECT ) );
                holder.getBinding().setVariable( 105, workout.getString( "title" ) );
                holder.getBinding().setVariable( 101, workout.getString( "description_short" ) );
            }
        }

        @NonNull
        @Override
        public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WorkoutViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
            // Inflated with attachToRoot false because the RecyclerView adds item views itself;
            // the parent is passed so layout params are resolved against it.
            View view = inflater.inflate( R.layout.discover_list_item, parent, false );
            holder = new WorkoutViewHolder( view );
            return holder;
        }

        class WorkoutViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public WorkoutViewHolder( View itemView ) {
                super( itemView );
                // The binding is created once per holder and reused on every rebind, so each bind
                // only swaps variable values.
                this.binding = DataBindingUtil.bind( itemView );
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }

}
