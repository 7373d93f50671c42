/*
 * Shows one channel of a ChannelViewModel: a header with image and title, then a list whose first
 * row is the channel description with social links and whose later rows are the channel's tiles.
 * bind sets the model, listener and channel index. It may run before or after onCreateView, and
 * each side fills in what the other can't reach yet. Tapping a tile reports the channel index and
 * the tile's index among the tiles to the DiscoverDetailListener. onDestroy clears the model's
 * change listener.
 */
package com.torrebex.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.TextListBinding;
import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.Channel.ChannelTile;
import com.torrebex.android.ui.viewmodels.ChannelViewModel;

import java.util.List;

import member.android.trxshop.R;

public class DiscoverDetailFragment extends BaseFragment {
    private ChannelViewModel viewModel;
    private DiscoverDetailAdapter adapter;
    private TextListBinding binding;
    private DiscoverDetailListener listener;
    /**
     * The index of the channel whose description and tiles are shown. Every adapter call reads it,
     * and bind sets it.
     */
    private int selectedIndex = 0;

    public interface DiscoverDetailListener {
        void onDetailItemClick( int channelIndex, int tileIndex );
    }

    private class DiscoverDetailAdapter extends RecyclerView.Adapter<DiscoverDetailAdapter.DiscoverDetailViewHolder> implements View.OnClickListener {
        public class DiscoverDetailViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public DiscoverDetailViewHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

        /**
         * The count is the tiles plus one description row, so three tiles give four rows. With no
         * model or no tile list, only the description row remains.
         */
        public int getItemCount() {
            if (viewModel != null) {
                List<ChannelTile> tiles = viewModel.getTiles( selectedIndex );
                if ( tiles != null ) {
                    return tiles.size() + 1;
                }
            }

            return 1;
        }

        @Override
        public void onClick(View v) {
            if ( listener != null ) {
                // Tile rows are direct children of the RecyclerView, so the row's parent is the
                // list itself.
                RecyclerView recyclerView = (RecyclerView)v.getParent();
                // Only tile rows get this listener, so positions start at 1. The tile index is one
                // less: a tap on position 3 reports tile 2.
                int position = recyclerView.getChildAdapterPosition( v );

                // position zero is the description view
                listener.onDetailItemClick( selectedIndex, position - 1 );
            }
        }

        public void onClickSocialMediaLink( View view ) {
            String url = "";

            switch (view.getId()) {
                case R.id.social_btn_fb:
                    url = "http://www.facebook.com/" + viewModel.getFacebookPageId( selectedIndex );
                    break;

                case R.id.social_btn_ig:
                    url = "https://instagram.com/" + viewModel.getInstagramHandle( selectedIndex ).replace("@", "");
                    break;

                case R.id.social_btn_tt:
                    url = "https://twitter.com/" + viewModel.getTwitterHandle( selectedIndex ).replace( "@", "" );
                    break;
            }

            try {
                Intent socialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(socialIntent);
            } catch(Exception e) {

            }
        }

        @Override
        public DiscoverDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            // the description is in position zero
            if ( viewType == 0 ) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_detail_description_item, parent, false);

                // Each of the three social buttons sends its taps to onClickSocialMediaLink, which
                // tells them apart by view id.
                setSocialClickListener( v, R.id.social_btn_fb );
                setSocialClickListener( v, R.id.social_btn_tt );
                setSocialClickListener( v, R.id.social_btn_ig );
            }
            else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_list_item, parent, false);
                // The adapter itself is the click listener for every tile row.
                v.setOnClickListener(this);
            }

            return new DiscoverDetailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DiscoverDetailViewHolder holder, int position) {

            if (viewModel != null) {
                if (position == 0) { // it's the description view
                    holder.getBinding().setVariable(50, viewModel.getDescriptionText(selectedIndex));
                    holder.getBinding().setVariable(319, viewModel.hasAnySocialHandle( selectedIndex ));
                    holder.getBinding().setVariable(311, viewModel.hasFacebookPage( selectedIndex ));
                    holder.getBinding().setVariable(313, viewModel.hasTwitterHandle( selectedIndex ));
                    holder.getBinding().setVariable(312, viewModel.hasInstagramHandle( selectedIndex ));
                } else { // it's a tile.
                    List<ChannelTile> tiles = viewModel.getTiles( selectedIndex );

                    // The size check guards against a tile list that shrank since the count was
                    // taken. If it fails, the row keeps whatever it showed before.
                    if ( tiles != null && tiles.size() > position - 1) {
                        ChannelTile tile = tiles.get(position - 1);
                        holder.getBinding().setVariable(104, tile.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT));
                        holder.getBinding().setVariable(105, tile.getString("title"));
                        // The tile's coach value is formatted into the coached_by string resource.
                        holder.getBinding().setVariable(100, getString(R.string.coached_by, tile.getString("coach")));
                        holder.getBinding().setVariable(101, tile.getString("description_short"));
                        holder.getBinding().setVariable(102, tile.getString("description_tiny"));
                        // Applying the bindings at once keeps a recycled row from briefly showing
                        // the previous tile's values.
                        holder.getBinding().executePendingBindings();
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if ( position == 0 )
                return 0; // this is the description

            return 1; // this is a tile
        }

        private void setSocialClickListener( View v, int viewId ) {
            // The description layout must contain each of these ids, because the result is used
            // without a null check.
            ImageButton button = v.findViewById(viewId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSocialMediaLink(view);
                }
            });
        }
    }

    /**
     * index is captured for the change listener, so later updates refresh the header for this
     * exact channel.
     */
    public void bind(ChannelViewModel viewModel, final int index, DiscoverDetailListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
        selectedIndex = index;

        // If the view already exists, it shows the new channel right away; otherwise onCreateView
        // builds the adapter with these values.
        if ( adapter != null )
            adapter.notifyDataSetChanged();

        // This replaces any change listener already on the view model, so only one fragment at a
        // time gets updates. The listener skips the header while there is no view yet, since
        // onCreateView fills it then.
        this.viewModel.setChangeListener(new ChannelViewModel.ChannelChangeListener() {
            @Override
            public void onChanged() {
                if (binding != null) {
                    binding.setSubtitle(DiscoverDetailFragment.this.viewModel.getImageTileUrl(index));
                    binding.setMessage(DiscoverDetailFragment.this.viewModel.getTitle(index));
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_detail_list, container, false);

        binding = DataBindingUtil.bind(rootView);

        // This fills the header when bind ran first. If the model is still unset, the header stays
        // empty until bind's listener sees a change.
        if (viewModel != null) {
            binding.setSubtitle(viewModel.getImageTileUrl(selectedIndex));
            binding.setMessage(viewModel.getTitle(selectedIndex));
        }

        adapter = new DiscoverDetailAdapter();
        RecyclerView recyclerView = rootView.findViewById(R.id.discover_detail_list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(viewModel != null) {
            viewModel.setChangeListener(null);
        }
    }
}
