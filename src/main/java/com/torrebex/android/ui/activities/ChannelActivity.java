/*
 * Shows discovery content in one of two modes chosen by an extra. In hardware mode it shows a list
 * whose items open a product URL in the browser. In channel mode it shows a detail view whose
 * tiles load a training plan by sku and open it in WorkoutReviewActivity. The view model is
 * created in onCreate for the mode and shared with the fragments through bind. Both listeners
 * report each tap to Analytics under the Discovery event.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torrebex.android.model.Channel;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.DiscoverDetailFragment;
import com.torrebex.android.ui.fragments.DiscoverListFragment;
import com.torrebex.android.ui.viewmodels.ChannelViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelActivity extends PEARBaseActivity<ChannelViewModel> {
    /**
     * Extra values used for launching. getTypeName gives the constant's name, which onCreate turns
     * back into a constant with valueOf.
     */
    public enum ChannelActivityType {
        CHANNEL_ACTIVITY_TYPE_HARDWARE,
        CHANNEL_ACTIVITY_TYPE_CHANNEL;

        public String getTypeName() {
            return name();
        }

        public static String getChannelExtraKey() {
            return "ChannelActivityTypeBundleChannelKey";
        }

        public static String getTypeExtraKey() {
            return "ChannelActivityTypeBundleKey";
        }
    }

    /**
     * With a channel view model, the tapped index opens a detail fragment on top; otherwise the
     * item is treated as a product and opened in the browser. Both branches fill the properties
     * sent below.
     */
    private DiscoverListFragment.DiscoverListListener channelListener = new DiscoverListFragment.DiscoverListListener() {
        @Override
        public void onItemClick(int i) {
            Map<String, Object> properties = new HashMap<>();

            if (viewModel.getChannelType() == ChannelViewModel.ChannelType.CHANNEL_TYPE_CHANNEL) {
                DiscoverDetailFragment fragment = new DiscoverDetailFragment();
                fragment.bind(viewModel, i, planListener);

                addFragment(fragment);

                properties.put("Type", "Channel");
                properties.put("Channel", viewModel.getTitle(i));
            }
            else {
                String strUrl = viewModel.getProductUrl(i);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(strUrl));

                startActivity(browserIntent);

                properties.put("Type", "App");
                properties.put("Product", viewModel.getTitle(i));
            }

            Analytics.trackEvent("Discovery", properties);
        }
    };

    private DiscoverDetailFragment.DiscoverDetailListener planListener = new DiscoverDetailFragment.DiscoverDetailListener() {
        @Override
        public void onDetailItemClick(int section, int item) {
            // The progress dialog is shown first and is dismissed only by the load callbacks.
            showProgressDialog(null, "Getting plan");

            List<Channel.ChannelTile> tiles = viewModel.getTiles(section);
            // Checks that the index is within the section's tile list.
            if (tiles.size() > item) {
                Channel.ChannelTile tile = tiles.get(item);

                if (tile != null) {
                    // The plan is fetched asynchronously by the tile's sku. The analytics event
                    // below is sent as soon as the request starts, not when it completes.
                    viewModel.loadChannel(tile.getString("sku"), new ChannelViewModel.ChannelDataListener() {
                        @Override
                        public void onLoaded(Program program) {
                            dismissProgressDialog();

                            Bundle bundle = new Bundle();
                            // The program's attributes travel as a serializable extra, with this
                            // class's simple name as the origin.
                            bundle.putSerializable("WorkoutReviewPlanStoreKey", program.getAttributes());
                            bundle.putString("WorkoutReviewOriginKey", ChannelActivity.class.getSimpleName());

                            navigateTo(WorkoutReviewActivity.class, bundle);
                        }

                        @Override
                        public void onError() {
                            dismissProgressDialog();
                            InfoDialog dialog = new InfoDialog(ChannelActivity.this, "Error", "Could not get plan information, please try again later.");

                            dialog.show();
                        }
                    });

                    Map<String, Object> properties = new HashMap<>();

                    properties.put("Content", tile.getString("title"));
                    properties.put("Type", "Content");

                    Analytics.trackEvent("Discovery", properties);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Channel mode closes the activity outright. Other modes, or no view model yet, use the
        // default back handling.
        if (viewModel == null || viewModel.getChannelType() != ChannelViewModel.ChannelType.CHANNEL_TYPE_CHANNEL) {
            super.onBackPressed();
        } else {
            onClickButtonBack(null);
        }
    }

    /**
     * Accepts a null view, which onBackPressed passes. In hardware mode goBack handles it; in
     * channel mode the activity finishes.
     */
    public void onClickButtonBack(View view) {
        if (viewModel == null || viewModel.getChannelType() != ChannelViewModel.ChannelType.CHANNEL_TYPE_CHANNEL) {
            goBack();
        } else {
            finish();
        }
    }

    public void onClickButtonDiscoverListClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setLogTag("ChannelActivity");
        Logger.info(logTag, "onCreate");

        Bundle b = getIntent().getExtras();

        // An unknown type name makes valueOf throw IllegalArgumentException; with no type extra,
        // no fragment is added.
        if (b.containsKey(ChannelActivityType.getTypeExtraKey())) {
            ChannelActivityType channelActivityType = ChannelActivityType.valueOf(b.getString(ChannelActivityType.getTypeExtraKey()));

            if (channelActivityType == ChannelActivityType.CHANNEL_ACTIVITY_TYPE_HARDWARE) {
                viewModel = new ChannelViewModel(this, ChannelViewModel.ChannelType.CHANNEL_TYPE_HARDWARE, null);

                DiscoverListFragment fragment = new DiscoverListFragment();
                fragment.bind(viewModel, channelListener);

                addFragment(fragment, false);
            } else if (channelActivityType == ChannelActivityType.CHANNEL_ACTIVITY_TYPE_CHANNEL) {
                String channelTitle = b.getString(ChannelActivityType.getChannelExtraKey());
                viewModel = new ChannelViewModel(this, ChannelViewModel.ChannelType.CHANNEL_TYPE_CHANNEL, channelTitle);

                DiscoverDetailFragment fragment = new DiscoverDetailFragment();
                // The channel detail opens at index 0, with the title taken from the channel
                // extra.
                fragment.bind(viewModel, 0, planListener);

                addFragment(fragment);
            }
        }
    }

    /**
     * Only the type extra is written here, as the constant's name that onCreate parses back.
     */
    public static void launch(ChannelActivityType type, PEARBaseActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString(ChannelActivityType.getTypeExtraKey(), type.getTypeName());

        activity.navigateTo(ChannelActivity.class, bundle);
    }
}
