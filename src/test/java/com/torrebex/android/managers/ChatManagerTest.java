/*
 * Exercises ChatManager as the chat screens do. Setup starts WorkManager, creates the managers and
 * saves an account with a uuid. The main test signs a fresh account in to Home, accepts a trainer
 * invite, connects chat and waits until loadChannels returns the trainer's and the gym's channels.
 * It then creates the gym group, sends and reads back one message through GroupChannel, and
 * removes the trainer until no channels remain. Two short tests check that a handler removed
 * before the looper runs hears nothing, and that an empty uuid makes connect report failure.
 */
package com.torrebex.android.managers;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.torrebex.android.ui.viewmodels.TaggedItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

/** Trainer chat through ChatManager, as the chat screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    /**
     * Results of every callback from recordConnect, in arrival order; JUnit builds a new test
     * instance per test, so each test starts with it empty.
     */
    private final List<Boolean> connected = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());
        // A non-empty uuid is each test's starting account; anAccountWithoutAnIdCannotConnect
        // overwrites it with an empty one.
        AccountManager.getInstance().saveAccount(new JSONObject("{\"uuid\":\"user-1\"}"));
    }

    private ChatManager.ConnectCallback recordConnect() {
        return new ChatManager.ConnectCallback() {
            @Override
            public void onResult(boolean success) {
                connected.add(success);
            }
        };
    }

    @Test
    public void anAcceptedTrainerListsItsAndItsGymsChannelsTheGymsTakesAMessageAndRemovalTakesThemOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process start resets the launch manager singleton and cancels the previous app's
        // background timeout before signing in.
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // The trainer screen is closed so chat runs with the invite already accepted.
        TestHost.acceptTrainerInvite(app).findViewById(R.id.trainer_activity_close).performClick();
        ChatManager chat = ChatManager.buildActionFilter();
        chat.connect("CONNECTION_HANDLER_GROUP_CHAT", recordConnect());
        // channels(chat) reads its list as soon as loadChannels returns, so this passes only once
        // a call delivers both rows before returning; until then the loop keeps idling.
        TestHost.idleUntil(() -> !connected.isEmpty() && channels(chat).size() == 2);
        assertTrue(connected.get(0));
        List<TaggedItem> rows = channels(chat);
        assertEquals("Cara Diaz", rows.get(0).getDescription());
        // Row order is fixed: the trainer's channel first, then the gym's.
        assertEquals("Harbor Street Gym", rows.get(1).getDescription());

        // the gym's channel is the one all its members share
        final TaggedItem row = rows.get(1);
        final List<TaggedItem> created = new ArrayList<>();
        // The row is checked afterwards by its title, which is also the channel URL passed to
        // GroupChannel.getChannel below.
        chat.createChatGroup(row, new ChatManager.ChannelCallback() {
            @Override
            public void onSuccess(List<TaggedItem> channels) {
                created.addAll(channels);
            }

            @Override
            public void onFailure() {
            }
        });
        // A single idle, not a poll, so the creation callback must arrive within this one looper
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, created.size());
        assertEquals("gym_club-harbor", row.getTitle());

        final List<BaseMessage> read = new ArrayList<>();
        // Nested callbacks chain fetch, send and read, each starting only after the previous one
        // answers; the read asks for up to 30 messages before Long.MAX_VALUE, so everything sent
        // so far.
        GroupChannel.getChannel(row.getTitle(), new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(final GroupChannel channel, SendBirdException e) {
                channel.sendUserMessage("See you at 7", new BaseChannel.SendUserMessageHandler() {
                    @Override
                    public void onSent(UserMessage message, SendBirdException e) {
                        channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 30, false,
                                BaseChannel.MessageTypeFilter.ALL, null, new BaseChannel.GetMessagesHandler() {
                                    @Override
                                    public void onResult(List<BaseMessage> messages, SendBirdException e) {
                                        read.addAll(messages);
                                    }
                                });
                    }
                });
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message shows the shared channel held nothing else and the send was stored
        // once.
        assertEquals(1, read.size());
        assertEquals("See you at 7", ((UserMessage) read.get(0)).getMessage());
        // Compared with the uuid AccountManager holds now, which follows the signed-in account
        // rather than the one saved in setUp.
        assertEquals(AccountManager.getInstance().getAccountUuid(), ((UserMessage) read.get(0)).getSender().getUserId());

        // The callback is null; the poll then waits until loadChannels returns no rows, covering
        // both the trainer's and the gym's channels.
        AccountManager.getInstance().removeTrainer("trainer-cara", null);
        TestHost.idleUntil(() -> channels(chat).isEmpty());
    }

    /** The chat list's rows, as ChatManager gives them. */
    private static List<TaggedItem> channels(ChatManager chat) {
        // Only callbacks that arrive before this method returns add to the returned list; later
        // ones fill a list nobody reads.
        final List<TaggedItem> rows = new ArrayList<>();
        chat.loadChannels(new ChatManager.ChannelCallback() {
            @Override
            public void onSuccess(List<TaggedItem> channels) {
                rows.addAll(channels);
            }

            @Override
            public void onFailure() {
            }
        });
        return rows;
    }

    @Test
    public void aRemovedHandlerHearsNoConnection() {
        ChatManager chat = ChatManager.buildActionFilter();
        chat.connect("CONNECTION_HANDLER_GROUP_CHANNEL_LIST", recordConnect());
        // Removed before the looper is idled, so no result delivered under this key may reach
        // recordConnect.
        chat.removeHandler("CONNECTION_HANDLER_GROUP_CHANNEL_LIST");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected.isEmpty());
    }

    @Test
    public void anAccountWithoutAnIdCannotConnect() throws Exception {
        // an account without an id cannot sign in to chat
        AccountManager.getInstance().saveAccount(new JSONObject("{\"uuid\":\"\"}"));
        ChatManager chat = ChatManager.buildActionFilter();
        chat.connect("CONNECTION_HANDLER_GROUP_CHAT", recordConnect());
        shadowOf(Looper.getMainLooper()).idle();
        // connect must still call back and report false; get(0) throws if no callback arrived at
        // all.
        assertFalse(connected.get(0));
    }
}
