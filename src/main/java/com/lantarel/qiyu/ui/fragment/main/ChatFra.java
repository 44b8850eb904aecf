package com.lantarel.qiyu.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.bean.ResultListBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.chat.event.UnReadMsgEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.activity.UserHomeAct;
import com.lantarel.qiyu.ui.fragment.CachableFrg;
import com.lantarel.qiyu.ui.fragment.main.adapter.ChatAdapter;
import com.lantarel.qiyu.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChatFra extends CachableFrg {

    ChatAdapter chatAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    List<MessageBean> messageBeans;
    List<MessageBean> localMessageBeans;
    private int mUnreadTotal;

    @Override
    protected int rootLayout() {
        return R.layout.fra_chat;
    }


    @Override
    protected void initView() {
        messageBeans = new ArrayList<>();
        localMessageBeans = new ArrayList<>();
        chatAdapter = new ChatAdapter(getContext(), messageBeans);
        chatAdapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(messageBeans.get(position).userId);
                chatInfo.setChatName(messageBeans.get(position).nickName);
                Intent it = new Intent(getActivity(), ChatActivity.class);
                it.putExtra("chatInfo", chatInfo);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(messageBeans.get(position).messageLimit > 0){
                    it.putExtra("tag", "offline");
                    it.putExtra("messageLimit",messageBeans.get(position).messageLimit);
                }else{
                    it.putExtra("tag", "normal");
                }
                startActivity(it);
            }

            @Override
            public void OnHeadClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id",messageBeans.get(position).userId);
                ActivitySwitcher.start(getActivity(), UserHomeAct.class, bundle);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(chatAdapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                refreshLocalData(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                refreshLocalData(conversationList);
            }
        });
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                refreshLocalData(v2TIMConversationResult.getConversationList());
                if (!v2TIMConversationResult.isFinished()) {
                    V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 100, new V2TIMValueCallback<V2TIMConversationResult>() {
                        @Override
                        public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                            refreshLocalData(v2TIMConversationResult.getConversationList());
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        friends();
    }

    private void friends() {
        OkHttpHelper.getInstance().post(getContext(), Url.friends, new HashMap<String, String>(), new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, String content) {
                BaseBean baseBean = new Gson().fromJson(content, BaseBean.class);
                switch (baseBean.code) {
                    // 成功
                    case "0000":
                        messageBeans.clear();
                        ResultListBean resultListBean = new Gson().fromJson(content, ResultListBean.class);
                        if (!ListUtil.isEmpty(resultListBean.message)) {
                            messageBeans.addAll(resultListBean.message);
                            merginData();
                            llNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 合并本地会话列表与远程数据库中数据
     */
    private void merginData() {
        mUnreadTotal = 0;
        for (int i = 0; i < messageBeans.size(); i++) {
            for (int j = 0; j < localMessageBeans.size(); j++) {
                if (messageBeans.get(i).userId.equals(localMessageBeans.get(j).userId)) {
                    messageBeans.get(i).lastMessageTime = localMessageBeans.get(j).lastMessageTime;
                    messageBeans.get(i).text = localMessageBeans.get(j).text;
                    messageBeans.get(i).unReadCount = localMessageBeans.get(j).unReadCount;
                    mUnreadTotal += messageBeans.get(i).unReadCount;
                }
            }
        }

        //本地会话如该好友不存在于远程数据库中则删除会话列表
        for (int i = 0; i < localMessageBeans.size(); i++) {
            boolean equal = false;
            for (int j = 0; j < messageBeans.size(); j++) {
                if (localMessageBeans.get(i).userId.equals(messageBeans.get(j).userId)) {
                    equal = true;
                }
            }
            if (!equal) {
                if (localMessageBeans.get(i).conversationId != null) {
                    V2TIMManager.getConversationManager().deleteConversation(localMessageBeans.get(i).conversationId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
                }
            }
        }

        EventBus.getDefault().post(new UnReadMsgEvent(mUnreadTotal));   //刷新未读消息数
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 用会话列表（一页或有变化的会话）更新本地会话数据，再取远程数据与之合并
     */
    private void refreshLocalData(List<V2TIMConversation> conversationList) {
        for (V2TIMConversation conversation : conversationList) {
            localMessageBeans.removeIf(m -> conversation.getUserID().equals(m.userId));
            ConversationInfo conversationInfo = TIMConversation2ConversationInfo(conversation);
            if (conversationInfo == null) {
                continue;
            }
            MessageBean messageBean = new MessageBean();
            messageBean.conversationId = conversationInfo.getConversationId();
            messageBean.userId = conversationInfo.getId();
            messageBean.unReadCount = conversationInfo.getUnRead();
            if (conversation.getLastMessage() != null && conversation.getLastMessage().getTextElem() != null) {
                messageBean.text = conversation.getLastMessage().getTextElem().getText();
            } else {
                messageBean.text = "";
            }
            messageBean.lastMessageTime = conversationInfo.getLastMessageTime();
            localMessageBeans.add(messageBean);
        }
        friends();
    }

    private ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation item) {
        if (item == null) {
            return null;
        }
        V2TIMMessage message = item.getLastMessage();
        if (message == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        int type = item.getType();
        if (type != V2TIMConversation.V2TIM_C2C && type != V2TIMConversation.V2TIM_GROUP) {
            return null;
        }
        boolean isGroup = false;
        if (type == V2TIMConversation.V2TIM_GROUP) {
            isGroup = true;
        }

        info.setLastMessageTime(message.getTimestamp());
        List<MessageInfo> msgs = MessageInfoUtil.TIMMessage2MessageInfo(message);
        if (msgs != null && msgs.size() > 0) {
            info.setLastMessage(msgs.get(msgs.size() - 1));
        }

        info.setTitle(item.getShowName());
        List<Object> iconList = new ArrayList<>();
        if (TextUtils.isEmpty(item.getFaceUrl())) {
            iconList.add(R.drawable.default_head);
        } else {
            iconList.add(item.getFaceUrl());
        }
        info.setIconUrlList(iconList);
        info.setId(item.getUserID());
        info.setConversationId(item.getConversationID());
        info.setGroup(isGroup);
        info.setUnRead(item.getUnreadCount());
        return info;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager outlives this page: it must not keep calling into it.
        V2TIMManager.getConversationManager().setConversationListener(null);
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        super.onEvent(event);
        if (event.type.equals(EventCenter.EventType.EVT_ADDFRIEND)) {
            friends();
        }
    }
}
