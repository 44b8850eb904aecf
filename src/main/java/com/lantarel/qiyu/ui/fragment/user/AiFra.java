/*
 * Shows and edits a set of preference fields (age range, height, education, job, income, marital
 * status, body type, a voice-effect switch) and a list of interest tags, all stored on the server
 * through the settings endpoint. On creation it binds views, wires listeners and requests the
 * current settings and the recommended tags. The settings reply goes to setData, which fills the
 * labels and rebuilds the interest-tag layout. Each edit sets one String field and calls
 * updateSettings. That posts every non-null field and, on a "0000" reply, requests settings and
 * recommendations again, so the screen is redrawn from server state. Several actions read the
 * stored user JSON and show a VIP hint instead when vipLevel is "0".
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.SetResultBean;
import com.lantarel.qiyu.bean.TagsResultBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.InputDialog;
import com.lantarel.qiyu.view.SectionSelectDialog;
import com.lantarel.qiyu.view.SingleChooseDialog;
import com.lantarel.qiyu.view.VipHintDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * @ClassName AiFra
 * @Descrpiton ai助手
 */
public class AiFra extends TitleFragment implements View.OnClickListener {
    /**
     * Its checked state mirrors the server's voiceEffect. Only "1" checks it.
     */
    @BindView(R.id.btnSwitch)
    Switch btnSwitch;
    /**
     * Its two thumbs give the minimum and maximum age that are saved as the age range.
     */
    @BindView(R.id.ageSeekBar)
    RangeSeekBar ageSeekBar;
    
    @BindView(R.id.llHeight)
    LinearLayout llHeight;
    @BindView(R.id.llEducation)
    LinearLayout llEducation;
    @BindView(R.id.llJob)
    LinearLayout llJob;
    @BindView(R.id.llIncome)
    LinearLayout llIncome;
    @BindView(R.id.llMaritalStatus)
    LinearLayout llMaritalStatus;
    @BindView(R.id.llBodily)
    LinearLayout llBodily;
    @BindView(R.id.flowLayoutTj)
    TagFlowLayout flowLayoutTj;
    @BindView(R.id.flowLayoutXq)
    TagFlowLayout flowLayoutXq;
    @BindView(R.id.llConstellation)
    LinearLayout llConstellation;
    
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvMaritalStatus)
    TextView tvMaritalStatus;
    @BindView(R.id.tvBodily)
    TextView tvBodily;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    
    /**
     * Stays null until the switch is toggled. While null, updateSettings leaves the key out of the
     * post. The other preference fields below follow the same rule.
     */
    private String voiceEffect;//声音特效
    private String age;//年龄
    /**
     * Holds a range from the height dialog, such as "160-175". It is not a single value.
     */
    private String height;//身高
    /**
     * Holds the index chosen in the education dialog as a string, so the codes line up with the
     * order of the educations list.
     */
    private String education;//0-不限，1-大专以下，2-大专，3-本科，4-硕士及以上
    /**
     * Unlike education, this holds the chosen text itself, not an index. income does the same.
     */
    private String job;
    private String income;
    private String maritalStatus;//0-不限，1-未婚，2-离异，3-离异带子女，4-丧偶
    private String bodily;//0-不限，1-苗条，2-微胖，3-健美
    /**
     * The full comma-joined tag list sent under the "tags" key. It replaces the server's list
     * rather than adding to it.
     */
    private String tagsString;
    /**
     * Filled in initView with "140" through "210".
     */
    private List<String> heights;
    private List<String> jobs;
    private List<String> incomes;
    private List<String> educations;
    private List<String> maritalStatuss;
    private List<String> bodilys;
    /**
     * Rebuilt by setData. Element 0 is always an empty placeholder that backs the add-tag button.
     * The real tags follow it.
     */
    private List<String> tags;
    private List<String> tjTags;
    
    /**
     * Integer strings truncated from the slider's float values.
     */
    private String minAge;
    private String maxAge;
    Unbinder unbinder;
    /**
     * Null until the first settings reply arrives. The tag-adding paths read it as the base list
     * to append to.
     */
    SetResultBean.SetBean userSetBean;
    /**
     * Becomes true once the slider reports a change. After that, setData no longer moves the
     * slider, so a refresh cannot override the range the user picked.
     */
    private boolean isDoAge = false;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_ai, container, false);
        // Binding must come before initView, because initView sets listeners on the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
    
    private void initView() {
        llHeight.setOnClickListener(this);
        llEducation.setOnClickListener(this);
        llJob.setOnClickListener(this);
        llIncome.setOnClickListener(this);
        llMaritalStatus.setOnClickListener(this);
        llBodily.setOnClickListener(this);
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Runs on every range change and posts a full update each time.
                isDoAge = true;
                // The cast truncates, so min 22.7 and max 30.2 give "22" and "30", and age becomes
                // "22-30".
                minAge = (int) min + "";
                maxAge = (int) max + "";
                tvAge.setText(minAge + "-" + maxAge);
                age = minAge + "-" + maxAge;
                updateSettings();
            }
            
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
            
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        // Both requests start here. Their replies later call setData and setTjTag.
        settings();
        recommend();
        educations = new ArrayList<>();
        educations.add("不限");
        educations.add("大专以下");
        educations.add("大专");
        educations.add("本科");
        educations.add("硕士及以上");
    
        maritalStatuss = new ArrayList<>();
        maritalStatuss.add("不限");
        maritalStatuss.add("未婚");
        maritalStatuss.add("离异");
        maritalStatuss.add("离异带子女");
        maritalStatuss.add("丧偶");
    
        bodilys = new ArrayList<>();
        bodilys.add("不限");
        bodilys.add("苗条");
        bodilys.add("微胖");
        bodilys.add("健美");
        
        heights = new ArrayList<>();
        // Covers 140 to 210 inclusive, which is 71 entries.
        for (int i = 140; i < 211; i++) {
            heights.add(i + "");
        }
        
        jobs = new ArrayList<>();
        incomes = new ArrayList<>();
        // A no-limit entry goes first, ahead of the resource array, so index 0 means no limit in
        // both lists.
        jobs.add("不限");
        jobs.addAll(Arrays.asList(getResources().getStringArray(R.array.jobs)));
        incomes.add("不限");
        incomes.addAll(Arrays.asList(getResources().getStringArray(R.array.income)));
    }
    
    /**
     * 设置相关接口
     */
    private void settings() {
        // The reply is parsed twice. First it is read as BaseBean to get the code, then as
        // SetResultBean to get the payload.
        mOkHttpHelper.get(Url.settings, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                // Only "0000" is handled. Any other code, like onError, leaves the screen as it
                // is.
                switch (baseBean.code) {
                    case "0000":
                        SetResultBean resultBean = new Gson().fromJson(s, SetResultBean.class);
                        setData(resultBean.getMessage());
                        break;
                }
            }
            
            @Override
            public void onError(Response response, int code, Exception e) {
            
            }
        });
    }
    
    /**
     * 更新设置
     */
    private void updateSettings() {
        // Fields are never reset to null. Once a field has been chosen, it is sent again with
        // every later update. For example, after education and then job are picked, the job update
        // carries both.
        Map<String, String> map = new HashMap<>();
        if (voiceEffect != null) {//声音特效
            map.put("voiceEffect", voiceEffect);
        }
        if (age != null) {//年龄
            map.put("age", age);
        }
        if (height != null) {//身高
            map.put("height", height);
        }
        if (education != null) {//学历
            map.put("education", education);
        }
        if (job != null) {//职业
            map.put("job", job);
        }
        if (income != null) {//月收入
            map.put("income", income);
        }
        if (maritalStatus != null) {//婚姻状况
            map.put("maritalStatus", maritalStatus);
        }
        if (bodily != null) {//体型
            map.put("bodily", bodily);
        }
        if (tagsString != null) {//兴趣标签
            map.put("tags", tagsString);
        }
        // A "0000" reply triggers a fresh fetch of settings and recommendations. That rebuilds
        // both tag layouts and the labels from what the server now holds.
        mOkHttpHelper.post(mContext, Url.settings, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        settings();
                        recommend();
                        break;
                }
            }
            
            @Override
            public void onError(Response response, int code, Exception e) {
            
            }
        });
    }
    
    /**
     * @Description ai兴趣标签接口
     */
    private void recommend() {
        // Fetches the recommended tags shown in the lower flow layout.
        mOkHttpHelper.get(Url.recommend, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        TagsResultBean tagsResultBean = new Gson().fromJson(s, TagsResultBean.class);
                        // A null message leaves the recommended-tag layout as it was. Only the text of
                        // each item is shown.
                        if (tagsResultBean.getMessage() != null) {
                            List<String> ts = new ArrayList<>();
                            for (int i = 0; i < tagsResultBean.getMessage().size(); i++) {
                                ts.add(tagsResultBean.getMessage().get(i).getText());
                            }
                            setTjTag(ts);
                        }
                        break;
                }
            }
            
            @Override
            public void onError(Response response, int code, Exception e) {
            
            }
        });
    }
    
    /**
     * 添加兴趣标签
     */
    private void addTag(String text) {
        // Posts the new tag's text to the tags endpoint. After a "0000" reply, it saves the
        // extended tag list through updateSettings.
        Map<String, String> map = new HashMap<>();
        map.put("text", text);
        mOkHttpHelper.post(mContext, Url.tags, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        // Relies on userSetBean already being loaded. The new text is appended to
                        // the server's last known list. For example, "a,b" plus "c" gives "a,b,c".
                        if (!StringUtil.isEmpty(userSetBean.getTags())) {
                            tagsString = userSetBean.getTags() + "," + text;
                        } else {
                            tagsString = text;
                        }
                        updateSettings();
                        break;
                }
            }
            
            @Override
            public void onError(Response response, int code, Exception e) {
            
            }
        });
    }
    
    /**
     * Stores the fetched settings as userSetBean, then updates each label only when its value is
     * non-empty. Empty values leave the labels as they were.
     */
    private void setData(SetResultBean.SetBean bean) {
        userSetBean = bean;
        // "20-30" splits into two parts and moves the thumbs to 20 and 30. A value without exactly
        // one dash still sets the label but leaves the slider alone.
        if (!StringUtil.isEmpty(bean.getAge()) && !isDoAge) {
            String[] ages = bean.getAge().split("-");
            if (ages.length == 2) {
                ageSeekBar.setProgress(Float.parseFloat(ages[0]), Float.parseFloat(ages[1]));
            }
            tvAge.setText(bean.getAge());
        }
        // Also sets the shared AppConsts.isPlayVideo flag. Any value other than "1" turns both the
        // switch and the flag off.
        if (bean.getVoiceEffect().equals("1")) {
            AppConsts.isPlayVideo = true;
            btnSwitch.setChecked(true);
        } else {
            btnSwitch.setChecked(false);
            AppConsts.isPlayVideo = false;
        }
        // On the first load, the listener is attached after setChecked, so the initial state is
        // not posted back. On later loads the earlier listener is still attached, but a Switch
        // only notifies when its checked state actually changes.
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    voiceEffect = "1";
                } else {
                    voiceEffect = "0";
                }
                updateSettings();
            }
        });
        if (!StringUtil.isEmpty(bean.getHeight())) {
            // Height is stored as a range, so the label reads like "160-175cm".
            tvHeight.setText(bean.getHeight() + "cm");
        }
        if (!StringUtil.isEmpty(bean.getJob())) {
            tvJob.setText(bean.getJob());
        }
        if (!StringUtil.isEmpty(bean.getIncome())) {
            tvIncome.setText(bean.getIncome());
        }
        if (!StringUtil.isEmpty(bean.getEducation())) {
            // Codes "0" to "4" map to the same labels, in the same order, as the educations list,
            // so an index chosen in the dialog shows the same text after a refresh. An unknown
            // code leaves the label unchanged.
            switch (bean.getEducation()) {
                case "0":
                    tvEducation.setText("不限");
                    break;
                case "1":
                    tvEducation.setText("大专以下");
                    break;
                case "2":
                    tvEducation.setText("大专");
                    break;
                case "3":
                    tvEducation.setText("本科");
                    break;
                case "4":
                    tvEducation.setText("硕士及以上");
                    break;
            }
        }
        // Uses the same index-to-label pairing as the maritalStatuss list.
        if (!StringUtil.isEmpty(bean.getMaritalStatus())) {
            switch (bean.getMaritalStatus()) {
                case "0":
                    tvMaritalStatus.setText("不限");
                    break;
                case "1":
                    tvMaritalStatus.setText("未婚");
                    break;
                case "2":
                    tvMaritalStatus.setText("离异");
                    break;
                case "3":
                    tvMaritalStatus.setText("离异带子女");
                    break;
                case "4":
                    tvMaritalStatus.setText("丧偶");
                    break;
            }
        }
        // Uses the same index-to-label pairing as the bodilys list, codes "0" to "3".
        if (!StringUtil.isEmpty(bean.getBodily())) {
            switch (bean.getBodily()) {
                case "0":
                    tvBodily.setText("不限");
                    break;
                case "1":
                    tvBodily.setText("苗条");
                    break;
                case "2":
                    tvBodily.setText("微胖");
                    break;
                case "3":
                    tvBodily.setText("健美");
                    break;
            }
    
        }
            // "music,travel" becomes ["", "music", "travel"]. The leading empty string keeps
            // position 0 free for the add button even when there are no tags.
            tags = new ArrayList<>();
            tags.add("");
            if (!StringUtil.isEmpty(bean.getTags())) {
                tags.addAll(Arrays.asList(bean.getTags().split(",")));
            }
            setXqTag(tags);
    }
    
    /**
     * 设置兴趣标签
     */
    private void setXqTag(List<String> tags) {
        // Position 0 renders the add button. Every other position renders a removable tag.
        TagAdapter adapterXq = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                if (position == 0) {
                    FrameLayout tv = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag_zdy,
                            null, false);
                    tv.findViewById(R.id.tvTag).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user JSON is read again on every tap, so the VIP check sees the
                            // latest stored level.
                            String userJson = SharePrefUtil.getString(getContext(), "user", "");
                            if (!StringUtil.isEmpty(userJson)) {
                                userBean = new Gson().fromJson(userJson, UserBean.class);
                            }
                            if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                                new VipHintDialog(getContext()).show();
                                return;
                            }
                            // The dialog returns the typed text in OnRightClick. The left button
                            // does nothing.
                            new InputDialog(mContext, true, 2).setOnButtonClickListener(new InputDialog.OnButtonClick() {
                                @Override
                                public void OnLeftClick() {
                                }
                                
                                @Override
                                public void OnRightClick(String s) {
                                    // A duplicate is ignored silently. Because the placeholder is
                                    // an empty string, empty input counts as existing and is
                                    // ignored too.
                                    if (!isHave(s)) {
                                        addTag(s);
                                        if (!StringUtil.isEmpty(userSetBean.getTags())) {
                                            tagsString = userSetBean.getTags() + "," + s;
                                        } else {
                                            tagsString = s;
                                        }
                                        updateSettings();
                                    }
                                }
                            }).show();
                        }
                    });
                    return tv;
                } else {
                    // Non-zero positions show the tag text with a delete icon.
                    FrameLayout tv = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag, null, false);
                    TextView tvTag = tv.findViewById(R.id.tvTag);
                    tv.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userJson = SharePrefUtil.getString(getContext(), "user", "");
                            if (!StringUtil.isEmpty(userJson)) {
                                userBean = new Gson().fromJson(userJson, UserBean.class);
                            }
                            if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                                new VipHintDialog(getContext()).show();
                                return;
                            }
                            // Removes the first element equal to this tag. getTagsString then
                            // drops the empty placeholder, so ["", "a", "b"] minus "a" gives "b".
                            // Removing the last tag gives "", which is non-null and is still sent.
                            tags.remove(s);
                            tagsString = getTagsString(tags);
                            updateSettings();
                        }
                    });
                    tvTag.setText(s);
                    return tv;
                }
            }
            
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }
            
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        // A new adapter is installed on every setData, replacing the previous tag views.
        flowLayoutXq.setAdapter(adapterXq);
        flowLayoutXq.setMaxSelectCount(1);
    }
    
    /**
     * 设置推荐
     */
    private void setTjTag(List<String> tjTags) {
        // Each recommended tag is shown as a tappable chip that adds it to the user's tags.
        TagAdapter adapter = new TagAdapter<String>(tjTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                FrameLayout tv = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag_zdy,
                        null, false);
                TextView tvTag = tv.findViewById(R.id.tvTag);
                tvTag.setText(s);
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userJson = SharePrefUtil.getString(getContext(), "user", "");
                        if (!StringUtil.isEmpty(userJson)) {
                            userBean = new Gson().fromJson(userJson, UserBean.class);
                        }
                        if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                            new VipHintDialog(getContext()).show();
                            return;
                        }
                        // The user's tags are known only once settings() has answered; a tap
                        // before that does nothing.
                        if (userSetBean == null) {
                            return;
                        }
                        // Checks against the tags list from the last setData. An existing tag
                        // shows a toast instead of posting.
                        if (!isHave(s)) {
                            if (!StringUtil.isEmpty(userSetBean.getTags())) {
                                tagsString = userSetBean.getTags() + "," + s;
                            } else {
                                tagsString = s;
                            }
                            updateSettings();
                        } else {
                            ToastUtil.show("您已经有该标签，不用重复添加");
                        }
                    }
                });
                return tv;
            }
            
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }
            
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        flowLayoutTj.setAdapter(adapter);
        flowLayoutTj.setMaxSelectCount(1);
    }
    
    /**
     * 判断兴趣标签是否重复
     */
    private boolean isHave(String s) {
        // A linear scan with equals over every element, including the empty placeholder. A null
        // list means nothing has been loaded, so the method returns false.
        boolean isHave = false;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).equals(s)) {
                    isHave = true;
                }
            }
        }
        return isHave;
    }
    
    /**
     * 组织标签字符串
     */
    private String getTagsString(List<String> tags) {
        // Joins the non-empty entries with commas, then drops the trailing comma. ["", "a", "b"]
        // builds "a,b," and returns "a,b". A list with only empty entries returns "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            if (!StringUtil.isEmpty(tags.get(i))) {
                sb.append(tags.get(i) + ",");
            }
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            return sb.toString();
        } else {
            return "";
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // Read once per click. Only the VIP-gated cases use it.
        final String userJson = SharePrefUtil.getString(getContext(), "user", "");
        switch (v.getId()) {
            case R.id.llHeight://高
                // The dialog returns the two ends of a range, and both are saved together as one
                // value.
                new SectionSelectDialog().setTitle("身高(cm)").setItems(heights).setOnConfirmClick(new SectionSelectDialog.OnConfirmClick() {
                    @Override
                    public void onConform(String section1, String section2) {
                        // The height range is shown in the label and saved like the other fields.
                        height = section1 + "-" + section2;
                        tvHeight.setText(height + "cm");
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            case R.id.llEducation://学历
                new SingleChooseDialog().setItems(educations).setTitle("学历").setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                    @Override
                    public void onConform(int index) {
                        // The index is saved as its string, for example 3 becomes "3", which
                        // setData maps back to the same label.
                        education = index + "";
                        tvEducation.setText(educations.get(index));
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            case R.id.llJob://职业
                // Job, income and body type open only after this VIP check. Height, education and
                // marital status open without it.
                if (!StringUtil.isEmpty(userJson)) {
                    userBean = new Gson().fromJson(userJson, UserBean.class);
                }
                if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                    new VipHintDialog(getContext()).show();
                    return;
                }
                new SingleChooseDialog().setItems(jobs).setTitle("职业").setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                    @Override
                    public void onConform(int index) {
                        // Saves the chosen text. Index 0 is the no-limit entry.
                        job = jobs.get(index);
                        tvJob.setText(job);
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            case R.id.llIncome://收入
                if (!StringUtil.isEmpty(userJson)) {
                    userBean = new Gson().fromJson(userJson, UserBean.class);
                }
                if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                    new VipHintDialog(getContext()).show();
                    return;
                }
                new SingleChooseDialog().setItems(incomes).setTitle("月收入").setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                    @Override
                    public void onConform(int index) {
                        // Saves the chosen income text, in the same way as job.
                        income = incomes.get(index);
                        tvIncome.setText(income);
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            case R.id.llMaritalStatus://婚姻状况
                new SingleChooseDialog().setItems(maritalStatuss).setTitle("婚姻状态").setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                    @Override
                    public void onConform(int index) {
                        // Saved as an index string, so setData can map it back to the same label.
                        maritalStatus = index + "";
                        tvMaritalStatus.setText(maritalStatuss.get(index));
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            case R.id.llBodily://体型
                if (!StringUtil.isEmpty(userJson)) {
                    userBean = new Gson().fromJson(userJson, UserBean.class);
                }
                if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
                    new VipHintDialog(getContext()).show();
                    return;
                }
                new SingleChooseDialog().setItems(bodilys).setTitle("体型").setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                    @Override
                    public void onConform(int index) {
                        // Saved as an index string from 0 to 3, matching the order of the bodilys
                        // list.
                        bodily = index + "";
                        tvBodily.setText(bodilys.get(index));
                        updateSettings();
                    }
                }).show(getFragmentManager(), "menu");
                break;
            default:
                break;
        }
    }

    /**
     * Supplies a fixed title string for the base fragment.
     */
    @Override
    public String getTitleName() {
        return "AI助手";
    }
}
