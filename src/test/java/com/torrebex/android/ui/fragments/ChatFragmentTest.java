/*
 * Drives the chat screen through the app's real flow with Robolectric: openTrainerChat signs a new
 * account in, accepts a trainer invite, taps the trainer's row in Home's group tab and returns the
 * intent that started ChatRoomActivity, and each test builds the room from that intent. messages
 * reads the channel's history back through the chat SDK, so a test checks what actually reached
 * the channel and not only what the screen shows. Every asynchronous step is followed by idling
 * the main looper, because the SDK callbacks and view updates are posted there and an earlier
 * assertion would see stale state.
 */
package com.torrebex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.ui.activities.ChatRoomActivity;
import com.torrebex.android.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

/** The trainer chat: an accepted trainer's channel takes a typed message, which its options delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * Used for the cache directory and, through its shadow, to read the activities the app
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAcceptedTrainersChannelTakesATypedMessageThatIsDeleted() throws Exception {
        Intent open = openTrainerChat();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The channel is keyed by the trainer id and the signed-in account's uuid, so it must
        // match the channel the room opened for messages to read the same history.
        String url = "trainer_trainer-cara_" + AccountManager.getInstance().getAccount().getUuid();

        ((EditText) room.findViewById(R.id.edittext_chat)).setText("  See you at 7 ");
        // The text is trimmed before sending: "  See you at 7 " reaches the channel as "See you at
        // 7".
        room.findViewById(R.id.button_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BaseMessage> held = messages(url);
        assertEquals(1, held.size());
        assertEquals("See you at 7", ((UserMessage) held.get(0)).getMessage());

        RecyclerView list = room.findViewById(R.id.reycler_chat);
        // the test host gives the screen no room for the list, so it is laid out as a phone would
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The last child is the row just sent; its long click opens the options dialog read next.
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the option whose effect is checked below: afterwards the channel holds no
        // messages.
        options.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages(url).size());
    }

    @Test
    public void ownFileMessageThatIsNoImageOrVideoTakesNoRowInTheChat() throws Exception {
        Intent open = openTrainerChat();
        // the user's own PDF is already on the channel when the chat opens
        File pdf = new File(app.getCacheDir(), "plan.pdf");
        // Four bytes, which matches the size of 4 passed to sendFileMessage.
        Files.write(pdf.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        String url = "trainer_trainer-cara_" + AccountManager.getInstance().getAccount().getUuid();
        // Sent straight through the SDK before the room exists, so the row can only come from the
        // room loading the channel's history; both handlers are empty because the result is read
        // back with messages.
        GroupChannel.getChannel(url, (channel, e) -> channel.sendFileMessage(pdf, "plan.pdf", "application/pdf", 4, "",
                null, null, new BaseChannel.SendFileMessageWithProgressHandler() {
                    @Override
                    public void onProgress(int bytesSent, int totalBytesSent, int totalBytesToSend) {
                    }

                    @Override
                    public void onSent(FileMessage message, SendBirdException e) {
                    }
                }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages(url).size());
        // Built only after the channel is confirmed to hold the file.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = room.findViewById(R.id.reycler_chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The row exists but has zero height, so a non-image, non-video file takes no visible
        // space.
        assertEquals(1, list.getChildCount());
        assertEquals(0, list.getChildAt(0).getHeight());
    }

    /** A new user with an accepted trainer taps the trainer's channel in Home's group tab; the chat's intent. */
    private Intent openTrainerChat() throws Exception {
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // Closing the trainer screen returns to Home, which must be shown before its group tab can
        // be tapped.
        TestHost.acceptTrainerInvite(app).findViewById(R.id.trainer_activity_close).performClick();
        // Home's group tab lists the trainer's and the gym's channels; a tap opens the trainer's
        // the list is read from the connections fetched again after the acceptance, which the tab does not wait for
        TestHost.idleUntil(() -> home.findViewById(R.id.ic_group).isShown() && AccountManager.getInstance().getConnections() != null
                && AccountManager.getInstance().getConnections().getGyms().stream().anyMatch(gym -> gym.isActive()));
        home.findViewById(R.id.ic_group).performClick();
        // The gym's row appearing is the sign that the channel list has loaded, so the trainer's
        // row can be looked up.
        TestHost.idleUntil(() -> home.findViewById(R.id.recycler_group_channel_list) != null
                && TestHost.find(home.findViewById(R.id.recycler_group_channel_list), "Harbor Street Gym") != null);
        View row = TestHost.find(home.findViewById(R.id.recycler_group_channel_list), "Cara Diaz");
        // find returns the view holding the name, which may be a non-clickable child; climb until
        // the clickable row is reached.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // One-element array so the lambda can store the intent it finds.
        Intent[] open = new Intent[1];
        // getNextStartedActivity consumes each started intent, so intents for other activities are
        // skipped until the chat's appears.
        TestHost.idleUntil(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null
                && ChatRoomActivity.class.getName().equals(open[0].getComponent().getClassName()));
        return open[0];
    }

    /**
     * Reads up to 30 messages older than Long.MAX_VALUE, which covers every timestamp, then idles
     * so the callbacks fill the list before it is returned; if they never run the list stays
     * empty.
     */
    private List<BaseMessage> messages(String url) {
        List<BaseMessage> read = new ArrayList<>();
        GroupChannel.getChannel(url, (channel, e) -> channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 30,
                false, BaseChannel.MessageTypeFilter.ALL, null, (messages, e2) -> read.addAll(messages)));
        shadowOf(Looper.getMainLooper()).idle();
        return read;
    }
}
