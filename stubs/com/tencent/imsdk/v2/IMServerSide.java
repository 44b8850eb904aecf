// Stand-in for the Tencent IM server (the IM SDK's native core does not load under Robolectric, and there is no
// IM server here): one in-memory store in this process, shared by the IM SDK and UI kit stand-ins.
// It keeps, per user, a box of one-to-one conversations (messages, unread count) and each user's profile
// (nickname, avatar URL as set by TIMFriendshipManager.modifySelfProfile). When a change concerns the user
// signed in on this device (V2TIMManager), that device's listeners are called on the main thread.
//
// Entries for the server's side (tests, the stub server):
//   public static void IMServerSide.deliverMessage(String fromUserId, String toUserId, String text)
//       a text message from one user to another, as if sent from the sender's own device: stored in both
//       boxes, unread for the receiver; if the receiver is signed in here, its conversation listener and
//       message listeners (TUIKit's IMEventListener.onNewMessage) are called.
//   public static void IMServerSide.kickOffline(String userId)
//       the user signed in somewhere else: if that user is signed in here, signed out, and
//       V2TIMSDKListener.onKickedOffline (TUIKit's IMEventListener.onForceOffline) is called.
// The state lives as long as the process (there is no reset).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class IMServerSide {

    private static final String C2C_PREFIX = "c2c_";

    private static final class Conv {
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;
    }

    /** owner id -> partner id -> conversation. */
    private static final Map<String, Map<String, Conv>> boxes = new HashMap<>();
    /** user id -> {nickname, avatar URL}. */
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static long lastMsgId;

    private IMServerSide() {
    }

    public static void deliverMessage(String fromUserId, String toUserId, String text) {
        send(fromUserId, toUserId, text);
    }

    public static void kickOffline(String userId) {
        V2TIMManager.getInstance().kickedOffline(userId);
    }

    /** The profile store behind TIMFriendshipManager.modifySelfProfile; a null value leaves that field as it is. */
    public static synchronized void setProfile(String userId, String nickname, String faceUrl) {
        String[] p = profiles.computeIfAbsent(userId, k -> new String[2]);
        if (nickname != null) {
            p[0] = nickname;
        }
        if (faceUrl != null) {
            p[1] = faceUrl;
        }
    }

    /** Stores the message in both boxes, tells this device, and returns the sender's copy. */
    static V2TIMMessage send(String from, String to, String text) {
        Objects.requireNonNull(from, "fromUserId");
        Objects.requireNonNull(to, "toUserId");
        Objects.requireNonNull(text, "text");
        V2TIMMessage sent;
        V2TIMMessage received = null;
        V2TIMConversation senderConv;
        V2TIMConversation receiverConv = null;
        boolean newForSender;
        boolean newForReceiver = false;
        synchronized (IMServerSide.class) {
            String id = String.valueOf(++lastMsgId);
            long now = System.currentTimeMillis() / 1000;
            sent = new V2TIMMessage(id, from, to, true, text, now);
            newForSender = !box(from).containsKey(to);
            Conv s = box(from).computeIfAbsent(to, k -> new Conv());
            s.messages.add(sent);
            senderConv = snapshot(to, s);
            if (!from.equals(to)) {
                received = new V2TIMMessage(id, from, from, false, text, now);
                newForReceiver = !box(to).containsKey(from);
                Conv r = box(to).computeIfAbsent(from, k -> new Conv());
                r.messages.add(received);
                r.unread++;
                receiverConv = snapshot(from, r);
            }
        }
        V2TIMManager device = V2TIMManager.getInstance();
        device.conversationChanged(from, senderConv, newForSender);
        if (received != null) {
            device.conversationChanged(to, receiverConv, newForReceiver);
            device.messageReceived(to, received);
        }
        return sent;
    }

    /** The owner's conversations, the latest message first. */
    static synchronized List<V2TIMConversation> conversations(String owner) {
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, Conv> e : box(owner).entrySet()) {
            list.add(snapshot(e.getKey(), e.getValue()));
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(b.getLastMessage().getMsgID()),
                Long.parseLong(a.getLastMessage().getMsgID())));
        return list;
    }

    /** Up to count messages older than lastMsg (null: the newest), newest first. */
    static synchronized List<V2TIMMessage> history(String owner, String partner, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        Conv c = box(owner).get(partner);
        if (c == null) {
            return result;
        }
        int end = c.messages.size();
        if (lastMsg != null) {
            end = 0;
            for (int i = 0; i < c.messages.size(); i++) {
                if (c.messages.get(i).getMsgID().equals(lastMsg.getMsgID())) {
                    end = i;
                }
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(c.messages.get(i));
        }
        return result;
    }

    /** Sets the unread count to 0 and, if it was not, tells this device. */
    static void markRead(String owner, String partner) {
        V2TIMConversation changed;
        synchronized (IMServerSide.class) {
            Conv c = box(owner).get(partner);
            if (c == null || c.unread == 0) {
                return;
            }
            c.unread = 0;
            changed = snapshot(partner, c);
        }
        V2TIMManager.getInstance().conversationChanged(owner, changed, false);
    }

    /** Removes the conversation and its messages from the owner's box; false if there is none. */
    static synchronized boolean delete(String owner, String conversationID) {
        if (conversationID == null || !conversationID.startsWith(C2C_PREFIX)) {
            return false;
        }
        return box(owner).remove(conversationID.substring(C2C_PREFIX.length())) != null;
    }

    private static Map<String, Conv> box(String owner) {
        return boxes.computeIfAbsent(owner, k -> new HashMap<>());
    }

    private static V2TIMConversation snapshot(String partner, Conv c) {
        String[] p = profiles.get(partner);
        String name = p != null && p[0] != null && !p[0].isEmpty() ? p[0] : partner;
        String face = p != null && p[1] != null ? p[1] : "";
        return new V2TIMConversation(C2C_PREFIX + partner, V2TIMConversation.V2TIM_C2C, partner, name, face,
                c.unread, c.messages.get(c.messages.size() - 1));
    }
}
