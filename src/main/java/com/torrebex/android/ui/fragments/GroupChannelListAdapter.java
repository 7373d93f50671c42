package com.torrebex.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ChatManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.activities.ChatRoomActivity;
import com.torrebex.android.ui.viewmodels.DetailsItem;
import com.torrebex.android.ui.viewmodels.TaggedItem;
import com.torrebex.android.util.FileCacheUtil;
import com.torrebex.android.util.Md5Hasher;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.android.AdminMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import member.android.trxshop.R;

/**
 * Binds TaggedItem channels to rows. For each row it fetches the live channel to fill in the last
 * message and the unread count. Tapping a row opens the chat, creating the group first if the row
 * has no channel id yet.
 */
class GroupChannelListAdapter extends RecyclerView.Adapter<GroupChannelListAdapter.ChannelViewHolder> {

    /**
     * These caches are cleared on every reload so that the entries never outlive the list they
     * were built from.
     */
    private final ConcurrentHashMap<String, Integer> positionCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ImageView> avatarCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SparseArray<Bitmap>> bitmapCache = new ConcurrentHashMap<>();

    private Context context;
    private List<TaggedItem> channels;


    GroupChannelListAdapter(Context context) {
        this.channels = new ArrayList<>();
        this.context = context;

    }

    private String getCurrentUserId() {
        return AccountManager.getInstance().getAccount().getUuid();
    }

    void clearCaches() {
        positionCache.clear();
        avatarCache.clear();
        bitmapCache.clear();
    }

    /**
     * Removes the cached channel list files for the current user only when the adapter holds no
     * channels. Any error is logged and ignored.
     */
    public void deleteCachedChannelList() {
        try {
            File cache = new File(context.getCacheDir(), SendBird.getApplicationId());
            File hashFile;
            File dataFile;
            cache.mkdirs();
            // The file names are derived from an MD5 hash of the user-specific key plus
            // "channel_list", so each user gets separate cache files.
            hashFile = new File(cache, Md5Hasher.md5(SendBird.getCurrentUser().getUserId() + "channel_list") + ".hash");
            dataFile = new File(cache, Md5Hasher.md5(SendBird.getCurrentUser().getUserId() + "channel_list") + ".data");

            if ((channels != null) && (channels.size() > 0)) {
                // channels are present, keep the cache files
            } else {
                // list is not there, zap the cache file
                FileCacheUtil.delete(dataFile);
                FileCacheUtil.delete(hashFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, final int position) {
        final TaggedItem item = channels.get(position);
        // Recycled rows are reset first, because the async fetch below may fail or return after
        // the row is rebound.
        holder.lastMessageText.setText("" )   ;
        holder.unreadText.setVisibility(View.GONE);

        if (item.getTitle() != null) {
            // The title holds the channel id. Rows with no title are not fetched.
            GroupChannel.getChannel(item.getTitle(), new GroupChannel.GroupChannelGetHandler() {
                @Override
                public void onResult(GroupChannel groupChannel, SendBirdException e) {
                    if (e != null) {
                        Logger.error("GroupChannelListAdapter", "Error: "+e.getCode()+" - "+e.getMessage());
                        return;
                    }

                    // The callback may arrive after the holder has been reused for another
                    // position, in which case it writes into that row.
                    int unreadMessageCount = groupChannel.getUnreadMessageCount();
                    String unreadMessageCountText = String.valueOf(unreadMessageCount);
                    // Get last message.
                    BaseMessage lastMessage = groupChannel.getLastMessage();
                    if (lastMessage instanceof UserMessage) {
                        holder.lastMessageText.setText(((UserMessage) lastMessage).getMessage());
                    } else if (lastMessage instanceof AdminMessage) {
                        holder.lastMessageText.setText(((AdminMessage) lastMessage).getMessage());
                    } else if (lastMessage != null) {
                        String messagePlaceHolder = String.format(context.getString(R.string.group_channel_list_file_message_text),
                                ((FileMessage) lastMessage).getSender().getNickname());
                        holder.lastMessageText.setText(messagePlaceHolder);
                    }
                    if (unreadMessageCount > 0) {
                        holder.unreadText.setText(unreadMessageCountText);
                        holder.unreadText.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        holder.displayName = item.getDescription();

        if (holder.nameText != null) {

            holder.nameText.setText(holder.displayName);
            String mediaUrl = null;
            if (item.getSubtitle() != null) {
                mediaUrl = item.getSubtitle();
            }
            // A null URL falls back to the profile placeholder, which is used for both the loading
            // and the error image.
            ImageLoader.loadImageCropped(holder.avatarView, mediaUrl, ContextCompat.getDrawable(context, R.drawable.common_ph_profile_picture), ContextCompat.getDrawable(context, R.drawable.common_ph_profile_picture), true);
        }

        holder.rowLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.unreadText.setVisibility(View.GONE);
                // The position is captured at bind time, so it may be stale if the list changed
                // before the tap.
                final TaggedItem item = channels.get(position);
                if (item.getTitle() != null) {
                    final DetailsItem detailItem = new DetailsItem(channels.get(position).getTitle(), channels.get(position).getSubtitle(), holder.displayName, getCurrentUserId());
                    final Intent intent = new Intent(context, ChatRoomActivity.class);
                    intent.putExtra("userChatViewModel", detailItem);
                    context.startActivity(intent);
                }else{
                    // The item has no channel yet. After creation, the row at the same position in
                    // the adapter's list is read to open the chat. A failure does nothing.
                    ChatManager.buildActionFilter().createChatGroup(item, new ChatManager.ChannelCallback() {
                        @Override
                        public void onSuccess(List<TaggedItem> channels) {

                            final DetailsItem detailItem = new DetailsItem(GroupChannelListAdapter.this.channels.get(position).getTitle(), GroupChannelListAdapter.this.channels.get(position).getSubtitle(), holder.displayName, getCurrentUserId());
                            final Intent intent = new Intent(context, ChatRoomActivity.class);
                            intent.putExtra("userChatViewModel", detailItem);
                            context.startActivity(intent);

                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            }

        });
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        LinearLayout mainHolder = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel, parent, false);

        // Set the view to the ViewHolder
        return new ChannelViewHolder(mainHolder);
    }

    /**
     * The list is replaced in place, so the caller's list is copied and not kept.
     */
    void setChannels(List<TaggedItem> items) {
        this.channels.clear();
        channels.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * To keep references for views for recycling them.
     */

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout ;
        private TextView unreadText ;
        private TextView lastMessageText ;
        private TextView nameText ;
        private ImageView avatarView ;
        private String displayName ;

        public ChannelViewHolder(LinearLayout v) {
            super(v);
            rowLayout= (LinearLayout) itemView.findViewById(R.id.row_clicable);
            nameText = (TextView) itemView.findViewById(R.id.channel_user_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar_image);
            ImageView selectState = (ImageView) itemView.findViewById(R.id.circle_img_state_workout);
            unreadText = (TextView) itemView.findViewById(R.id.number_messages);
            lastMessageText = (TextView) itemView.findViewById(R.id.last_message);

        }
    }
}
