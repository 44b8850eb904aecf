/*
 * Shows a checkable list of reasons taken from the R.array.reports string array and sends the
 * checked ones against the user whose id arrives in the fragment arguments. onCreateView inflates
 * the layout, binds the views and runs initView. initView builds the reportBeans list, hands it to
 * ReportListAdapter and wires the submit label. On a tap, getReportContent joins the checked
 * reasons and report posts them. A reply with code "0000" shows a toast and finishes; any other
 * reply shows the server's message.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.ReportBean;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.ui.fragment.user.adapter.ReportListAdapter;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 投诉
 */

public class ReportFra extends TitleFragment {
    /**
     * 对方的id
     */
    private String id;
    @BindView(R.id.rv)
    RecyclerView rv;
    ReportListAdapter adapter;
    /**
     * Same list object passed to the adapter; getReportContent later reads its isChecked flags.
     */
    List<ReportBean> reportBeans;
    @BindView(R.id.tvReport)
    TextView tvReport;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_report, container, false);
        // Binding has to come before initView, which uses rv and tvReport.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Expects arguments that carry the other user's id under the key "id".
        id = getArguments().getString("id");
        reportBeans = new ArrayList<>();
        adapter = new ReportListAdapter(mContext, reportBeans);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        String[] reports = getResources().getStringArray(R.array.reports);
        List<String> reportTexts = Arrays.asList(reports);
        for (int i = 0; i < reportTexts.size(); i++) {
            ReportBean reportBean = new ReportBean();
            reportBean.content = reportTexts.get(i);
            reportBeans.add(reportBean);
        }
        // The entries are added after setAdapter, so the adapter is told to refresh.
        adapter.notifyDataSetChanged();
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getReportContent();
                //请选择要投诉的内容
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show("请选择投诉内容");
                    return;
                }

                report(content);
            }
        });
    }

    private void report(String content) {
        // Post fields: a fixed type value, the reported user's id, and the comma-joined reasons.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("toUserId", id);
        map.put("description", content);


        OkHttpHelper.getInstance().post(mContext, Url.report, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String t) {
                BaseBean baseBean = new Gson().fromJson(t, BaseBean.class);
                // Only "0000" is handled as success; any other code is parsed again as ErrorBean
                // so that its message can be shown.
                switch (baseBean.code) {
                    case "0000":
                        //成功
                        ToastUtil.show("成功");
                        act.finishSelf();
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(t, ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On a failed request a generic failure toast appears and the screen stays open.
                ToastUtil.show("投诉失败");
            }
        });
    }

    /**
     * Joins the content of checked entries in list order with commas, then trims the final comma.
     * For checked A and C out of A, B, C it builds "A,C," and returns "A,C"; with nothing checked
     * it returns an empty string.
     */
    private String getReportContent() {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < reportBeans.size(); i++) {
            if (reportBeans.get(i).isChecked) {
                content.append(reportBeans.get(i).content + ",");
            }
        }
        if (content.length() > 0) {
            return content.substring(0, content.length() - 1);
        } else {
            return "";
        }
    }

    @Override
    public String getTitleName() {

        return "投诉";
    }
}
