// Stand-in for the Tencent IM UI kit's MessageLayout (no artifact here): the chat view's message list, one row a
// message (sender label, text; own messages on the right), kept scrolled to the newest. Tapping a row's sender
// label calls onUserIconClick, a long press on a row onMessageLongClick.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub extends ListView and rebuilds each row on every call, while the kit's MessageLayout is
 * a RecyclerView with avatar and bubble rows.
 */
public class MessageLayout extends ListView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageInfo getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageInfo info = messages.get(position);
            Context context = parent.getContext();
            int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad, pad, pad);
            TextView icon = new TextView(context);
            icon.setText(info.getFromUser());
            icon.setPadding(pad, 0, pad, 0);
            icon.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserIconClick(v, position, info);
                }
            });
            TextView text = new TextView(context);
            text.setText(String.valueOf(info.getExtra()));
            if (info.isSelf()) {
                row.addView(text);
                row.addView(icon);
            } else {
                row.addView(icon);
                row.addView(text);
            }
            row.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            });
            return row;
        }
    };

    public MessageLayout(Context context) {
        super(context);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setStackFromBottom(true);
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Replaces the list, oldest first. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Appends at the bottom. */
    public void addMessages(List<MessageInfo> list) {
        messages.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
