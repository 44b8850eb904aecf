/*
 * The grid always has one more cell than there are photos. Each cell loads a picture through
 * PicassoUtil, and tvAdd is visible only in cell 0. Cells are reused through a ViewHolder kept as
 * the view's tag.
 */
package com.lantarel.qiyu.ui.fragment.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.utils.PicassoUtil;

import java.util.List;

/**
 * Album grid for XcglFra. Cell 0 is the add-photo tile; cell n shows list.get(n - 1). list is the
 * fragment's own list, so changes appear after notifyDataSetChanged.
 */
public class XcAdapter extends BaseAdapter {

    private Context context;

    private List<MessageBean> list;

    public XcAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The extra cell is the add tile, so an empty list still shows one cell; with 3 photos
        // there are 4 cells, and positions 1 to 3 map to list indexes 0 to 2.
        return list.size() + 1;
    }

    /**
     * Null for the add tile.
     */
    @Override
    public Object getItem(int position) {
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when photos are inserted or removed before a
        // cell.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its views looked up once; a recycled cell reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xc, parent, false);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.ivPic);
            holder.tvAdd = convertView.findViewById(R.id.tvAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            // A null url clears whatever picture the recycled cell showed.
            PicassoUtil.setImag(context, null, holder.ivPic);
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            // The index is offset by one for the add tile. tvAdd is hidden again because a
            // recycled cell may have been the add tile.
            PicassoUtil.setImag(context, list.get(position - 1).path, holder.ivPic);
            holder.tvAdd.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvAdd;
    }
}
