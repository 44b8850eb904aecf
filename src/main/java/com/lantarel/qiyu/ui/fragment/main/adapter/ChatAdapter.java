/*
 * Lists conversation rows, one per MessageBean, each showing a portrait, name, distance, last
 * message, time, unread count and online marker. The list is held by reference, so its owner must
 * call the adapter's notify methods after changing it. Taps are forwarded by position to a single
 * listener, split into row taps and portrait taps.
 */
package com.lantarel.qiyu.ui.fragment.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context context;

    /**
     * The caller's list object itself, not a copy.
     */
    private List<MessageBean> listBeans;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    public ChatAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.listBeans = list;
    }

    /**
     * OnItemClick handles the whole row and OnHeadClick only the portrait; both receive the
     * position the holder was bound at.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
        void OnHeadClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Listeners are set again on every bind, so a recycled holder reports its current
        // position, not the one from its previous row.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        holder.ivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnHeadClick(position);
                }
            }
        });
        // A null text (a friend with no conversation yet) clears the view, so a recycled holder
        // doesn't keep another row's text.
        if(listBeans.get(position).text!=null){
            holder.tvMessage.setText(listBeans.get(position).text);

        }else {
            holder.tvMessage.setText("");
        }

        // An empty distance hides the view; a shown one is always refilled, so a recycled row
        // never keeps an old value visible.
        if(!StringUtil.isEmpty(listBeans.get(position).distance)){
            holder.tvDistance.setText(listBeans.get(position).distance);
            holder.tvDistance.setVisibility(View.VISIBLE);
        }else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        holder.tvNickName.setText(listBeans.get(position).nickName);
        // lastMessageTime is taken as seconds and multiplied by 1000 because Date expects
        // milliseconds; values of 10000 or less, including an unset 0, show no time.
        if (listBeans.get(position).lastMessageTime > 10000) {
            holder.tvTimeAgo.setText(TimeUtil.friendlyPassTime(new Date(listBeans.get(position).lastMessageTime* 1000)));
        } else {
            holder.tvTimeAgo.setText("");
        }
        PicassoUtil.setImag(context, listBeans.get(position).portrait, holder.ivPortrait);
        // The badge is visible only for a positive count, but its text is set in both cases.
        if (listBeans.get(position).unReadCount > 0) {
            holder.conversationUnread.setVisibility(View.VISIBLE);
        } else {
            holder.conversationUnread.setVisibility(View.GONE);
        }
        holder.conversationUnread.setText(listBeans.get(position).unReadCount+"");
        // isNew is shown for any online value other than 0.
        if (listBeans.get(position).online == 0) {
            holder.isNew.setVisibility(View.GONE);
        } else {
            holder.isNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through
     * ChatAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPortrait)
        CircleImageView ivPortrait;
        @BindView(R.id.isNew)
        View isNew;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvTimeAgo)
        TextView tvTimeAgo;
        @BindView(R.id.conversation_unread)
        UnreadCountTextView conversationUnread;
        @BindView(R.id.llItem)
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
