/*
 * Each row shows a reason's content and a check mark that is visible only while isChecked is set.
 * A tap flips the flag on the bean itself and redraws that row.
 */
package com.lantarel.qiyu.ui.fragment.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.ReportBean;

import java.util.List;

/**
 * List of report reasons for ReportFra. A tap toggles the reason's isChecked; several reasons may
 * be checked. listBeans is the fragment's own list, so the fragment reads the choices from it.
 */
public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {

    private Context context;

    private List<ReportBean> listBeans;

    public ReportListAdapter(Context context, List<ReportBean> list) {
        this.context = context;
        this.listBeans = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReportBean bean = listBeans.get(position);
        holder.tvContent.setText(bean.content);
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // it is toggled.
        holder.ivCheck.setVisibility(bean.isChecked ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, replacing the one from the item this recycled row
        // held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean in the shared list is changed in place, so the fragment sees the choice
                // without any callback.
                bean.isChecked = !bean.isChecked;
                // Only this row is redrawn, so its mark follows the new flag.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows; the list must not be null.
        return listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        ImageView ivCheck;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
            ivCheck = view.findViewById(R.id.ivCheck);
        }
    }
}
