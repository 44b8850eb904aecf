/*
 * Tests the VIP offer dialog through its payment flow. order opens the offer from the user's own
 * page, picks the second product and pays, returning once the payment SDK has logged a send
 * request. payResult then hands the app's payment-result activity an intent carrying a payment
 * response and message extras, and requires that activity to finish at once. A paid code closes
 * the dialog while the stored user keeps vipLevel 0; a cancel code leaves the dialog open.
 */
package com.lantarel.qiyu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VipHintDialogTest extends AppTestSupport {

    /** The offer from my page, with the order for the chosen product handed to the payment SDK. */
    private VipHintDialog order(String phone) throws Exception {
        openMine(signUp(phone)).getView().findViewById(R.id.llVip).performClick();
        VipHintDialog dialog = (VipHintDialog) ShadowDialog.getLatestDialog();
        // The VIP section turns visible only once the product list has loaded.
        settle(() -> dialog.findViewById(R.id.llVip).getVisibility() == View.VISIBLE);
        assertEquals("3个月", text(dialog.getWindow().getDecorView(), R.id.tvName2));
        // The first product is marked chosen at first; tapping the second moves the mark to it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivVip1).getVisibility());
        dialog.findViewById(R.id.flVip2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivVip2).getVisibility());
        dialog.findViewById(R.id.flPay).performClick();
        // The order counts as handed over once the SDK logs a send request under its tag.
        settle(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq")));
        return dialog;
    }

    /** What the payment app would hand the app's payment-result activity (test code only). */
    private static void payResult(int errCode) {
        PayResp resp = new PayResp();
        // The tests pass 0 for a paid result and -2 for a cancelled one.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // The response writes its fields into the bundle that becomes the intent's extras.
        resp.toBundle(extras);
        Intent intent = new Intent(app(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "pay")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("pay", 1, "com.tencent.mm"));
        // The result activity must finish right after handling the intent.
        assertTrue(open(WXPayEntryActivity.class, intent).isFinishing());
    }

    /** A paid result reaches the dialog; the order stays unpaid, so the user stays without VIP. */
    @Test
    public void buyVip() throws Exception {
        VipHintDialog dialog = order("13800002601");
        payResult(0);
        settle(() -> !dialog.isShowing());
        // Read from the stored user JSON; vipLevel 0 shows the paid result alone did not upgrade
        // the local user.
        assertEquals("0", new Gson().fromJson(SharePrefUtil.getString(app(), "user", ""), UserBean.class).vipLevel);
    }

    /** A cancelled payment leaves the offer open. */
    @Test
    public void cancelledPayment() throws Exception {
        VipHintDialog dialog = order("13800002602");
        payResult(-2);
        // A condition that holds at once gives pending work a chance to run before the dialog is
        // checked.
        settle(() -> true);
        assertTrue(dialog.isShowing());
    }
}
