/*
 * Sets up the IM kit's ChatLayout for one partner with its own title bar hidden, and for offline
 * chats routes every send through a counter that stops sending once the allowance runs out. It is
 * a framework android.app.Fragment, not an androidx one, and the chat is left through exitChat
 * when the view is destroyed.
 */
package com.lantarel.qiyu.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.lantarel.qiyu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat itself inside ChatActivity, which draws the header. Arguments: "chatInfo" (the
 * partner), "tag" and, when the tag is "offline", "messageLimit": the number of messages the user
 * may still send here. Tapping the partner's avatar posts "showUser" on EventBus.
 */
public class ChatFragment extends Fragment {
    private View mBaseView;
    private ChatLayout mChatLayout;
    /**
     * Messages left in an offline chat: read once from the arguments and only decreased after
     * that.
     */
    private int messageLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        // getArguments must not be null here, since it is read for the partner and the tag.
        Bundle bundle = getArguments();
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.getTitleBar().setVisibility(View.GONE);
        mChatLayout.setChatInfo((ChatInfo) bundle.getSerializable("chatInfo"));

        if ("offline".equals(bundle.getString("tag"))) {
            messageLimit = bundle.getInt("messageLimit");
            showLimit();
            // Replaces the kit's send path: a message goes out only through this handler, and with
            // none left it is dropped unsent. Example: limit 1, send, the limit becomes 0, the
            // message is sent, and showLimit then disables the input and send button.
            mChatLayout.getInputLayout().setMessageHandler(new InputLayout.MessageHandler() {
                @Override
                public void sendMessage(MessageInfo msg) {
                    if (messageLimit <= 0) {
                        return;
                    }
                    messageLimit--;
                    mChatLayout.sendMessage(msg);
                    showLimit();
                }
            });
        }

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            // Long presses on messages do nothing in this chat.
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (!messageInfo.isSelf()) {
                    EventBus.getDefault().post("showUser");
                }
            }
        });
    }

    /**
     * Shows the messages left in the input's hint; with none left the input is disabled.
     */
    private void showLimit() {
        InputLayout inputLayout = mChatLayout.getInputLayout();
        if (messageLimit > 0) {
            inputLayout.getInputText().setHint("还可以发送" + messageLimit + "条消息");
        } else {
            inputLayout.getInputText().setHint("发送条数已用完");
            inputLayout.getInputText().setEnabled(false);
            inputLayout.getSendButton().setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the chat in the kit together with the view, since the fragment itself may outlive
        // its view.
        mChatLayout.exitChat();
    }
}
