// Stand-in for the beauty UI's sticker strip adapter (GL beauty renderer, not available here): a plain list of
// sticker names; a tap marks the entry chosen and reports it through the click listener. The second
// constructor argument is not used (the app passes "").
package com.meihu.phonebeautyui.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meihu.beautylibrary.MHSDK;
import com.meihu.phonebeautyui.ui.bean.StickerServiceBean;
import com.meihu.phonebeautyui.ui.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final List<StickerServiceBean> data = new ArrayList<>();
    private OnItemClickListener<StickerServiceBean> onItemClickListener;
    private int chosen = -1;

    public StickerAdapter(Context context, String tag) {
        MHSDK.getInstance().setAppContext(context);
    }

    public void setOnItemClickListener(OnItemClickListener<StickerServiceBean> listener) {
        onItemClickListener = listener;
    }

    public void setData(List<StickerServiceBean> list) {
        data.clear();
        data.addAll(list);
        chosen = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(16, 16, 16, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StickerServiceBean bean = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(bean.getName());
        view.setSelected(position == chosen);
        view.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            chosen = at;
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
