/*
 * Connects the current account to SendBird and lists one chat row per active trainer and gym. It
 * resolves a row's channel by URL and stores the channel URLs per SendBird user in a private JSON
 * file. Connection replies go through a map of callbacks keyed by the id a screen registers them
 * under. The channel URL map is loaded lazily from the file and dropped on each connect and on
 * logout. loadChannels and createChatGroup need a connected SendBird user and fail at once without
 * one.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.torrebex.android.model.Connections;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.ui.viewmodels.TaggedItem;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with the user's active trainers (one to one) and gyms (one group each) over SendBird. A
 * row's channel is created on first use; the channels created so far are kept per user in a
 * private JSON file.
 */
public class ChatManager extends PearManager<ChatManager> {

    public interface ConnectCallback {
        void onResult(boolean success);
    }

    public interface ChannelCallback {
        void onSuccess(List<TaggedItem> channels);

        void onFailure();
    }

    private static ChatManager instance;

    /** Callbacks waiting for a connection, by the id their screen registered them under. */
    private final Map<String, ConnectCallback> handlers = new HashMap<>();
    /** tag -> channel URL, of the current user's channels. */
    private Map<String, String> channelUrls = null;

    /**
     * SendBird is initialised with the package name as its app id when the manager is built,
     * before any connect.
     */
    public ChatManager(Context context) {
        super(context);
        SendBird.init(context.getPackageName(), context);
    }

    /**
     * Returns the single instance and throws before it is set or after onDestroy.
     */
    public static ChatManager buildActionFilter() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    @Override
    protected void setInstance(ChatManager i) {
        instance = i;
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        channelUrls = null;
        handlers.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private static String currentUserId() {
        UserProfile account = AccountManager.getInstance().getAccount();
        return account != null ? account.getUuid() : null;
    }

    /** Signs the current user in to chat; the callback hears back unless its id is removed first. */
    public void connect(final String handlerId, ConnectCallback callback) {
        // The callback replaces any earlier one under the same id, so only the latest registration
        // for a screen is answered.
        handlers.put(handlerId, callback);
        // Dropping the cached map makes the next read load the file of whichever user this
        // connection signs in.
        channelUrls = null;
        SendBird.connect(currentUserId(), new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {
                    Logger.error(logTag, "Chat connection failed: " + e.getMessage());
                }
                // Success is reported as the absence of an error; the returned user is not
                // checked.
                respond(handlerId, e == null);
            }
        });
    }

    /**
     * The callback is looked up when the reply arrives, so a handler removed in the meantime is
     * skipped silently.
     */
    private void respond(String handlerId, boolean success) {
        ConnectCallback callback = handlers.get(handlerId);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void removeHandler(String handlerId) {
        handlers.remove(handlerId);
    }

    /** One row per active trainer and gym; fails while chat is not connected. */
    public void loadChannels(ChannelCallback callback) {
        if (SendBird.getCurrentUser() == null) {
            callback.onFailure();
            return;
        }
        // A tag with no stored channel gives a null URL, which marks a row whose channel has not
        // been resolved yet.
        Map<String, String> urls = getChannelUrls();
        List<TaggedItem> items = new ArrayList<>();
        Connections connections = AccountManager.getInstance().getConnections();
        if (connections != null) {
            for (Connections.Trainer trainer : connections.getTrainers()) {
                if (trainer.isActive()) {
                    String tag = "trainer_" + trainer.getString("id");
                    Map profile = (Map) trainer.getObject("profile");
                    String avatar = profile != null ? (String) profile.get("avatar_url") : null;
                    // A trainer row's tag is "trainer_" plus the trainer id, for example
                    // trainer_7. The avatar comes from the nested profile map when that map is
                    // present.
                    items.add(new TaggedItem(urls.get(tag), avatar, trainer.getFullName(), tag));
                }
            }
            for (Connections.Gym gym : connections.getGyms()) {
                if (gym.isActive()) {
                    String tag = "gym_" + gym.getString("id");
                    // A gym takes its club's name when it has a club, and its own name otherwise.
                    String name = gym.getClub() != null ? gym.getClub().getString("name") : gym.getString("name");
                    items.add(new TaggedItem(urls.get(tag), gym.getAdminLogoUrl(), name, tag));
                }
            }
        }
        callback.onSuccess(items);
    }

    /** Creates and joins the row's channel, and gives the row its URL. */
    public void createChatGroup(final TaggedItem item, final ChannelCallback callback) {
        User user = SendBird.getCurrentUser();
        // Fails without calling SendBird when no user is connected or the row has no tag.
        if (user == null || item.getTag() == null) {
            callback.onFailure();
            return;
        }
        // a trainer's channel is the user's own; a gym's is shared by all its members
        final String url = item.getTag().startsWith("gym_") ? item.getTag() : item.getTag() + "_" + user.getUserId();
        // For trainer_7 and user u1 the URL is trainer_7_u1. For gym_3 it is just gym_3, the same
        // for every member.
        GroupChannel.getChannel(url, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel channel, SendBirdException e) {
                if (e != null) {
                    callback.onFailure();
                    return;
                }
                // The URL is recorded and the whole map is written back to the file, so the row
                // keeps its channel after a restart.
                getChannelUrls().put(item.getTag(), url);
                JsonFileHelper.writeJson(getChannelFile(), getChannelUrls());
                item.setTitle(url);
                List<TaggedItem> items = new ArrayList<>();
                items.add(item);
                callback.onSuccess(items);
            }
        });
    }

    /**
     * The file lives in the app's private chat directory and is named after the current SendBird
     * user, so each user keeps separate channels.
     */
    private File getChannelFile() {
        File dir = getContext().getDir("chat", Context.MODE_PRIVATE);
        return new File(dir, SendBird.getCurrentUser().getUserId() + "_channels.json");
    }

    /**
     * The map is read from the file only once per connection. Stored keys and values are turned
     * into strings with String.valueOf.
     */
    private Map<String, String> getChannelUrls() {
        if (channelUrls == null) {
            channelUrls = new HashMap<>();
            Map stored = JsonFileHelper.readJsonMap(getChannelFile());
            if (stored != null) {
                for (Object tag : stored.keySet()) {
                    channelUrls.put(String.valueOf(tag), String.valueOf(stored.get(tag)));
                }
            }
        }
        return channelUrls;
    }
}
