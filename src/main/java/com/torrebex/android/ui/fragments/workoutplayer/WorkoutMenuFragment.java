/*
 * Shows the workout's exercises as a two-level list: an outer RecyclerView of exercise groups,
 * each of which expands into an inner list of subsets. onCreateView binds the title from the base
 * view model, keeps that model as a WorkoutExerciseViewModel when it is one, and attaches a fresh
 * GroupAdapter. GroupAdapter derives each group's status circle from its done subsets and builds
 * an ExerciseAdapter for the inner list, passing it a red flag. ExerciseAdapter colors each done
 * subset and numbers rounds for Superset and Circuit groups. Without a WorkoutExerciseViewModel
 * the group list is empty.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.TitledListBinding;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;

import java.util.List;

import member.android.trxshop.R;

public class WorkoutMenuFragment extends WorkoutPlayerBaseFragment {

    private TitledListBinding binding;
    /**
     * Set only when viewModel is a WorkoutExerciseViewModel. Both adapters read it on every bind
     * and treat null as having no data.
     */
    WorkoutExerciseViewModel exerciseViewModel;
    RecyclerView recyclerView;
    GroupAdapter groupAdapter;

    /**
     * The first call creates the adapter and attaches it with a vertical LinearLayoutManager;
     * later calls only ask the existing adapter to rebind every row. If recyclerView is still null
     * on the first call, the adapter is created but not attached, and later calls only notify it.
     */
    public void setupRecyclerView() {

        if(groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        else {
            groupAdapter = new GroupAdapter();
            if(recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(groupAdapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layout = R.layout.workout_player_menu_screen_fragment;
        binding = DataBindingUtil.inflate(inflater, layout, container, false);
        binding.setTitle(viewModel.getWorkoutTitle());
        // Cleared so that the setupRecyclerView call below attaches a new adapter to the newly
        // inflated RecyclerView, instead of notifying the adapter bound to an earlier view.
        groupAdapter = null;

        if(viewModel instanceof WorkoutExerciseViewModel){
            this.exerciseViewModel = (WorkoutExerciseViewModel)viewModel;
        }
        View root = binding.getRoot();
        recyclerView = root.findViewById(R.id.wo_player_exercise_menu);

        setupRecyclerView();
        return root;
    }

    /**
     * One row per ExerciseGroup from exerciseViewModel.getGroups(), in list order.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

        /**
         * True while binding a group that is fully red; that group then marks all its finished
         * subsets red.
         */
        private boolean hasRed = false;

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_menu_list_group, parent, false);

            // Looked up before the holder is built so the holder can record this view's initial
            // background as its default circle.
            ImageView circle_wrapper_image_estate = view.findViewById(R.id.circle_img_state_workout);

            // Toggle the group's exercise list and rotate its arrow
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lookups run on the clicked row view, so each row toggles only its own
                    // inner list. An expanded list turns the arrow to 90 degrees and a collapsed
                    // one resets it to 0.
                    RecyclerView recyclerView = view.findViewById(R.id.wo_player_menu_subset_recycler);
                    recyclerView.setVisibility(recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    ImageView rotateIV = view.findViewById(R.id.row_decorator_arrow);
                    rotateIV.setRotation(recyclerView.getVisibility() == View.VISIBLE ? 90 : 0);
                }
            });
            return new GroupViewHolder(view, circle_wrapper_image_estate);
        }

        @Override
        public int getItemViewType(int position) {
            // Every group row uses the same layout, so a holder can be recycled for any position.
            return 0;
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            if (exerciseViewModel != null) {
                WorkoutExerciseViewModel.ExerciseGroup group = exerciseViewModel.getGroups().get(position);
                holder.getBinding().setVariable(117, group); // binding variable for the group

                // Superset and Circuit groups swap the plain description for the trimmed list of
                // exercise names. The title comparison is exact and case-sensitive.
                if (group.getTitle().equals("Superset") || group.getTitle().equals("Circuit")){
                    holder.description.setVisibility(View.GONE);
                    holder.getBinding().setVariable(231, exerciseViewModel.getExerciseNames(group).trim()); // binding variable for the exercise names
                    holder.descriptionDropset.setVisibility(View.VISIBLE);
                } else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.descriptionDropset.setVisibility(View.GONE);
                }

                // Counts only done subsets, by estate, across every inner list of group.sets. A
                // done subset with any other estate adds to none of the three counts.
                int green = 0;
                int red = 0;
                int yellow = 0;
                for(int i = 0;i < group.sets.size();i++){
                    for(int j = 0; j < group.sets.get(i).size(); j++){
                        if(group.sets.get(i).get(j).isDone()){
                            if(group.sets.get(i).get(j).getEstate() == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_GREEN) {
                                green++;
                            }else if(group.sets.get(i).get(j).getEstate() == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_RED) {
                                red++;
                            }else if(group.sets.get(i).get(j).getEstate() == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_YELLOW) {
                                yellow++;
                            }
                        }
                    }
                }

                // The totals are compared with the size of the first set, which holds all of the
                // group's subsets. The yellow check runs last, so any finished yellow subset
                // outranks green or red.
                holder.arrowImage.setBackground(holder.defaultCircle);
                // Reset on each bind because the field is shared by every row. Without the reset,
                // a fully red group would pass true to the ExerciseAdapter of the next group
                // bound.
                hasRed = false;
                // Worked case: the first set has three subsets and all three are done green, so
                // green equals 3 and the circle turns green. Two green and one red leave both
                // counts short, so the default circle stays. group.sets must hold at least one
                // list, or get(0) throws.
                if(green == group.sets.get(0).size())
                    holder.arrowImage.setBackgroundResource(R.drawable.circle_shape);
                if(red == group.sets.get(0).size()) {
                    holder.arrowImage.setBackgroundResource(R.drawable.circle_shape_red);
                    hasRed = true;
                }
                if(yellow > 0)
                    holder.arrowImage.setBackgroundResource(R.drawable.circle_shape_yellow);

                // The inner list gets a new layout manager and adapter on every bind, so a
                // recycled row always shows the subsets of the group now at this position.
                RecyclerView menusubsetRV = holder.getBinding().getRoot().findViewById(R.id.wo_player_menu_subset_recycler);
                menusubsetRV.setLayoutManager(new LinearLayoutManager(getActivity()));

                if(group.getTitle().equals("Superset") || group.getTitle().equals("Circuit")) {
                    // Superset and Circuit groups pass the rows from buildSetRows; other groups
                    // pass group.sets itself. ExerciseAdapter reads only the first inner list of
                    // whichever it receives. hasRed is read right after the checks above, so it
                    // reflects this group.
                    menusubsetRV.setAdapter(new ExerciseAdapter(exerciseViewModel.buildSetRows(group), group.getTitle(), exerciseViewModel.countExercises(group), hasRed));
                }
                else {
                    menusubsetRV.setAdapter(new ExerciseAdapter(group.sets, group.getTitle(), exerciseViewModel.countExercises(group), hasRed));
                }
                // Applies the variables set above immediately rather than on the next frame, so
                // the row is laid out with its final content.
                holder.getBinding().executePendingBindings();
            }
        }

        @Override
        public int getItemCount() {
            return exerciseViewModel != null ? exerciseViewModel.getGroups().size() : 0;
        }

        /**
         * Holds the binding and the views this adapter changes. defaultCircle is the arrow's
         * background as inflated; onBindViewHolder uses it to clear an earlier status color.
         */
        public class GroupViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;
            private ImageView arrowImage;
            private TextView description;
            private TextView descriptionDropset;
            private Drawable defaultCircle;

            public GroupViewHolder(View itemView, ImageView arrow) {
                super(itemView);
                arrowImage = arrow;
                defaultCircle = arrow.getBackground();
                binding = DataBindingUtil.bind(itemView);
                description = itemView.findViewById(R.id.description);
                descriptionDropset = itemView.findViewById(R.id.description_dropset);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }

    /**
     * Lists the subsets of one group. Rows come from exerciseLists.get(0), where a null entry is a
     * round header and any other entry is a subset.
     */
    public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

        List<List<WorkoutExerciseViewModel.ExerciseSubset>> exerciseLists;
        String type;
        /**
         * Used to split positions into rounds for Superset and Circuit rows. It must be non-zero
         * whenever such a row's view has a round number.
         */
        int setsPerRound;
        private boolean highlightRed;

        ExerciseAdapter(List<List<WorkoutExerciseViewModel.ExerciseSubset>> list, String type, int setsPerRound, boolean hasRed) {
            this.exerciseLists = list;
            this.type = type;
            this.setsPerRound = setsPerRound;
            this.highlightRed = hasRed;

        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The view type is the position; empty entries are round headers
            View view;
            // This lookup treats viewType as a position, which holds because getItemViewType
            // returns the position. A null entry inflates the round header layout; anything else
            // inflates the exercise data layout.
            if(exerciseLists.get(0).get(viewType) == null)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_menu_header_superset, null, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_player_exercise_data_fragment, null, false);

            return new ExerciseViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, which tells
            // onCreateViewHolder which entry it is creating a view for. As a result a holder is
            // only ever reused for the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, int position) {
            if(exerciseViewModel != null) {

                WorkoutExerciseViewModel.ExerciseSubset subset = exerciseLists.get(0).get(position);
                // Also bound when the entry is null, so a header row receives a null subset.
                holder.getBinding().setVariable(187, subset); // binding variable for the subset
                holder.getBinding().executePendingBindings();
                if (subset != null) {
                    holder.circleWrapper.setVisibility(View.VISIBLE);

                    // Subsets that are not done get no circle change here. When highlightRed is
                    // set, every done subset turns red whatever its own estate. Otherwise
                    // computeEstate decides green and the stored estate decides red and yellow; a
                    // done subset matching none of these keeps its circle.
                    if (subset.isDone()) {

                        if (highlightRed) {
                            holder.circleImage.setBackgroundResource(R.drawable.circle_shape_red);
                        } else {
                            if (subset.computeEstate(subset) == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_GREEN) {
                                holder.circleImage.setBackgroundResource(R.drawable.circle_shape);
                            } else if (subset.getEstate() == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_RED) {
                                holder.circleImage.setBackgroundResource(R.drawable.circle_shape_red);
                            } else if (subset.getEstate() == WorkoutExerciseViewModel.ExerciseEstate.EXERCISE_ESTATE_YELLOW) {
                                holder.circleImage.setBackgroundResource(R.drawable.circle_shape_yellow);
                            }
                        }
                    }
                }
            }

            // Runs for every row of a Superset or Circuit group, header or not. The null checks
            // cover layouts that lack these views.
            if(type.equals("Superset")  || type.equals("Circuit")) {
                if(holder.supersetTitle != null)
                    holder.supersetTitle.setVisibility(View.VISIBLE);

                if(holder.roundNumber != null){
                    // Rounds are one-based. With setsPerRound 4, positions 0 to 3 are round 1, and
                    // position 5 gives 5 / 4 + 1 = 2.
                    int round = (position/setsPerRound) + 1;
                    String r = String.valueOf(round);
                    holder.getBinding().setVariable(252, r); // binding variable for the round number
                }

            }
        }

        @Override
        public int getItemCount() {
            // Counts only the first inner list, matching the lookups in onCreateViewHolder and
            // onBindViewHolder. A null outer list gives 0; a non-null one must hold at least one
            // list.
            return exerciseLists != null ? exerciseLists.get(0).size() : 0;
        }

        /**
         * Any of these lookups can return null, because header rows and data rows inflate
         * different layouts. onBindViewHolder checks supersetTitle and roundNumber before using
         * them and touches the circle views only for non-null subsets.
         */
        public class ExerciseViewHolder extends RecyclerView.ViewHolder{

            private ViewDataBinding binding;
            private LinearLayout supersetTitle;
            private TextView roundNumber;
            private ImageView circleImage;
            private LinearLayout circleWrapper;

            public ExerciseViewHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
                supersetTitle = itemView.findViewById(R.id.exercise_superset_title);
                roundNumber = itemView.findViewById(R.id.round_number_superset);
                circleImage = itemView.findViewById(R.id.circle_img_state_workout_item);
                circleWrapper = itemView.findViewById(R.id.wraper_circle_estatus);
            }

            public ViewDataBinding getBinding(){
                return this.binding;
            }
        }

    }

}
