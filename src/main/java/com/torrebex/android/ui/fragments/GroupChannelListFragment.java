/*
 * Shows a pull-to-refresh list of chat channels fetched through ChatManager.loadChannels into a
 * GroupChannelListAdapter. The list is reloaded on a pull, when the connect callback registered in
 * onResume fires, and when the chat SDK reports a channel change. Typing updates only redraw the
 * rows. The connection handler and channel handler registered in onResume are removed in onPause
 * under the same string ids, and the adapter's cached list is deleted on pause.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrebex.android.managers.ChatManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.TaggedItem;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

import java.util.List;

import member.android.trxshop.R;

public class GroupChannelListFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView channelList;
    private GroupChannelListAdapter adapter;

    public GroupChannelListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_chats_list_fragment, container, false);


        channelList = rootView.findViewById(R.id.recycler_group_channel_list);


        refreshLayout = rootView.findViewById(R.id.swipe_layout_group_channel_list);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Whichever way the load ends, loadChannels turns the spinner off in both its
                // success and failure callbacks.
                refreshLayout.setRefreshing(true);
                loadChannels();
            }
        });

        // Set this as adapter to RecyclerView.
        adapter = new GroupChannelListAdapter(getActivity());
        setupChannelList();
        // This is the first load; onResume's connect callback then loads the list again once it
        // fires.
        loadChannels();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The adapter exists here because onPause only follows onCreateView.
        adapter.deleteCachedChannelList();

        Logger.debug("CommClientListFragment", "GroupChannelListFragment onPause()");
        // These ids must match the ones used in onResume, since removal finds each handler by its
        // id.
        ChatManager.buildActionFilter().removeHandler("CONNECTION_HANDLER_GROUP_CHANNEL_LIST");
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug("CommClientListFragment", "GroupChannelListFragment onResume()");
        // The loginSuccess flag is not checked, so channels are reloaded whether or not the
        // connection succeeded.
        ChatManager.buildActionFilter().connect("CONNECTION_HANDLER_GROUP_CHANNEL_LIST", new ChatManager.ConnectCallback() {
            @Override
            public void onResult(boolean loginSuccess) {
                loadChannels();
            }
        });

        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST", new SendBird.ChannelHandler() {
            @Override
            public void onChannelChanged(BaseChannel groupChannel) {
                loadChannels();
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel ch) {
                // A typing change redraws the existing rows without fetching the channels again.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMessageReceived(BaseChannel groupChannel, BaseMessage baseMessage) {
            }
        });
        super.onResume();
    }

    private void loadChannels() {
        ChatManager.buildActionFilter().loadChannels(new ChatManager.ChannelCallback() {
            @Override
            public void onSuccess(List<TaggedItem> channels) {
                // Caches are cleared before the new list is set, so rows are rebuilt from fresh
                // data.
                adapter.clearCaches();
                adapter.setChannels(channels);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                // On failure the current list stays as it is; only the spinner stops.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupChannelList() {
        // Set layout manager to position the items
        layoutManager = new LinearLayoutManager(getActivity());
        channelList.setLayoutManager(layoutManager);
        channelList.setAdapter(adapter);
        channelList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();
            }
        });
    }

}
