/*
 * Binds twenty-four view fields of an EditInfoFra from a root view and releases all of them in
 * unbind. They are two tag flow layouts, a circular head image with its row, and label and row
 * pairs for nickname, signature, birthday, height, education, marital status, weight, job, income
 * and constellation. The constructor expects every id in the source view. Each instance supports a
 * single unbind.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditInfoFra_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; nulled on unbind so that a second unbind can detect it.
   */
  private EditInfoFra target;

  @UiThread
  public EditInfoFra_ViewBinding(EditInfoFra target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException at once. The quoted
    // field name goes into that error message.
    target.flowLayoutXq = Utils.findRequiredViewAsType(source, R.id.flowLayoutXq, "field 'flowLayoutXq'", TagFlowLayout.class);
    target.flowLayoutTj = Utils.findRequiredViewAsType(source, R.id.flowLayoutTj, "field 'flowLayoutTj'", TagFlowLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.llNickName = Utils.findRequiredViewAsType(source, R.id.llNickName, "field 'llNickName'", LinearLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.llSignature, "field 'llSignature'", LinearLayout.class);
    // The birthday label field is tvBirthdayStr while its row is llBirthday; both must exist in
    // the layout.
    target.tvBirthdayStr = Utils.findRequiredViewAsType(source, R.id.tvBirthdayStr, "field 'tvBirthdayStr'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    target.llEducation = Utils.findRequiredViewAsType(source, R.id.llEducation, "field 'llEducation'", LinearLayout.class);
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatus, "field 'tvMaritalStatus'", TextView.class);
    target.llMaritalStatus = Utils.findRequiredViewAsType(source, R.id.llMaritalStatus, "field 'llMaritalStatus'", LinearLayout.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.llWeight = Utils.findRequiredViewAsType(source, R.id.llWeight, "field 'llWeight'", LinearLayout.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.llJob = Utils.findRequiredViewAsType(source, R.id.llJob, "field 'llJob'", LinearLayout.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.llIncome = Utils.findRequiredViewAsType(source, R.id.llIncome, "field 'llIncome'", LinearLayout.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
    target.llConstellation = Utils.findRequiredViewAsType(source, R.id.llConstellation, "field 'llConstellation'", LinearLayout.class);
    // llHead and llHeight are looked up after the other rows, away from their labels; the order
    // has no effect because each lookup is independent.
    target.llHeight = Utils.findRequiredViewAsType(source, R.id.llHeight, "field 'llHeight'", LinearLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoFra target = this.target;
    // Throws if unbind already ran, because the stored target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is cleared here, so the fragment no longer points at views once the
    // binding is released. Adding a field means adding its null line too.
    target.flowLayoutXq = null;
    target.flowLayoutTj = null;
    target.ivHead = null;
    target.tvNickName = null;
    target.llNickName = null;
    target.tvSignature = null;
    target.llSignature = null;
    target.tvBirthdayStr = null;
    target.llBirthday = null;
    target.tvHeight = null;
    target.tvEducation = null;
    target.llEducation = null;
    target.tvMaritalStatus = null;
    target.llMaritalStatus = null;
    target.tvWeight = null;
    target.llWeight = null;
    target.tvJob = null;
    target.llJob = null;
    target.tvIncome = null;
    target.llIncome = null;
    target.tvConstellation = null;
    target.llConstellation = null;
    target.llHeight = null;
    target.llHead = null;
  }
}
