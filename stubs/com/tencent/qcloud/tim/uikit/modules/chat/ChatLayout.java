// Stand-in for the Tencent IM UI kit's ChatLayout (no artifact here): a one-to-one text chat view on the IM SDK
// stand-in: a title bar (the chat name), the message list (MessageLayout) and the input (InputLayout).
// setChatInfo lists the conversation's messages, marks it read, and then appends each message the partner sends
// (marking it read) until exitChat or until the view leaves the window. Runs on the main thread.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {

    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo != null && msg.getUserID().equals(chatInfo.getId())) {
                messageLayout.addMessages(MessageInfoUtil.TIMMessage2MessageInfo(msg));
                markRead();
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        titleBar = new TextView(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setPadding(pad, pad, pad, pad);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The send button sends the typed text to the chat partner. */
    public void initDefault() {
        inputLayout.setMessageHandler(this::sendMessage);
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        String name = info.getChatName();
        titleBar.setText(name == null || name.isEmpty() ? info.getId() : name);
        listen(true);
        // This stub fetches the whole history in one call, oldest shown first after the reversal
        // below, while the kit's chat view loads history in pages as the list is scrolled up.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(info.getId(), Integer.MAX_VALUE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> newestFirst) {
                        if (chatInfo != info) {
                            return;
                        }
                        List<MessageInfo> list = new ArrayList<>();
                        for (int i = newestFirst.size() - 1; i >= 0; i--) {
                            list.addAll(MessageInfoUtil.TIMMessage2MessageInfo(newestFirst.get(i)));
                        }
                        messageLayout.setMessages(list);
                        markRead();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage(desc);
                    }
                });
    }

    /**
     * This stub returns a plain TextView holding the chat name, while the kit returns its
     * TitleBarLayout, which has left, middle and right parts and their click actions.
     */
    public TextView getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Sends the message's text to the chat partner; it is listed once the IM server has it. */
    public void sendMessage(MessageInfo msg) {
        ChatInfo info = chatInfo;
        if (info == null) {
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(String.valueOf(msg.getExtra()), info.getId(),
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (chatInfo == info) {
                            messageLayout.addMessages(MessageInfoUtil.TIMMessage2MessageInfo(sent));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage(desc);
                    }
                });
    }

    /** Stops listening for the partner's messages. */
    public void exitChat() {
        listen(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listen(chatInfo != null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listen(false);
    }

    private void listen(boolean on) {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        if (on) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        }
    }

    private void markRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(null);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
