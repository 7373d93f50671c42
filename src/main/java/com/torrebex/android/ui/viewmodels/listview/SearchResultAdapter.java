/*
 * Shows a RecyclerView list. Row 0 is a header with a bio, a banner image and, for a coach
 * profile, social link buttons. It is followed by one cell per ListItemViewModel and, while
 * loading, a trailing progress row. Adapter position p≥1 maps to items index p-1, and the progress
 * row sits at items.size()+1. Clicking a cell passes its underlying model to the
 * OnResultClickListener.
 */
package com.torrebex.android.ui.viewmodels.listview;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.CoachModel;
import com.torrebex.android.model.ImageSizes;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private OnResultClickListener listener;
    /**
     * Result view models in display order; index i appears at adapter position i+1 because of the
     * header.
     */
    private List<ListItemViewModel> items = new ArrayList<>();
    private CoachModel profile;
    private String bannerUrl;
    private String facebookId;
    private String twitterHandle;
    private String instagramHandle;
    private String bio;
    private boolean loading;

    /**
     * Used without a coach profile: the social handle fields stay null, and onBindViewHolder skips
     * the button visibility flags.
     */
    public SearchResultAdapter(String bio, String imageUrl, OnResultClickListener listener) {
        this.listener = listener;
        this.bio = bio;
        this.bannerUrl = imageUrl;
        notifyItemInserted(0);
    }

    public SearchResultAdapter(CoachModel profile, OnResultClickListener listener) {
        this.listener = listener;
        this.profile = profile;
        bannerUrl = profile.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_BANNER);
        bio = profile.getString("bio");
        facebookId = profile.getString("facebook_page_id");
        // An empty page id falls back to the page name, so the link uses whichever of the two is
        // present.
        if (facebookId.length() < 1) {
            facebookId = profile.getString("facebook_page_name");
        }
        twitterHandle = profile.getString("twitter_handle");
        instagramHandle = profile.getString("instagram_handle");
        notifyItemInserted(0);
    }

    /**
     * Only a real state change notifies. Turning loading on inserts the progress row at
     * items.size()+1, turning it off removes that row, and a repeated call with the same value
     * does nothing. For example, with 3 items, setLoading(true) inserts at position 4 and
     * getItemCount becomes 5.
     */
    public void setLoading(boolean loading) {
        // check if already in loading state
        if (!loading) {
            if (this.loading) {
                this.loading = false;
                notifyItemRemoved(items.size() + 1);
            }
        } else {
            if (!this.loading) {
                this.loading = true;
                notifyItemInserted(items.size() + 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }

        if (loading) {
            if (position == (items.size() + 1)) {
                // view type of the trailing loading row
                return 234;
            }
        }

        return 0;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The progress layout is the default; only types 1 and 0 replace it, so type 234 keeps the
        // progress row.
        View searchResultProgress = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_progress, parent, false);
        if (viewType == 1) {
            searchResultProgress = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_description, parent, false);

            bindSocialButton(searchResultProgress, R.id.social_btn_fb);
            bindSocialButton(searchResultProgress, R.id.social_btn_tt);
            bindSocialButton(searchResultProgress, R.id.social_btn_ig);
        }

        int type = viewType;
        if (type == 0) {
            searchResultProgress = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_cell, parent, false);
            // The clicked view's adapter position is looked up at click time, so it stays correct
            // after rows shift. The header is then removed from it with position - 1.
            final RecyclerView recyclerView = (RecyclerView) parent;
            searchResultProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = recyclerView.getChildAdapterPosition(v);
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onResultClick(items.get(position - 1).getItem());
                    }
                }
            });
        }
        return new SearchResultViewHolder(searchResultProgress);
    }

    private void bindSocialButton(View searchResultDescription, int resId) {
        ImageButton button = (ImageButton) searchResultDescription.findViewById(resId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onClickSocialMediaLink(view);
            }
        });
    }

    public void onClickSocialMediaLink(View view) {
        String url = "";
        // Each button id selects a profile URL, and "@" is stripped from the Instagram and Twitter
        // handles. Any other id leaves url empty.
        switch (view.getId()) {
            case R.id.social_btn_fb:
                url = "http://www.facebook.com/" + facebookId;
                break;
            case R.id.social_btn_ig:
                url = "https://instagram.com/" + instagramHandle.replace("@", "");
                break;
            case R.id.social_btn_tt:
                url = "https://twitter.com/" + twitterHandle.replace("@", "");
                break;
        }
        // Parsing the URL or starting the activity may throw, for example
        // ActivityNotFoundException when no app handles the intent; catching it keeps a tap from
        // crashing the list.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(browserIntent);
        } catch (Exception e) {
            // fail silently
        }
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        if (position == 0) {
            holder.getBinding().setVariable(300, bio);
            holder.getBinding().setVariable(301, bannerUrl);

            // Visibility flags are computed only for a coach profile. The handles are
            // concatenated, so the social row is flagged visible when any one of the three is
            // non-empty.
            if (profile != null) {
                String handles = facebookId
                        + instagramHandle
                        + twitterHandle;

                holder.getBinding().setVariable(319, (handles.length() > 0));
                holder.getBinding().setVariable(311, (facebookId.length() > 0));
                holder.getBinding().setVariable(313, (twitterHandle.length() > 0));
                holder.getBinding().setVariable(312, (instagramHandle.length() > 0));
            }
        } else {
            // While loading, the loading row is left unbound.
            if(loading && position == (items.size() + 1)) return;

            ListItemViewModel viewModel = items.get(position-1);
            if(viewModel != null) {
                holder.getBinding().setVariable(230, viewModel);
            }
        }
        // Applies the pending bindings now, so the row has its new values before it is laid out
        // rather than on the next frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // if loading, append item to end of list
        int loadingOffset = loading ? 1 : 0;

        // Adds one row for the header, plus one for the progress row while loading; 3 items while
        // loading gives 5.
        return items.size() + 1 + loadingOffset;
    }

    /**
     * Clears loading without notifyItemRemoved, because notifyDataSetChanged then redraws every
     * row, header included.
     */
    public void addItems(List<ListItemViewModel> items) {
        this.items.addAll(items);
        loading = false;
        notifyDataSetChanged();
    }

    public interface OnResultClickListener<T extends BaseModel> {
        void onResultClick(T item);
    }
}
