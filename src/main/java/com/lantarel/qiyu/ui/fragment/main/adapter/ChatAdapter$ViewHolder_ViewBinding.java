/*
 * Binds the eight view fields of one ChatAdapter row holder to views in the row and clears them
 * again on unbind. Each lookup searches by id within the row view passed in. The lookups run when
 * ChatAdapter.ViewHolder's constructor calls ButterKnife.bind.
 */
package com.lantarel.qiyu.ui.fragment.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.lantarel.qiyu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolder target;

  @UiThread
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", CircleImageView.class);
    // isNew is found as a plain View with no cast, so any view type with that id fits.
    target.isNew = Utils.findRequiredView(source, R.id.isNew, "field 'isNew'");
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvTimeAgo = Utils.findRequiredViewAsType(source, R.id.tvTimeAgo, "field 'tvTimeAgo'", TextView.class);
    // The field name conversationUnread differs from its id conversation_unread, so renaming
    // either one means changing this line as well.
    target.conversationUnread = Utils.findRequiredViewAsType(source, R.id.conversation_unread, "field 'conversationUnread'", UnreadCountTextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.llItem, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // Throws when unbind is called a second time for the same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.isNew = null;
    target.tvNickName = null;
    target.tvDistance = null;
    target.tvMessage = null;
    target.tvTimeAgo = null;
    target.conversationUnread = null;
    target.llItem = null;
  }
}
