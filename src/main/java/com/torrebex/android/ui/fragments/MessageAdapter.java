/*
 * Backs a RecyclerView chat list with an in-memory list of SendBird messages, picking a row layout
 * from the message kind and whether the current user sent it. Rows are filled through data-binding
 * variables, or through views found by id for the generic file row. Messages arrive from a server
 * page, from a disk cache or one at a time, and are swapped, removed or redrawn in place, with
 * notifyDataSetChanged after each change. A message that is still being sent has message id 0 and
 * is tracked by its request id: it can get a local preview Uri, be flagged as failed, and later be
 * replaced by the server copy with the same request id. A channel must be set through setChannel
 * or loadCache before loadMoreMessages or saveCache do anything; the channel also supplies read
 * receipts and serialization.
 */
package com.torrebex.android.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.SendBirdException;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.Sender;
import com.sendbird.android.UserMessage;
import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.util.DateFormatter;
import com.torrebex.android.util.FileCacheUtil;
import com.torrebex.android.util.Md5Hasher;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import member.android.trxshop.R;

class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.BindingViewHolder> {

    /**
     * Rows in display order; every index used by the RecyclerView callbacks points into this list.
     */
    private ArrayList<BaseMessage> messages;
    /**
     * Keyed by the FileMessage object itself, so updateProgress only finds a bar registered under
     * that same key.
     */
    private HashMap<FileMessage, ProgressBar> progressBars;
    /**
     * Used for the cache directory and the failure text; setContext can replace it later.
     */
    private Context context;

    /**
     * Supplies read receipts while binding, is marked read in releaseChannel, is written to the
     * cache and is the source of older pages.
     */
    private GroupChannel channel;

    /**
     * Request ids of pending messages to show as failed; the list can hold the same id more than
     * once.
     */
    private ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * These are local Uris keyed by getRequestId(). They are shown only while the message is still pending
     * and are dropped again in updateMessage and removeMessage.
     */
    private Hashtable<String, Uri> fileUris = new Hashtable<>();

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    MessageAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
        this.progressBars = new HashMap<>();
    }

    /**
     * Set while a page request is running so that loadMoreMessages does not start a second one.
     */
    private boolean loading;

    /**
     * Reads and writes of loading go through synchronized methods, so a change made on the thread
     * that delivers the page result is visible to the next caller.
     */
    private synchronized boolean getLoading() {
        return loading;
    }

    /**
     * Every pending entry has getMessageId() == 0. Lookups by getMessageId() therefore cannot tell pending entries
     * apart, while the getRequestId()-based methods can.
     */
    public boolean isPending(BaseMessage e) {
        return e.getMessageId() == 0;
    }

    /**
     * Redraws every row, so read receipts that changed on the channel show.
     */
    public void reloadMessages() {
        notifyDataSetChanged();
    }

    /**
     * Keeps the channel reference; only its read state changes, then every row is redrawn.
     */
    public void releaseChannel() {
        if(channel != null) {
            channel.markAsRead();
        }

        notifyDataSetChanged();
    }

    /**
     * Cache format: line 0 holds the Base64 of channel.serialize(), and each further line holds the Base64
     * of one non-pending message. NO_WRAP keeps each blob on a single line so that the "\n" split
     * in loadCache recovers them.
     */
    public void saveCache() {
        // Any exception, including one from a message's serialize(), is printed and ends the save
        // without writing.
        try {
            StringBuilder sb = new StringBuilder();
            // Without a channel nothing is written.
            if(channel != null) {
                sb.append(Base64.encodeToString(channel.serialize(), Base64.NO_WRAP));
                // Only the first 100 list entries are looked at. For example, with 150 entries of
                // which 3 in the first 100 are pending, 97 message lines follow the channel line.
                for(int i=0; i<Math.min(messages.size(), 100); i++) {
                    BaseMessage message = messages.get(i);

                    if(isPending(message)) {
                        continue;
                    }

                    sb.append("\n");
                    sb.append(Base64.encodeToString(message.serialize(), Base64.NO_WRAP));
                }

                String cacheText = sb.toString();
                // The hash of the full text lets an unchanged cache skip both writes.
                String hashText = Md5Hasher.md5(cacheText);

                // The directory is per application id; mkdirs returns false when it already
                // exists, and the writes go ahead either way.
                File rootDir = new File(context.getCacheDir(), SendBird.getApplicationId());
                rootDir.mkdirs();

                // The key is the MD5 of SendBird.getCurrentUser().getUserId() followed by channel.getUrl(). loadCache rebuilds it
                // from its argument, so it only finds this file when given the same string
                // channel.getUrl() returns here.
                File hashFile = new File(rootDir, Md5Hasher.md5(SendBird.getCurrentUser().getUserId() + channel.getUrl()) + ".hash");
                File dataFile = new File(rootDir, Md5Hasher.md5(SendBird.getCurrentUser().getUserId() + channel.getUrl()) + ".data");

                // A missing or unreadable hash file throws IOException, which is ignored so that
                // the data gets written.
                try {
                    String oldHashText = FileCacheUtil.readFile(hashFile);
                    if(hashText.equals(oldHashText)) {
                        return;
                    }
                } catch(IOException e) {}

                // The data file is written before the hash. If that write throws, the old hash
                // stays on disk and the next save will not match it, so it writes again.
                FileCacheUtil.writeFile(dataFile, cacheText);
                FileCacheUtil.writeFile(hashFile, hashText);
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * This is true only for a pending UserMessage or FileMessage whose getRequestId() was registered through addPendingId.
     * onBindViewHolder shows such entries as failed.
     */
    public boolean isInPendingIds(BaseMessage e) {
        if(!isPending(e)) {
            return false;
        }

        if(e instanceof UserMessage) {
            UserMessage m = (UserMessage)e;
            if(pendingIds.indexOf(m.getRequestId()) >= 0) {
                return true;
            }
        } else if(e instanceof FileMessage) {
            FileMessage m = (FileMessage)e;
            if(pendingIds.indexOf(m.getRequestId()) >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first entry with an equal getMessageId() is replaced; with no match, nothing changes.
     */
    void replaceMessage(BaseMessage message) {
        // Matching is by message id, so a pending argument with id 0 replaces the first pending
        // row in the list.
        for(int i=0; i<messages.size(); i++) {
            BaseMessage oldMessage = messages.get(i);
            if(message.getMessageId() == oldMessage.getMessageId()) {
                // Removing and re-inserting at i keeps the row at the same position.
                messages.remove(i);
                messages.add(i, message);

                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Cleared in the page callback, whether the request succeeded or failed.
     */
    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Needed when the adapter outlives the Context it was built with; later cache paths and
     * strings use the new one.
     */
    void setContext(Context context) {
        this.context = context;
    }

    /**
     * The search runs from the end and matches by getRequestId() within the same type. When nothing matches,
     * the list stays as it is.
     */
    public void updateMessage(BaseMessage e) {
        // The search runs from the end, so the newest matching pending row is found first.
        for(int i=messages.size()-1; i>=0; i--) {
            BaseMessage old = messages.get(i);
            if(e instanceof UserMessage && old instanceof UserMessage) {
                // Here m is the stored entry and oldm is the incoming message, despite the names.
                UserMessage m = (UserMessage)old;
                UserMessage oldm = (UserMessage)e;

                if(m.getRequestId().equals(oldm.getRequestId())) {
                    messages.set(i, e);
                    notifyDataSetChanged();
                    return;
                }
            } else if(e instanceof FileMessage && old instanceof FileMessage) {
                FileMessage m = (FileMessage)old;
                FileMessage oldm = (FileMessage)e;

                if(m.getRequestId().equals(oldm.getRequestId())) {
                    // Dropping the local Uri makes the row use the server thumbnail or getUrl() from
                    // now on.
                    fileUris.remove(oldm.getRequestId());
                    messages.set(i, e);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * The data file is read without checking the hash file. Any exception, such as a missing file,
     * ends the load silently, and message lines decoded before the failure stay in the list.
     */
    public void loadCache(String channelUrl) {
        try {
            File rootDir = new File(context.getCacheDir(), SendBird.getApplicationId());
            rootDir.mkdirs();

            File dataFile = new File(rootDir, Md5Hasher.md5(SendBird.getCurrentUser().getUserId() + channelUrl) + ".data");
            String cacheText = FileCacheUtil.readFile(dataFile);
            // Each blob was written with NO_WRAP, so splitting on newlines gives one channel line
            // followed by one line per message.
            String[] lines = cacheText.split("\n");

            // This replaces any channel set earlier; a failure here leaves the old messages
            // untouched, since the list is cleared only afterwards.
            channel = (GroupChannel) BaseChannel.buildFromSerializedData(Base64.decode(lines[0], Base64.NO_WRAP));

            messages.clear();
            for(int i=1; i<lines.length; i++) {
                messages.add(BaseMessage.buildFromSerializedData(Base64.decode(lines[i], Base64.NO_WRAP)));
            }

            notifyDataSetChanged();
        } catch(Exception e) {}
    }

    /**
     * The id is stored even if it is already present; removeMessage takes out only one copy.
     */
    public void addPendingId(String id) {
        pendingIds.add(id);

        notifyDataSetChanged();
    }

    // View types: 1/2 text (me/other), 20/21 file, 22/23 image, 24/25 video (me/other).
    @Override
    public int getItemViewType(int position) {
        // Sender ownership is decided by comparing getSender().getUserId() with SendBird.getCurrentUser().getUserId(). A FileMessage counts as an image
        // when getType() starts with "image" or getName() ends with "jpg", ignoring case. For example, getType()
        // "application/octet-stream" with getName() "IMG.JPG" gives 22 or 23. Types not handled here get
        // -1.
        BaseMessage m = messages.get(position);

        // Pending status plays no part here; a pending UserMessage gets type 1 or 2 like any
        // other.
        if (m instanceof UserMessage) {
            if (((UserMessage) messages.get(position)).getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                return 1;
            } else {
                return 2;
            }
        } else if(m instanceof FileMessage) {
            FileMessage fm = (FileMessage)m;

            // The image test comes before the video test. For example, getType() "video/mp4" with
            // getName() "clip.jpg" gives 22 or 23.
            if(fm.getType().toLowerCase().startsWith("image") || fm.getName().toLowerCase().endsWith("jpg")) {
                if (fm.getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    return 22;
                } else {
                    return 23;
                }
            } else if(fm.getType().toLowerCase().startsWith("video")) {
                if (fm.getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    return 24;
                } else {
                    return 25;
                }
            } else {
                if (fm.getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    return 20;
                } else {
                    return 21;
                }
            }
        }

        // An AdminMessage, or any other kind, lands here and gets the hidden default row.
        return -1;
    }

    /**
     * Fetches up to len of the latest messages and replaces the list with them, keeping local
     * pending rows after them.
     */
    public void loadMoreMessages(int len, BaseChannel.GetMessagesHandler callback) {
        // With no channel, nothing is requested and the callback is never called.
        if(channel == null) return;

        // While a request is running, further calls return at once and their callbacks are never
        // called.
        if(getLoading()) return;
        setLoading(true);

        // Long.MAX_VALUE as the timestamp makes the page start from the newest message.
        channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, len, true, BaseChannel.MessageTypeFilter.ALL, null, new BaseChannel.GetMessagesHandler() {
            @Override
            public void onResult(List<BaseMessage> list, SendBirdException e) {
                // The caller gets the result before the adapter changes and receives the same list
                // object, which is then reversed and extended in place.
                if(callback != null) {
                    callback.onResult(list, e);
                }

                setLoading(false);

                // On error the adapter list is left as it was.
                if(e != null) {
                    e.printStackTrace();
                    return;
                }

                // The page is reversed before use; newer messages sit at the end of the adapter
                // list, which is also where addMessage appends.
                Collections.<BaseMessage>reverse(list);

                // An empty page keeps the current rows, pending ones included.
                if(list.size() <= 0) {
                    return;
                }

                // Pending rows are carried over after the fetched ones, so a send still in
                // progress or a failed one stays visible.
                for(BaseMessage m : messages) {
                    if(isPending(m) || isInPendingIds(m)) {
                        list.add(list.size(), m);
                    }
                }

                // The list is refilled in place rather than replaced, so the messages field keeps
                // the same object.
                messages.clear();
                for(BaseMessage m : list) {
                    messages.add(m);
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * onMessageClick serves text rows; onFileClick serves image, video and generic file rows.
     */
    interface OnItemClickListener {
        void onMessageClick(UserMessage message);
        void onFileClick(FileMessage message);
    }

    /**
     * Only the sent text, received text and sent image rows call these, passing the position they
     * were bound at.
     */
    interface OnItemLongClickListener {
        void onMessageLongClick(UserMessage message, int pos);
        void onFileLongClick(FileMessage message, int pos);
    }

    public void setItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }
    public void setItemLongClickListener(OnItemLongClickListener listener) { itemLongClickListener = listener; }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Each holder subclass extends BindingViewHolder, so the casts hold.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sent, parent, false);
                holder = new SentMessageViewHolder(view);

                return (BindingViewHolder) holder;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_received, parent, false);
                holder = new ReceivedMessageViewHolder(view);

                return (BindingViewHolder) holder;

            case 22:
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_image_sent, parent, false);
                holder = new SentImageViewHolder(binding.getRoot());

                return (BindingViewHolder) holder;

            case 23:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_recieve, parent, false);
                holder = new ReceivedImageViewHolder(view);

                return (BindingViewHolder) holder;

            case 24:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_video_me, parent, false);
                holder = new MyVideoViewHolder(view);

                return (BindingViewHolder) holder;

            case 25:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_video_other, parent, false);
                holder = new OtherVideoViewHolder(view);

                return (BindingViewHolder) holder;

            // Type 21 reuses the received video layout but fills it through GroupFileViewHolder's
            // view lookups.
            case 21:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_file_video_other, parent, false);
                holder = new GroupFileViewHolder(view);

                return (BindingViewHolder) holder;

            // Types 20 and -1 end here: the row is inflated, hidden and sized 0 by 0, so it takes
            // no space.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_received, parent, false);
                view.setVisibility(View.GONE);
                view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return new BindingViewHolder(view);
        }
    }

    /**
     * Removal uses equals on the list. The pending id and the stored Uri are dropped by getRequestId().
     */
    public void removeMessage(BaseMessage message) {
        if (message instanceof UserMessage) {
            // ArrayList.remove(Object) drops only the first copy of the request id.
            pendingIds.remove(((UserMessage) message).getRequestId());
            messages.remove(message);
        } else if (message instanceof FileMessage) {
            pendingIds.remove(((FileMessage) message).getRequestId());
            fileUris.remove(((FileMessage) message).getRequestId());
            messages.remove(message);
        }

        notifyDataSetChanged();
    }

    /**
     * Hashtable throws NullPointerException when either the request id or the Uri is null.
     */
    void putFileUri(FileMessage fileMessage, Uri uri) {
        fileUris.put(fileMessage.getRequestId(), uri);
    }

    /**
     * Appends at the end, the same end that loadMoreMessages fills with the newest messages.
     */
    void addMessage(BaseMessage message) {
        messages.add(messages.size(), message);
        notifyDataSetChanged();
    }

    /**
     * The loop breaks right after removing; going on with the for-each over the changed list would
     * throw ConcurrentModificationException. An id of 0 removes the first pending row.
     */
    void removeMessageById(long messageId) {
        for(BaseMessage m : messages) {
            if(m.getMessageId() == messageId) {
                messages.remove(m);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        // Before binding, this works out whether to show a date header and the isNewGroup flag
        // from the neighbouring messages' days.
        BaseMessage message = messages.get(position);

        boolean isNewDay = false;
        boolean isNewGroup = false;
        // A single message is handled here, so position - 1 is never read for it.
        if(position == 0) {
            // First message in the list.
            isNewDay = true;
        } else {
            if(position < messages.size() - 1) {
                // Somewhere in the middle of the list.
                BaseMessage nextMessage = messages.get(position + 1);
                BaseMessage prevMessage = messages.get(position - 1);

                // For example, with days [D1, D1, D2], position 1 differs from the next day but
                // matches the previous one, so isNewGroup is true; with [D1, D2, D2], position 1
                // matches the next day but not the previous one, so isNewDay is true.
                if(!DateFormatter.isSameDay(message.getCreatedAt(), nextMessage.getCreatedAt()) && DateFormatter.isSameDay(message.getCreatedAt(), prevMessage.getCreatedAt())) {
                    isNewGroup = true;
                } else if(DateFormatter.isSameDay(message.getCreatedAt(), nextMessage.getCreatedAt()) && !DateFormatter.isSameDay(message.getCreatedAt(), prevMessage.getCreatedAt())
                        || !DateFormatter.isSameDay(message.getCreatedAt(), nextMessage.getCreatedAt()) && !DateFormatter.isSameDay(message.getCreatedAt(), prevMessage.getCreatedAt())
                        || position == messages.size() - 1 && !DateFormatter.isSameDay(message.getCreatedAt(), prevMessage.getCreatedAt())) {
                    isNewDay = true;
                } else {
                    // When all three are on the same day, isNewGroup is true when the next message
                    // has the same sender as this one.
                    isNewGroup = isSameSender(message, nextMessage);
                }
            } else if (position == messages.size() - 1) {
                // Last message in the list.
                BaseMessage prevMessage = messages.get(position - 1);

                if(!DateFormatter.isSameDay(message.getCreatedAt(), prevMessage.getCreatedAt())) {
                    isNewDay = true;
                }
            }
        }

        // isFailed can only be true when isPending is, since isInPendingIds first checks for
        // message id 0.
        boolean isPending = isPending(message);
        Uri fileUri = getFileUri(message);
        boolean isFailed = isInPendingIds(message);

        // Types 20 and -1 have no case, so their hidden rows are left unbound.
        switch (holder.getItemViewType()) {
            case 1:
                ((SentMessageViewHolder)holder).bind((UserMessage)message, isNewDay, itemClickListener, itemLongClickListener, position);

                break;

            case 2:
                ((ReceivedMessageViewHolder)holder).bind((UserMessage)message, isNewDay, itemClickListener, itemLongClickListener, position);

                break;

            case 22:
                ((SentImageViewHolder)holder).bind((FileMessage)message, channel, isNewDay, isPending, isFailed, fileUri, itemClickListener, itemLongClickListener, position);

                break;

            case 23:
                ((ReceivedImageViewHolder)holder).bind((FileMessage)message, channel, isNewDay, isNewGroup, itemClickListener);

                break;

            case 24:
                ((MyVideoViewHolder)holder).bind((FileMessage)message, channel, isNewDay, isPending, isFailed, fileUri, itemClickListener);

                break;

            case 25:
                ((OtherVideoViewHolder)holder).bind((FileMessage)message, channel, isNewDay, isNewGroup, itemClickListener);

                break;

            case 21:
                ((GroupFileViewHolder)holder).bind((FileMessage)message, channel, isNewDay, isNewGroup, itemClickListener);

                break;
        }
    }

    /**
     * A new SimpleDateFormat is built per call, since instances are not thread-safe. The long is
     * taken as epoch milliseconds; 24-hour clock, for example 14:05.
     */
    private String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(timestamp);
    }

    /**
     * Only a pending FileMessage can yield a Uri; every other case returns null.
     */
    public Uri getFileUri(BaseMessage message) {
        // Once the server copy replaces a pending entry, no local Uri is returned for it.
        if(!isPending(message)) {
            return null;
        }

        Uri uri = null;
        if(message instanceof FileMessage) {
            FileMessage m = (FileMessage)message;
            uri = fileUris.get(m.getRequestId());
        } else {
            return null;
        }

        return uri;
    }

    @Override
    public int getItemCount() {
        messages.size();
        return messages.size();
    }

    /**
     * No redraw happens here; rows pick up the new channel on their next bind.
     */
    void setChannel(GroupChannel channel) {
        this.channel = channel;
    }

    /**
     * The row is found by getRequestId(), but the bar is looked up by the fileMessage instance itself. When
     * no bar is registered for it, nothing happens.
     */
    void updateProgress(FileMessage fileMessage, int progress) {
        // This only touches a bar; the list and the rows stay as they are.
        for(int i=messages.size()-1; i>=0; i--) {
            BaseMessage m = messages.get(i);
            if(m instanceof FileMessage) {
                if(fileMessage.getRequestId().equals(((FileMessage)m).getRequestId())) {
                    ProgressBar pb = progressBars.get(fileMessage);
                    if(pb != null) {
                        pb.setProgress(progress);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Binds a text row sent by the current user.
     */
    private class SentMessageViewHolder extends BindingViewHolder {

        SentMessageViewHolder(View itemView) { super(itemView); }

        void bind(final UserMessage message, boolean isNewDay, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener, final int pos) {
            // Variable 111 receives whether the message has an update time greater than 0.
            getBinding().setVariable(111, message.getUpdatedAt() > 0);
            getBinding().setVariable(238, message.getMessage()); // message text

            // When a listener is null, no new handler is set, so a recycled row keeps the one from
            // its earlier bind.
            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMessageClick(message);
                    }
                });
            }

            if(longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // pos is the position at bind time; each list change in this adapter calls
                        // notifyDataSetChanged, which binds visible rows again with current
                        // positions.
                        longClickListener.onMessageLongClick(message, pos);
                        return true;
                    }
                });
            }

            // This row uses the adapter's own HH:mm formatTime; the other rows use
            // DateFormatter.formatTime.
            getBinding().setVariable(351, formatTime(message.getCreatedAt())); // time
            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header
        }
    }

    private class ReceivedMessageViewHolder extends BindingViewHolder {

        ReceivedMessageViewHolder(View itemView) { super(itemView); }

        /**
         * Binds a text row from another user; it sets no nickname or avatar.
         */
        void bind(final UserMessage message, boolean isNewDay, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener, final int pos) {
            getBinding().setVariable(351, DateFormatter.formatTime(message.getCreatedAt())); // time
            getBinding().setVariable(238, message.getMessage()); // message text
            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMessageClick(message);
                    }
                });
            }

            if(longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onMessageLongClick(message, pos);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Binds an image row sent by the current user, including its pending and failed states.
     */
    private class SentImageViewHolder extends BindingViewHolder {
        SentImageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The image source is chosen in this order: the local Uri while pending, then the first
         * thumbnail's getUrl(), then getUrl().
         */
        void bind(final FileMessage message, GroupChannel channel, boolean isNewDay, boolean isPending, boolean isFailed, Uri fileUri, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener, final int pos) {
            getBinding().setVariable(351, DateFormatter.formatTime(message.getCreatedAt())); // time

            // 1 while the upload is still pending
            if(isFailed) {
                // A failed upload shows no pending state, and its progress bar entry is dropped.
                getBinding().setVariable(268, 0);
                progressBars.remove(message);
            } else if(isPending) {
                getBinding().setVariable(268, 1);
            } else {
                getBinding().setVariable(268, 0);
            }

            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header

            // The local preview is used only while the upload is pending and a Uri was stored with
            // putFileUri.
            if(isPending && fileUri != null) {
                getBinding().setVariable(186, fileUri.toString()); // image
            } else {
                // Without thumbnails, the full file URL is used as the image.
                ArrayList<FileMessage.Thumbnail> thumbnails = (ArrayList) message.getThumbnails();
                if(thumbnails.size() > 0) {
                    getBinding().setVariable(186, thumbnails.get(0).getUrl());
                } else {
                    getBinding().setVariable(186, message.getUrl());
                }
            }

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFileClick(message);
                    }
                });
            }

            if(longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onFileLongClick(message, pos);
                        return true;
                    }
                });
            }

            // Applies the variables set above right away rather than at the next frame.
            getBinding().executePendingBindings();
        }
    }

    private class ReceivedImageViewHolder extends BindingViewHolder {

        public ReceivedImageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds an image from another user; nickname and avatar are shown only when isNewGroup is
         * true.
         */
        void bind(final FileMessage message, GroupChannel channel, boolean isNewDay, boolean isNewGroup, final OnItemClickListener clickListener) {
            getBinding().setVariable(351, DateFormatter.formatTime(message.getCreatedAt())); // time
            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header
            // Passing null clears the values a recycled row may still hold.
            getBinding().setVariable(54, isNewGroup ? message.getSender().getNickname() : null); // nickname
            getBinding().setVariable(53, isNewGroup ? message.getSender().getProfileUrl() : null); // profile image

            ArrayList<FileMessage.Thumbnail> thumbnails = (ArrayList) message.getThumbnails();
            getBinding().setVariable(186, thumbnails.size() > 0 ? thumbnails.get(0).getUrl() : message.getUrl()); // image

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFileClick(message);
                    }
                });
            }
        }
    }

    private class MyVideoViewHolder extends BindingViewHolder {
        public MyVideoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 331 shows the failure text, nothing while pending, or channel.getReadReceipt(message) when positive.
         * With no channel, 331 keeps whatever value the recycled row had.
         */
        void bind(final FileMessage message, GroupChannel channel, boolean isNewDay, boolean isPending, boolean isFailed, Uri fileUri, final OnItemClickListener clickListener) {
            getBinding().setVariable(351, DateFormatter.formatTime(message.getCreatedAt())); // time
            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header

            // 331: unread count text, 268: 1 while the upload is still pending
            if(isFailed) {
                getBinding().setVariable(331, context.getString(R.string.message_failed));
                getBinding().setVariable(268, 0);
            } else if(isPending) {
                getBinding().setVariable(331, null);
                getBinding().setVariable(268, 1);
            } else {
                getBinding().setVariable(268, 0);

                // Only a message that is neither pending nor failed has its progress bar entry
                // dropped here.
                progressBars.remove(message);

                // The count shown is the value returned by getReadReceipt, displayed only when
                // above 0.
                if (channel != null) {
                    int readCount = channel.getReadReceipt(message);
                    if (readCount > 0) {
                        getBinding().setVariable(331, String.valueOf(readCount));
                    } else {
                        getBinding().setVariable(331, null);
                    }
                }
            }

            // The preview source follows the same order as in the sent image row, but goes to
            // variable 345.
            if(isPending && fileUri != null) {
                getBinding().setVariable(345, fileUri.toString()); // image
            } else {
                ArrayList<FileMessage.Thumbnail> thumbnails = (ArrayList) message.getThumbnails();
                getBinding().setVariable(345, thumbnails.size() > 0 ? thumbnails.get(0).getUrl() : message.getUrl());
            }

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFileClick(message);
                    }
                });
            }
        }
    }

    private class OtherVideoViewHolder extends BindingViewHolder {
        public OtherVideoViewHolder(View itemView) { super(itemView); }

        /**
         * Binds a video from another user, with a read count and a sender block.
         */
        void bind(final FileMessage message, GroupChannel channel, boolean isNewDay, boolean isNewGroup, final OnItemClickListener clickListener) {
            getBinding().setVariable(351, DateFormatter.formatTime(message.getCreatedAt())); // time
            getBinding().setVariable(88, isNewDay ? DateFormatter.formatMonthDay(message.getCreatedAt()) : null); // date header
            // Cleared first, so the count is only shown when the channel returns a value above 0.
            getBinding().setVariable(331, null); // unread count
            if(channel != null) {
                int val = channel.getReadReceipt(message);
                if(val > 0) {
                    getBinding().setVariable(331, String.valueOf(val));
                }
            }

            // 54: nickname, 53: profile image
            if(isNewGroup) {
                // With isNewGroup true, nickname and avatar are cleared; otherwise both come from
                // the sender.
                getBinding().setVariable(54, null);
                getBinding().setVariable(53, null);
            } else {
                getBinding().setVariable(53, message.getSender().getProfileUrl());
                getBinding().setVariable(54, message.getSender().getNickname());
            }

            // Without thumbnails, 345 is not set and keeps the value from the row's last bind.
            ArrayList<FileMessage.Thumbnail> thumbnails = (ArrayList) message.getThumbnails();
            if(thumbnails.size() > 0) {
                getBinding().setVariable(345, thumbnails.get(0).getUrl()); // image
            }

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFileClick(message);
                    }
                });
            }
        }
    }

    /**
     * Binds a generic file from another user by finding views by id instead of through binding
     * variables.
     */
    private class GroupFileViewHolder extends BindingViewHolder {
        TextView timeText;
        TextView nicknameText;

        ImageView thumbnailView;
        ImageView profileView;

        TextView readReceiptText;
        TextView dateText;

        /**
         * The ids are looked up once per holder and reused on every bind.
         */
        public GroupFileViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.text_group_chat_time);
            nicknameText = itemView.findViewById(R.id.text_group_chat_nickname);

            thumbnailView = itemView.findViewById(R.id.image_group_chat_file_thumbnail);
            profileView = itemView.findViewById(R.id.image_group_chat_profile);

            readReceiptText = itemView.findViewById(R.id.text_group_chat_read_receipt);
            dateText = itemView.findViewById(R.id.text_group_chat_date);
        }

        void bind(final FileMessage message, GroupChannel channel, boolean isNewDay, boolean isNewGroup, final OnItemClickListener clickListener) {
            timeText.setText(DateFormatter.formatTime(message.getCreatedAt()));

            // Without a channel, the receipt view keeps the visibility and text of the row's last
            // bind.
            if(channel != null) {
                int unreadCount = channel.getReadReceipt(message);
                if(unreadCount > 0) {
                    readReceiptText.setVisibility(View.VISIBLE);
                    readReceiptText.setText(String.valueOf(unreadCount));
                } else {
                    readReceiptText.setVisibility(View.INVISIBLE);
                }
            }

            if(isNewDay) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateFormatter.formatMonthDay(message.getCreatedAt()));
            } else {
                dateText.setVisibility(View.GONE);
            }

            if(isNewGroup) {
                // INVISIBLE keeps the avatar's space so rows stay aligned, while GONE removes the
                // nickname's space.
                profileView.setVisibility(View.INVISIBLE);
                nicknameText.setVisibility(View.GONE);
            } else {
                profileView.setVisibility(View.VISIBLE);
                nicknameText.setVisibility(View.VISIBLE);

                nicknameText.setText(message.getSender().getNickname());
            }

            // With no thumbnail, the image view keeps what it last showed.
            ArrayList<FileMessage.Thumbnail> thumbnails = (ArrayList) message.getThumbnails();
            if(thumbnails.size() > 0) {
                ImageLoader.loadImage(thumbnailView, thumbnails.get(0).getUrl());
            }

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFileClick(message);
                    }
                });
            }
        }
    }

    /**
     * Two AdminMessage entries always count as the same sender. Otherwise the getSender().getUserId() values of UserMessage or FileMessage
     * entries are compared, and a null argument or any other type gives false.
     */
    private boolean isSameSender(BaseMessage message1, BaseMessage message2) {
        // For example, a UserMessage and a FileMessage from the same user id give true, while an
        // AdminMessage paired with a UserMessage gives false because s1 stays null.
        if (message1 != null && message2 != null) {
            if (message1 instanceof AdminMessage && message2 instanceof AdminMessage) {
                return true;
            }

            Sender s1 = null, s2 = null;

            if(message1 instanceof UserMessage) {
                UserMessage m1 = (UserMessage)message1;
                s1 = m1.getSender();
            } else if(message1 instanceof FileMessage) {
                FileMessage m1 = (FileMessage)message1;
                s1 = m1.getSender();
            }

            if(message2 instanceof UserMessage) {
                UserMessage m2 = (UserMessage)message2;
                s2 = m2.getSender();
            } else if(message2 instanceof FileMessage) {
                FileMessage m2 = (FileMessage)message2;
                s2 = m2.getSender();
            }

            return (s1 != null && s2 != null && s1.getUserId().equals(s2.getUserId()));
        } else {
            return false;
        }
    }

    /**
     * Each holder takes its binding from its root view once, and getBindingetMessageId() returns that same
     * object for the holder's lifetime.
     */
    public class BindingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row classes set their variables through this binding instead of looking up views.
         */
        private ViewDataBinding binding;

        public BindingViewHolder(View itemView) {
            super(itemView);

            // Binds the inflated root view; the same object is kept for as long as the holder
            // lives.
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
