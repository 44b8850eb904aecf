/*
 * Fills a grid of user cells from a list of MessageBean, showing each user's name, distance, time
 * text and portrait. The list is the one passed in, which YfFra changes in place and then calls
 * notifyDataSetChanged. A cell tap reports its position to a single listener, and the item at that
 * position is read from the same list.
 */
package com.lantarel.qiyu.ui.fragment.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.utils.PicassoUtil;

import java.util.List;

public class YfAdapter extends RecyclerView.Adapter<YfAdapter.ViewHolder> {

    private Context context;

    /**
     * Not a copy; changes the owner makes appear here after a notify call.
     */
    private List<MessageBean> listBeans;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    public YfAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.listBeans = list;
    }

    public interface OnItemClickListener {
        /**
         * Receives the cell's position in this adapter's list.
         */
        void OnItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yf, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener is set anew on each bind, so a recycled cell reports its new position; with
        // no listener set, the tap does nothing.
        holder.flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        // All three text fields are overwritten on every bind, so no old value survives recycling.
        holder.tvNickName.setText(listBeans.get(position).nickName);
        holder.tvDistance.setText(listBeans.get(position).distance);
        // timeAgo is used as ready-made text from the bean, unlike ChatAdapter, which formats a
        // timestamp.
        holder.tvTimeAgo.setText(listBeans.get(position).timeAgo);

        PicassoUtil.setImag(context, listBeans.get(position).portrait, holder.ivPortrait);

    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through
     * YfAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPortrait)
        RoundedImageView ivPortrait;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.tvTimeAgo)
        TextView tvTimeAgo;
        @BindView(R.id.flItem)
        FrameLayout flItem;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
