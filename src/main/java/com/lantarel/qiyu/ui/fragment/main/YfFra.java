/*
 * Shows users fetched from the server as one large square card for the first user and a two-column
 * grid for the rest, and opens a one-to-one chat when either is tapped. initView wires the grid,
 * the card and pull-to-refresh, then calls retrieve. On code "0000", retrieve passes the first
 * result to setTopData and puts the remaining results into the list the grid adapter reads. The
 * fragment and YfAdapter share one list instance, so the list is changed in place and each change
 * is followed by notifyDataSetChanged. Both tap handlers read the stored user through
 * SharePrefUtil and show VipHintDialog instead of the chat when vipLevel is "0".
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.bean.ResultListBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.CachableFrg;
import com.lantarel.qiyu.ui.fragment.main.adapter.YfAdapter;
import com.lantarel.qiyu.utils.AppUtil;
import com.lantarel.qiyu.utils.ListUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.ScreenUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.view.VipHintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * The view fields below are set by YfFra_ViewBinding's constructor and set back to null by its
 * unbind, so they are only usable between the two.
 */
public class YfFra extends CachableFrg {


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
    @BindView(R.id.ivPortrait)
    RoundedImageView ivPortrait;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvTimeAgo)
    TextView tvTimeAgo;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.flItem)
    FrameLayout flItem;

    /**
     * Backs the grid and holds results from the second onward; the first result goes to the card,
     * never here.
     */
    YfAdapter adapter;
    /**
     * The same instance is passed to YfAdapter, so replacing it instead of clearing it would leave
     * the adapter reading the old list.
     */
    List<MessageBean> list;
    /**
     * User currently shown on the card; it stays null until a successful non-empty response, and
     * the card ignores taps while it is null.
     */
    private MessageBean firstUser;

    @Override
    protected int rootLayout() {
        return R.layout.fra_yf;
    }

    protected void initView() {
        // Two columns, so a response of 7 users puts 1 on the card and 6 in three grid rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        list = new ArrayList<>();
        adapter = new YfAdapter(getContext(), list);
        adapter.setOnItemClickListener(new YfAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The user record is read again on every tap, so a VIP level saved since the last
                // tap is used; when the stored string is empty, userBean keeps the value it had
                // before.
                String person = SharePrefUtil.getString(getContext(), "user", "");
                if (!StringUtil.isEmpty(person)) {
                    userBean = new Gson().fromJson(person, UserBean.class);

                }
                // Only the exact string "0" blocks the chat; a null vipLevel falls through to the
                // chat branch.
                if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                    VipHintDialog vipHintDialog = new VipHintDialog(getContext());
                    vipHintDialog.show();
                } else {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    // position indexes the grid list, which starts at the second server result, so
                    // grid position 0 is server result 1.
                    chatInfo.setId(list.get(position).userId);
                    chatInfo.setChatName(list.get(position).nickName);

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A positive messageLimit opens the chat as "offline" and passes the limit
                    // along; zero or a negative value opens it as "normal".
                    if (list.get(position).messageLimit > 0) {

                        intent.putExtra("tag", "offline");
                        intent.putExtra("messageLimit", list.get(position).messageLimit);
                    } else {
                        intent.putExtra("tag", "normal");
                    }
                    startActivity(intent);
                }
            }
        });
        // Makes the card portrait square: its width is the screen width minus AppUtil.dip2px(20),
        // and its height copies that width.
        ViewGroup.LayoutParams lp = ivPortrait.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(getContext()) - AppUtil.dip2px(getContext(),20);
        lp.height = lp.width;
        ivPortrait.setLayoutParams(lp);
        // A card tap runs the same VIP check and chat launch as a grid tap, but for firstUser.
        flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUser != null) {
                    String person = SharePrefUtil.getString(getContext(), "user", "");
                    if (!StringUtil.isEmpty(person)) {
                        userBean = new Gson().fromJson(person, UserBean.class);

                    }
                    if(userBean.vipLevel!=null&&userBean.vipLevel.equals("0")){
                        VipHintDialog vipHintDialog = new VipHintDialog(getContext());
                        vipHintDialog.show();
                    }else {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        chatInfo.setId(firstUser.userId);
                        chatInfo.setChatName(firstUser.nickName);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (firstUser.messageLimit > 0) {
                            intent.putExtra("tag", "offline");
                            intent.putExtra("messageLimit", firstUser.messageLimit);
                        } else {
                            intent.putExtra("tag", "normal");
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Only pull-down refresh is on; load-more is off because retrieve replaces the whole
        // result set instead of appending a page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                retrieve();

            }
        });
        // The first load runs as soon as the views are wired.
        retrieve();
    }

    /**
     * Posts with an empty parameter map. Only code "0000" changes the screen; other codes and
     * errors leave the current card and grid as they are. Every outcome stops the refresh spinner.
     */
    private void retrieve() {
        HashMap<String, Object> signMap = new HashMap<>();
        OkHttpHelper.getInstance().post(getContext(), Url.retrieve, signMap, new SpotsCallBack<String>(getContext()) {
            @Override
            public void onSuccess(Response response, String s) {
                // The spinner is stopped before parsing, so it ends even when the code is not
                // "0000".
                refreshLayout.finishRefresh();
                // The body is parsed twice: first as BaseBean for the code alone, then, for "0000"
                // only, as ResultListBean for the list.
                BaseBean base = new Gson().fromJson(s, BaseBean.class);
                switch (base.code) {
                    case "0000":
                        ResultListBean bean = new Gson().fromJson(s, ResultListBean.class);

                        // Old grid rows are dropped before new ones are added, so a response with
                        // a single user leaves the grid empty instead of showing the previous
                        // rows.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        if (!ListUtil.isEmpty(bean.message)) {
                            // The first result always fills the card; results 1 to size-1 go to
                            // the grid, so 3 results put one user on the card and two in the grid.
                            setTopData(bean.message.get(0));
                            if(bean.message.size()>1){
                                // subList is a view over the response list; addAll copies its
                                // elements into the shared list.
                                list.addAll(bean.message.subList(1,bean.message.size()));
                                adapter.notifyDataSetChanged();

                            }
                            // Any non-empty response shows the card and the grid together, even
                            // when the grid has no rows.
                            flItem.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // When ListUtil reports the message list empty, the no-data panel
                            // replaces the card and grid; firstUser still holds the previous user,
                            // but its card is hidden.
                            llNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            flItem.setVisibility(View.GONE);

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A failed request only stops the spinner; the card and grid keep what they
                // already showed.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Stores the user as firstUser so the card's click handler opens a chat with the same user
     * whose name, distance, time and portrait are shown.
     */
    private void setTopData(MessageBean messageBean) {
        firstUser = messageBean;
        tvNickName.setText(messageBean.nickName);
        tvDistance.setText(messageBean.distance);
        tvTimeAgo.setText(messageBean.timeAgo);
        PicassoUtil.setImag(getContext(), messageBean.portrait, ivPortrait);
    }


}
