/*
 * Lists every channel of a ChannelViewModel, one row per channel with image, title and
 * description, and reports the chosen row's position to a DiscoverListListener. bind sets the
 * model and listener, refreshes any existing adapter and registers a change listener that
 * refreshes it again on each model change; onDestroy removes that listener. The model's channel
 * type picks the row style: for the channel type the whole row is tappable, and for any other type
 * only a get button in an image-only layout is.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.ChannelViewModel;

import member.android.trxshop.R;

public class DiscoverListFragment extends BaseFragment {

    private ChannelViewModel viewModel;
    private DiscoverListAdapter adapter;
    private DiscoverListListener listener;

    public interface DiscoverListListener {
        void onItemClick( int position );
    }

    public class DiscoverListAdapter extends RecyclerView.Adapter<DiscoverListAdapter.DiscoverListViewHolder> {

        public class DiscoverListViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public DiscoverListViewHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
            }

            public ViewDataBinding getBinding() { return binding; }
        }

        @Override
        public int getItemCount() {
            // The count stays zero until bind supplies a model, so no rows are created before
            // then.
            if ( viewModel != null ) {
                return viewModel.getChannelCount();
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(DiscoverListViewHolder holder, int position ) {
            if ( viewModel != null ) {
                String imageUrl = viewModel.getImageTileUrl( position );
                holder.getBinding().setVariable(104, imageUrl);
                holder.getBinding().setVariable(105, viewModel.getTitle(position));
                holder.getBinding().setVariable(101, viewModel.getDescription(position));
                holder.getBinding().executePendingBindings();
            }
        }

        @Override
        public DiscoverListViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_list_item, parent, false);
            final RecyclerView recyclerView = (RecyclerView)parent;

            // The model is dereferenced without a check. Rows are only created while getItemCount
            // is above zero, and that requires a model.
            if ( viewModel.getChannelType() == ChannelViewModel.ChannelType.CHANNEL_TYPE_CHANNEL) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            int position = recyclerView.getChildAdapterPosition(view);
                            listener.onItemClick(position);
                        }
                    }
                });
            } else {
                // This replaces the view inflated above, so rows of this type use only the
                // image-only layout.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_list_item_image_only, parent, false);
                View buttonGet = v.findViewById(R.id.discover_list_get);
                buttonGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            View theParent = (View)view.getParent();
                            // The code climbs two levels from the button to reach the row, which
                            // is a direct child of the RecyclerView. The layout must nest the
                            // button exactly two levels below the row for the position lookup to
                            // work.
                            theParent = (View)theParent.getParent();

                            int position = recyclerView.getChildAdapterPosition(theParent);
                            listener.onItemClick(position);
                        }
                    }
                });

                // The button's visibility is set here in code, so the layout's own value for it
                // has no effect on these rows.
                buttonGet.setVisibility(View.VISIBLE);
            }


            return new DiscoverListViewHolder(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_list, container, false);

        adapter = new DiscoverListAdapter();
        RecyclerView recyclerView = rootView.findViewById(R.id.discover_list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if ( viewModel != null ) {
            viewModel.setChangeListener(null);
        }
    }

    public void bind( ChannelViewModel viewModel, DiscoverListListener l ) {
        this.viewModel = viewModel;
        listener = l;

        if ( adapter != null )
            adapter.notifyDataSetChanged();

        // This uses the parameter and not the field, though both refer to the same model at this
        // point. Each bind registers a new listener.
        viewModel.setChangeListener(new ChannelViewModel.ChannelChangeListener() {
            @Override
            public void onChanged() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }
}
