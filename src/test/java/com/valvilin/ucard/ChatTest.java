/*
 * Checks that incoming one-to-one and group texts raise a new-message notification with the right
 * counts and tap target. It also checks that the chat opened from the notification shows and
 * replies to that conversation, and that only disconnect code -1014 signs the user out. Messages
 * enter through from(), which builds one and sends it through ChatRoomsTest.receive, so broadcasts
 * have run before any assertion. tap() starts the screen named by the notification's intent.
 */
package com.valvilin.ucard;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat opened from a new-message notification, and the chat connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ApiServer server;
    private Context app;
    private ShadowNotificationManager notifications;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void signIn() throws Exception {
        server = Host.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Office.signIn(app);
        // Uses the same reset-then-sign-in order as the room tests. The notification shadow is
        // taken afterwards, from this test's application.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The far side: a message from another user, one-to-one or to a group; its "username" is where a reply goes. */
    private static EMMessage from(String user, String group, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(user);
        // For a one-to-one message the username attribute is the sender. For a group message it is
        // the group id, which is also set as the receipt.
        message.setAttribute("username", group == null ? user : group);
        if (group != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setReceipt(group);
        }
        ChatRoomsTest.receive(message);
        return message;
    }

    /** Taps the notification: the chat screen its intent names. */
    private ChatActivity tap(Notification notification) {
        // getSavedIntent reads the intent behind the PendingIntent. The assertion fails if the
        // notification opens any other screen.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static EMMessage reply(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Returns the newest message after sending, relying on the send having added it to the
        // conversation.
        List<EMMessage> messages = chat.conversation.getAllMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void aNotifiedMessageOpensItsOneToOneChatAndTheReplyGoesBack() {
        from("li02", null, "下午三点开会");
        Notification notification = notifications.getAllNotifications().get(0);
        // A single notification is updated in place. Its ticker reads sender:text, and its counts
        // go from one contact and one message to two contacts and two messages.
        assertEquals("li02:下午三点开会", notification.tickerText.toString());
        assertEquals("1个联系人发来了1条消息", shadowOf(notification).getContentText().toString());
        from("wang03", null, "好的");
        notification = notifications.getAllNotifications().get(0);
        assertEquals("2个联系人发来了2条消息", shadowOf(notification).getContentText().toString());
        // A second message from li02 means the chat opened next shows two messages.
        from("li02", null, "别迟到");

        ChatActivity chat = tap(notifications.getAllNotifications().get(0));
        assertEquals("li02", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((ListView) chat.findViewById(R.id.lv_messages)).getCount());
        // Opening the chat marks its conversation read.
        assertEquals(0, EMChatManager.getInstance().getConversation("li02").getUnreadMsgCount());
        assertEquals(0, notifications.size()); // a chat screen in front takes the notification away

        EMMessage sent = reply(chat, "收到");
        assertEquals("li02", sent.getTo());
        assertEquals(EMMessage.ChatType.Chat, sent.getChatType());
        // A one-to-one reply goes to li02 as a Chat message, and its username attribute is the
        // user's own id 2001 rather than the peer's.
        assertEquals("2001", sent.getStringAttribute("username", null));
        from("li02", null, "马上到"); // arrives while the chat is open, and the reply's delivery with it
        ListView list = (ListView) chat.findViewById(R.id.lv_messages);
        // The list now holds li02's two messages, the reply and the new message, four rows in all.
        assertEquals(4, list.getCount());
        assertEquals(0, notifications.size());
        View reply = list.getAdapter().getView(2, null, list);
        assertEquals(chat.getString(R.string.discuss_chat_delivered),
                ((TextView) reply.findViewById(R.id.tv_message_status)).getText().toString());
        from("wang03", null, "在吗"); // another conversation's message is still notified
        assertEquals(4, list.getCount());
        assertEquals(1, notifications.size());
    }

    @Test
    public void aGroupMessagesNotificationOpensTheGroupsChat() {
        from("2002", "hx-t41", "明天团建");
        ChatActivity chat = tap(notifications.getAllNotifications().get(0));
        // Extra chatType 2 marks the chat as a group chat. The title and the reply target are both
        // the group id.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        assertEquals("hx-t41", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ListView) chat.findViewById(R.id.lv_messages)).getCount());

        EMMessage sent = reply(chat, "好");
        assertEquals("hx-t41", sent.getTo());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        // A group reply carries the group id as its username attribute, not the sender's id.
        assertEquals("hx-t41", sent.getStringAttribute("username", null));
    }

    @Test
    public void signingInElsewhereEndsTheChatSessionAndTheLogin() {
        EMChatManager.getInstance().disconnect(-1013); // any other drop leaves both as they are
        Host.settle();
        assertEquals("2001", EMChatManager.getInstance().getCurrentUser());
        assertNull(server.last("/delDevAnd/"));
        // After -1013 no device-deletion request is sent and no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        EMChatManager.getInstance().disconnect(-1014);
        Host.settle();
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // Code -1014 clears the chat user, posts the device deletion for 1001 and starts login
        // with FLAG_ACTIVITY_CLEAR_TASK, which clears the task that held the chat.
        assertTrue(server.last("/delDevAnd/").containsValue("1001"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
