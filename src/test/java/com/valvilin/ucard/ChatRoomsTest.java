/*
 * Drives the group chat room through each of the three ways the app reaches it (discussion list,
 * meeting list, work plan page) and checks smiley text, voice recording and cancelling, playback
 * of received voice, paging of older messages, delivery and read acks, removal from the group and
 * the per-message menu. Each test resets the shared server and signs in again. Screens are opened
 * with open(), which starts every screen through build() and records its controller in opened.
 * close() tears those controllers down between rooms and after each test. Incoming traffic goes
 * through receive(), which hands a message to the chat SDK and runs the main looper before any
 * assertion.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.valvilin.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat rooms of discussions, meetings and work plans, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsTest {
    /**
     * Holds the controllers of screens started through build(), in start order. close() pauses,
     * stops and destroys each one and then empties the list, so a screen started any other way is
     * never torn down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Context app;

    @BeforeClass
    public static void host() {
        // Calls Host.server() once before any test runs, ahead of the per-test reset in signIn().
        Host.server();
    }

    @Before
    public void signIn() throws Exception {
        // The reset has to come before the answer is registered, or the reset would discard the
        // discussion-list answer set just below.
        Host.server().reset();
        // one page: a two-page answer that is the same for every page makes the list load again and again
        Host.server().answer("/servicev2M/GetOATalking/", "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":"
                + "[{\"tid\":\"41\",\"hx_id\":\"hx-t41\",\"title\":\"团建方案\",\"wid\":\"2001\",\"wids\":\"2001,2002\",\"img\":[]}]}");
        app = RuntimeEnvironment.getApplication();
        Office.signIn(app);
        // Recording requires mounted external storage. aFailedOrCancelledRecordingSendsNothing
        // sets it to removed and back, so each test starts with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Follows the lifecycle order of pause, then stop, then destroy. Clearing the list
            // afterwards lets inEachRoom call close() between rooms and the @After call run again
            // without destroying any controller twice.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the steps in each room, closing it after. */
    private void inEachRoom(Consumer<ChatRoomActivity> steps) {
        // Visits the three room kinds in a fixed order. close() runs before the next open, so each
        // room is checked with only its own screens alive. If an assertion fails partway through,
        // the @After close() still tears down whatever was opened.
        for (int room : new int[] {Office.DISCUSS, Office.MEETING, Office.WORK_PLAN}) {
            steps.accept(open(room));
            close();
        }
    }

    /** Opens a room the way the app does: from the discussion list, the meeting list, a work plan's page. */
    private ChatRoomActivity open(int room) {
        // start() lets the list screen's requests settle, so its list has rows to click. The
        // discussion room uses row 0 and the meeting room row 1. A work plan needs one more
        // screen: the plan page is opened first and its chat button is tapped.
        Activity from = start(Office.fromGrid(room));
        if (room == Office.DISCUSS) {
            ((ListView) from.findViewById(R.id.lv_discuss_goups)).performItemClick(null, 0, 0);
        } else if (room == Office.MEETING) {
            ((ListView) from.findViewById(R.id.lv_meetings)).performItemClick(null, 1, 1);
        } else {
            ((ListView) from.findViewById(R.id.lv_plans)).performItemClick(null, 0, 0);
            from = start(shadowOf(from).getNextStartedActivity());
            from.findViewById(R.id.btn_workplan_chat).performClick();
        }
        // The chat room is whatever the last screen in front asked to start. It is built here, and
        // its own requests are then settled.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the screen an intent names and lets its requests go. */
    private <T extends Activity> T start(Intent intent) {
        T screen = build(intent);
        // Settling after setup means every request the screen fires while it is being created has
        // been answered before the caller reads its views.
        Host.settle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T build(Intent intent) {
        try {
            // The Activity class comes from the intent's component name. The unchecked cast relies
            // on the caller's T, so a mismatch only shows up as a ClassCastException where the
            // result is assigned.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start, resume and visible. Adding the
            // controller to opened is what lets close() destroy the screen later.
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // An intent that names a class the test cannot load fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    private static String room(ChatRoomActivity chat) {
        // The conversation's user name serves as the room id. Recipients and username attributes
        // of sent messages are compared against it.
        return chat.conversation.getUserName();
    }

    private static ListView list(Activity chat) {
        return (ListView) chat.findViewById(R.id.lv_messages);
    }

    /** The row of a message as the list draws it. */
    private static View row(Activity chat, int position) {
        ListView list = list(chat);
        // Asks the adapter for a new row without a recycled view, so the row reflects the
        // adapter's current data even before the list lays out. It is not the child view shown on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static EMMessage last(ChatRoomActivity chat) {
        List<EMMessage> messages = chat.conversation.getAllMessages();
        // Returns the newest message, which is the last one in the conversation. On an empty
        // conversation this throws IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }

    /** The far side: a group message from another member. */
    private static EMMessage fromMember(String room, String from, String text) {
        // Builds a received group text whose receipt and username attribute both carry the room
        // id, the same value the tests expect on messages sent from a room.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(from);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(room);
        message.setAttribute("username", room);
        return message;
    }

    /** The far side sends a message; the looper runs the SDK's broadcast. */
    static void receive(EMMessage message) {
        // Without idle() the room's list and the notifications would not yet reflect the message.
        // The method is package-private so ChatTest can send through it too.
        EMChatManager.getInstance().receiveMessage(message);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean touch(View button, int action, float y) {
        // Creates the event with time 0, x 10, the given y and meta state 0. A negative y lies
        // above the button and is used for slide-up-to-cancel. Returns whether the view consumed
        // the event.
        return button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private static void write(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes nine bytes, so the file the recorder names exists and is not empty. An
            // IOException fails the test.
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void textWithSmileysIsSentToTheRoomsGroup() {
        inEachRoom(chat -> {
            EditText input = (EditText) chat.findViewById(R.id.et_message);
            GridView smiles = (GridView) chat.findViewById(R.id.gv_smiles);
            input.setText("你好");
            // Places the caret after both characters, so the first smiley is inserted at the end
            // of the text.
            input.setSelection(2);
            chat.findViewById(R.id.iv_smile_normal).performClick();
            assertTrue(smiles.isShown());
            // Grid item 1 inserts its bracketed smiley name at the caret as plain text.
            smiles.performItemClick(null, 1, 1);
            assertEquals("你好[撇嘴]", input.getText().toString());
            smiles.performItemClick(null, 20, 20); // the delete key takes the whole smiley
            smiles.performItemClick(null, 20, 20); // then one character
            assertEquals("你", input.getText().toString());
            // Grid item 0 appends a different smiley after the one character left, so the sent
            // text is one character plus one bracketed name.
            smiles.performItemClick(null, 0, 0);
            chat.findViewById(R.id.btn_send).performClick();

            EMMessage sent = last(chat);
            // The message body keeps the bracketed text, while the row draws it as exactly one
            // ImageSpan. The input is cleared and the list holds only this message.
            assertEquals("你[微笑]", sent.getBody().toString());
            assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
            assertEquals(room(chat), sent.getTo());
            assertEquals(room(chat), sent.getStringAttribute("username", null));
            assertEquals("", input.getText().toString());
            Spanned shown = (Spanned) ((TextView) row(chat, 0).findViewById(R.id.tv_message_text)).getText();
            assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
            assertEquals(1, list(chat).getCount());
        });
    }

    @Test
    public void aHeldVoiceIsRecordedAndSent() {
        inEachRoom(chat -> {
            // Voice mode hides the text box and shows the hold-to-speak button.
            chat.findViewById(R.id.btn_set_mode_voice).performClick();
            View speak = chat.findViewById(R.id.btn_press_to_speak);
            TextView hint = (TextView) chat.findViewById(R.id.tv_recording_hint);
            assertTrue(speak.isShown());
            assertFalse(chat.findViewById(R.id.et_message).isShown());

            // ACTION_DOWN must be consumed, or the MOVE and UP events would not reach the button.
            // Pressing shows the recording panel with the move-up hint.
            assertTrue(touch(speak, MotionEvent.ACTION_DOWN, 10));
            assertTrue(chat.findViewById(R.id.rl_recording_container).isShown());
            assertEquals(chat.getString(R.string.move_up_to_cancel), hint.getText().toString());
            // Moving to y -40 (above the button) switches the hint to release-to-cancel. Moving
            // back to y 10 restores the move-up hint.
            touch(speak, MotionEvent.ACTION_MOVE, -40);
            assertEquals(chat.getString(R.string.release_to_cancel), hint.getText().toString());
            touch(speak, MotionEvent.ACTION_MOVE, 10);
            assertEquals(chat.getString(R.string.move_up_to_cancel), hint.getText().toString());
            // The test writes the recorder's file itself. Two seconds of looper time then pass, so
            // the sent length is 2, and the row shows it as 2″.
            write(new File(chat.voiceRecorder.getVoiceFilePath()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            touch(speak, MotionEvent.ACTION_UP, 10);

            EMMessage sent = last(chat);
            assertEquals(EMMessage.Type.VOICE, sent.getType());
            assertEquals(2, ((VoiceMessageBody) sent.getBody()).getLength());
            assertEquals(room(chat), sent.getTo());
            assertEquals("2″", text(row(chat, 0), R.id.tv_voice_length));
            assertFalse(chat.findViewById(R.id.rl_recording_container).isShown());
            // Releasing also hides the panel and lets go of the wake lock.
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        });
    }

    @Test
    public void aFailedOrCancelledRecordingSendsNothing() {
        inEachRoom(chat -> {
            View speak = chat.findViewById(R.id.btn_press_to_speak);
            // With storage removed, pressing shows the sdcard toast. Storage is then mounted again
            // for the later presses.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            touch(speak, MotionEvent.ACTION_DOWN, 10);
            assertEquals("发送语音需要sdcard支持！", ShadowToast.getTextOfLatestToast());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            touch(speak, MotionEvent.ACTION_DOWN, 10); // the recorder wrote nothing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            touch(speak, MotionEvent.ACTION_UP, 10);
            assertEquals("无录音权限", ShadowToast.getTextOfLatestToast());

            // This time the file exists but no looper time passes, so the toast reports the
            // recording as too short.
            touch(speak, MotionEvent.ACTION_DOWN, 10);
            write(new File(chat.voiceRecorder.getVoiceFilePath()));
            touch(speak, MotionEvent.ACTION_UP, 10);
            assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

            // A two-second recording released at y -40 is cancelled. Its file is deleted, and the
            // conversation still holds zero messages after all four presses.
            touch(speak, MotionEvent.ACTION_DOWN, 10);
            File voice = new File(chat.voiceRecorder.getVoiceFilePath());
            write(voice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            touch(speak, MotionEvent.ACTION_UP, -40); // released above the button
            assertFalse(voice.exists());
            assertEquals(0, chat.conversation.getMsgCount());
            assertFalse(chat.findViewById(R.id.rl_recording_container).isShown());
        });
    }

    @Test
    public void aReceivedVoiceIsFetchedThenPlayedOneAtATime() {
        inEachRoom(chat -> {
            File file = new File(app.getFilesDir(), room(chat) + ".amr");
            // Deleting the file first makes the received message point at a file that is not there
            // yet, so the first click has to fetch it.
            file.delete();
            EMMessage voice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
            voice.addBody(new VoiceMessageBody(file, 3));
            voice.setFrom("2002");
            voice.setChatType(EMMessage.ChatType.GroupChat);
            voice.setReceipt(room(chat));
            receive(voice); // its file is not here yet
            View row = row(chat, 0);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_voice);
            View unread = row.findViewById(R.id.iv_unread_voice);
            assertEquals(View.VISIBLE, unread.getVisibility());
            write(file);
            // The file is written and registered with ShadowMediaPlayer as 3000 ms long, so
            // playback can start and run to its end under the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

            row.findViewById(R.id.ll_voice).performClick();
            // A click before the download has settled shows the downloading toast instead of
            // playing.
            assertEquals("正在下载语音，稍后点击", ShadowToast.getTextOfLatestToast());
            Host.settle(); // the download
            row.findViewById(R.id.ll_voice).performClick();
            // Once the file is fetched, a click starts the animation, hides the unread dot, marks
            // the message listened and turns the speaker on.
            assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
            assertEquals(View.INVISIBLE, unread.getVisibility());
            assertTrue(voice.isListened());
            assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

            row.findViewById(R.id.ll_voice).performClick(); // a second click stops it
            assertFalse(icon.getDrawable() instanceof AnimationDrawable);
            // Played again and left to run for 4 s, longer than its 3000 ms, the voice ends on its
            // own and the animation stops.
            row.findViewById(R.id.ll_voice).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // played to its end
            assertFalse(icon.getDrawable() instanceof AnimationDrawable);
        });
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessages() {
        inEachRoom(chat -> {
            // Sends 25 messages, more than the 20 that remain in memory after the reload.
            for (int i = 1; i <= 25; i++) {
                receive(fromMember(room(chat), "2002", "第" + i + "条"));
            }
            EMChatManager.getInstance().loadAllConversations(); // as after a restart: the newest 20 in memory
            ListView list = list(chat);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            idle();
            assertEquals(20, list.getCount());
            list.setSelection(0);
            idle();
            // Selecting row 0 and then reporting an idle scroll state triggers the load of older
            // messages. Afterwards all 25 show, oldest first, and the progress bar is hidden
            // again.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(25, list.getCount());
            assertEquals("第1条", text(row(chat, 0), R.id.tv_message_text));
            assertFalse(chat.findViewById(R.id.pb_load_more).isShown());
        });
    }

    @Test
    public void incomingMessagesDeliveriesAndAcksShowInTheRoom() {
        inEachRoom(chat -> {
            receive(fromMember(room(chat), "2002", "收到请回复"));
            // This message to another group must stay out of this room's list.
            receive(fromMember("hx-other", "2003", "别的群"));
            idle();
            assertEquals(1, list(chat).getCount());
            assertEquals("收到请回复", text(row(chat, 0), R.id.tv_message_text));
            assertEquals("2002", text(row(chat, 0), R.id.tv_sender));
            // only the other group's message is left to the notification
            assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

            ((EditText) chat.findViewById(R.id.et_message)).setText("收到");
            chat.findViewById(R.id.btn_send).performClick();
            String sent = last(chat).getMsgId();
            // A newly sent row has an empty status. The delivery ack and then the read ack, each
            // matched by msgid and by the room id as from, move it to delivered and then to read.
            assertEquals("", text(row(chat, 1), R.id.tv_message_status));
            app.sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction())
                    .putExtra("msgid", sent).putExtra("from", room(chat)), null);
            // Each ordered broadcast is only handled once the looper is idled.
            idle();
            assertEquals(chat.getString(R.string.discuss_chat_delivered), text(row(chat, 1), R.id.tv_message_status));
            app.sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getAckMessageBroadcastAction())
                    .putExtra("msgid", sent).putExtra("from", room(chat)), null);
            idle();
            assertEquals(chat.getString(R.string.discuss_chat_read), text(row(chat, 1), R.id.tv_message_status));
        });
    }

    @Test
    public void removalFromTheGroupClosesTheRoom() throws Exception {
        inEachRoom(chat -> {
            try {
                Office.group("hx-other", "2003").addMember("2001");
                // Puts member 2001 in both groups so that removing it from each one has an effect.
                Office.group(room(chat), "2003").addMember("2001");
                EMGroupManager.getInstance().removeUserFromGroup("hx-other", "2001");
                idle();
                // Removal from an unrelated group leaves the room open.
                assertFalse(chat.isFinishing());
                EMGroupManager.getInstance().removeUserFromGroup(room(chat), "2001");
                idle();
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so failures are rethrown unchecked.
                throw new IllegalStateException(e);
            }
            assertEquals("你被群创建者从此群中移除", ShadowToast.getTextOfLatestToast());
            assertTrue(chat.isFinishing());
        });
    }

    /** Long-presses a message and picks an action of its menu; the menu's answer goes back to the room. */
    private ContextMenu pick(ChatRoomActivity chat, int position, String action) {
        ListView list = list(chat);
        // Calls the listener directly, with the position as both position and id. The room answers
        // by starting the menu screen. That screen is built and tapped, and its result is handed
        // back through receiveResult as the framework would after the menu finishes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        Intent shown = shadowOf(chat).getNextStartedActivity();
        ContextMenu menu = build(shown);
        tap(menu, action);
        shadowOf(chat).receiveResult(shown, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        return menu;
    }

    /** Taps the menu entry with this text; returns the entries shown. */
    private static List<String> tap(Activity menu, String action) {
        List<String> shown = new ArrayList<>();
        // Treats the TextViews inside the content view's first child as the menu entries. Every
        // entry is recorded, even after the match is clicked, so the returned list is the whole
        // menu.
        ViewGroup entries = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView entry = (TextView) entries.getChildAt(i);
            shown.add(entry.getText().toString());
            if (entry.getText().toString().equals(action)) {
                entry.performClick();
            }
        }
        return shown;
    }

    @Test
    public void aMessagesMenuCopiesOrDeletesItInTheRoom() {
        ChatRoomActivity chat = open(Office.DISCUSS);
        receive(fromMember(room(chat), "2002", "会议改到三点"));
        receive(fromMember(room(chat), "2003", "收到"));

        ContextMenu menu = pick(chat, 0, "复制");
        // The message type's ordinal reaches the menu as the type extra, and copy comes back as
        // result code 1.
        assertEquals(EMMessage.Type.TXT.ordinal(), menu.getIntent().getIntExtra("type", -1));
        assertEquals(1, shadowOf(menu).getResultCode());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会议改到三点", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.save_to_clipboard_succeeded), ShadowToast.getTextOfLatestToast());

        // Deleting row 0 removes it from both the list and the stored conversation, leaving only
        // the second message.
        pick(chat, 0, "删除");
        assertEquals(1, list(chat).getCount());
        assertEquals("收到", text(row(chat, 0), R.id.tv_message_text));
        assertEquals(1, EMChatManager.getInstance().getConversation(room(chat)).getMsgCount());
    }

    @Test
    public void aMessagesMenuForwardsItToAPickedContactOrDownloadsAndOpensItsFile() {
        ChatRoomActivity chat = open(Office.DISCUSS);
        receive(fromMember(room(chat), "2002", "会议改到三点"));
        EMMessage picture = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(new File("logo20140510141927.jpg"));
        // The image body names a local file and a remote URL under the test server's files path,
        // which the download step later fetches.
        body.setRemoteUrl(Host.server().url() + "/files/logo20140510141927.jpg");
        picture.addBody(body);
        picture.setFrom("2003");
        picture.setChatType(EMMessage.ChatType.GroupChat);
        picture.setReceipt(room(chat));
        receive(picture);

        pick(chat, 0, "转发");
        // Forward starts a contact picker for a result. Department row 1 and then contact row 1
        // are picked, and the returned result sends a one-to-one copy to 1003.
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectContactActivity select = start(asked);
        shadowOf((ListView) select.findViewById(R.id.lv_departments)).performItemClick(1);
        Host.settle();
        shadowOf((ListView) select.findViewById(R.id.lv_contacts)).performItemClick(1);
        shadowOf(chat).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        EMMessage copy = EMChatManager.getInstance().getConversation("1003").getAllMessages().get(0);
        assertEquals("会议改到三点", ((TextMessageBody) copy.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.Chat, copy.getChatType());
        assertEquals("1003", copy.getTo());

        pick(chat, 1, "下载");
        DownloadFileActivity download = start(shadowOf(chat).getNextStartedActivity());
        download.findViewById(R.id.btn_download).performClick();
        Host.settle();
        File local = new File(Environment.getExternalStorageDirectory(), "ucard/logo20140510141927.jpg");
        // The download is saved under ucard/ on external storage, and its length must match the
        // served file. View then opens it by its file Uri.
        assertEquals(new File("stubs/server/files/logo20140510141927.jpg").length(), local.length());
        download.findViewById(R.id.btn_view).performClick();
        assertEquals(Uri.fromFile(local), shadowOf(download).getNextStartedActivity().getData());
    }

    @Test
    public void eachKindOfMessageHasItsActionsAndEachReturnsItsCode() {
        // Each action's result code is its index here plus one: copy 1, delete 2, forward 3, open
        // 4, download 5.
        String[] codes = {"复制", "删除", "转发", "打开", "下载"};
        // Each row gives a message type name, then the menu entries in the order they are shown.
        String[][] menus = {{"TXT", "复制", "删除", "转发"}, {"VOICE", "删除"},
                {"IMAGE", "删除", "转发", "下载"}, {"LOCATION", "删除", "转发"}, {"VIDEO", "删除", "打开", "下载"}};
        for (String[] kind : menus) {
            // Position 7 must come back unchanged in the result intent.
            Intent intent = new Intent(app, ContextMenu.class).putExtra("position", 7)
                    .putExtra("type", EMMessage.Type.valueOf(kind[0]).ordinal());
            for (int i = 1; i < kind.length; i++) {
                // Every tap builds a new menu screen, because each tap finishes the screen it was
                // made in.
                ContextMenu menu = build(intent);
                assertEquals(Arrays.asList(kind).subList(1, kind.length), tap(menu, kind[i]));
                assertEquals(Arrays.asList(codes).indexOf(kind[i]) + 1, shadowOf(menu).getResultCode());
                assertEquals(7, shadowOf(menu).getResultIntent().getIntExtra("position", -1));
                assertTrue(menu.isFinishing());
            }
        }
        ContextMenu menu = build(new Intent(app, ContextMenu.class).putExtra("type", 0));
        menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // a touch beside the menu
        // The menu finishes with RESULT_CANCELED and no action.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }
}
