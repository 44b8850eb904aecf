/*
 * Shows and edits the current user's profile. setData renders userBean into the bound views, and
 * each row click opens a text, list or date picker whose result goes into a pending field that
 * edit() posts. edit() sends only the pending fields that are non-null, and those fields are never
 * cleared, so each later save resends every earlier change. After a successful save, userHome()
 * reloads the profile, caches it in shared preferences, pushes the portrait and nickname to the IM
 * profile when a portrait is set, and re-renders; mineRecommend() refreshes the recommended tags.
 * The user's own tags and the recommended tags share tags and tagsString. A new avatar goes
 * through a permission request, a cropped single-image picker and a base64 upload before reaching
 * the same save path.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.TagsResultBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.imageloader.GlideEngine;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.BitmapUtil;
import com.lantarel.qiyu.utils.DateUtil;
import com.lantarel.qiyu.utils.KeyboardUtil;
import com.lantarel.qiyu.utils.ListUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.InputDialog;
import com.lantarel.qiyu.view.SingleChooseDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Uses rootView, mContext, act, userBean and mOkHttpHelper from its superclass chain. userBean
 * must already be filled when onCreateView runs, because setData reads it straight away.
 */
public class EditInfoFra extends TitleFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreateView. The ll* rows are click targets handled in onClick, and
     * the tv* views show the current values.
     */
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvBirthdayStr)
    TextView tvBirthdayStr;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    @BindView(R.id.flowLayoutTj)
    TagFlowLayout flowLayoutTj;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvMaritalStatus)
    TextView tvMaritalStatus;
    @BindView(R.id.llMaritalStatus)
    LinearLayout llMaritalStatus;
    @BindView(R.id.llSignature)
    LinearLayout llSignature;
    @BindView(R.id.flowLayoutXq)
    TagFlowLayout flowLayoutXq;
    @BindView(R.id.llNickName)
    LinearLayout llNickName;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.llConstellation)
    LinearLayout llConstellation;
    @BindView(R.id.llHeight)
    LinearLayout llHeight;
    @BindView(R.id.llWeight)
    LinearLayout llWeight;
    @BindView(R.id.llEducation)
    LinearLayout llEducation;
    @BindView(R.id.llJob)
    LinearLayout llJob;
    @BindView(R.id.llIncome)
    LinearLayout llIncome;
    @BindView(R.id.llHead)
    LinearLayout llHead;

     
    /**
     * Request code passed to the picker's forResult call in selectImage.
     */
    private final int REQUEST_IMAGE = 2;
    /**
     * Pending edits. Each one stays null until the user changes that field, and edit() sends only
     * the non-null ones. Values are kept after a save, so every later edit() resends them too.
     */
    private String nickName;
    private String birthdayStr;
    private String signature;
    private String height;
    /**
     * education and maritalStatus hold the chosen list index as a string, such as "3", which is
     * the numeric-code form setData decodes. height and weight hold bare numbers without the cm or
     * kg suffix.
     */
    private String education;
    private String maritalStatus;
    private String weight;
    private String job;
    private String income;

    
    private List<String> tjTags;
    /**
     * The user's tags with an empty string at index 0. That placeholder makes the first adapter
     * position the add-tag button, and getTagsString drops it again when joining.
     */
    private List<String> tags;

    /**
     * The full comma-joined tag list sent as "tags". Every tag action rebuilds it from scratch
     * instead of merging with an earlier value.
     */
    private String tagsString;
    /**
     * Choice lists for the single-choose dialogs, filled in initView. A dialog's confirmed index
     * is looked up in the same list the dialog showed.
     */
    private List<String> heights;
    private List<String> weights;
    private List<String> educations;
    private List<String> maritalStatuss;
    private List<String> jobs;
    private List<String> incomes;

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView, because setData and the listener setup read the
        // bound fields.
        rootView = inflater.inflate(R.layout.fra_edit_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "编辑资料";
    }

    /**
     * Renders the current profile, wires the rows to onClick, builds the choice lists, and then
     * starts loading the recommended tags.
     */
    private void initView() {
        setData();
        llSignature.setOnClickListener(this);
        llNickName.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        llHeight.setOnClickListener(this);
        llEducation.setOnClickListener(this);
        llMaritalStatus.setOnClickListener(this);
        llWeight.setOnClickListener(this);
        llJob.setOnClickListener(this);
        llIncome.setOnClickListener(this);
        llHead.setOnClickListener(this);
        heights = new ArrayList<>();

        // Heights run from 140 to 209 inclusive, 70 entries, so dialog index 0 is "140" and index
        // 69 is "209".
        for (int i = 140; i < 210; i++) {
            heights.add(i + "");
        }
        weights = new ArrayList<>();
        // Weights run from 30 to 149 inclusive, 120 entries, so index i maps to 30 + i.
        for (int i = 30; i < 150; i++) {
            weights.add(i + "");
        }
        // Arrays.asList gives fixed-size lists backed by the resource arrays. They are only read
        // here, by index.
        educations = Arrays.asList(getResources().getStringArray(R.array.education));
        maritalStatuss = Arrays.asList(getResources().getStringArray(R.array.maritalStatus));
        jobs = Arrays.asList(getResources().getStringArray(R.array.jobs));
        incomes = Arrays.asList(getResources().getStringArray(R.array.income));
        mineRecommend();
    }

    /**
     * Renders userBean into the views, and runs again after every successful reload. Optional text
     * fields keep their previous text when the new value is empty, and tags is rebuilt from
     * scratch each time.
     */
    private void setData() {
        PicassoUtil.setImag(mContext, userBean.portrait, ivHead);
        tvNickName.setText(userBean.nickName);
        tvBirthdayStr.setText(userBean.birthday);
        // The raw education code is set first and then replaced by its label below when it is "0"
        // to "4". Any other non-empty value stays visible as the raw code.
        tvEducation.setText(userBean.education);
        if (!StringUtil.isEmpty(userBean.job))
            tvJob.setText(userBean.job);
        if (!StringUtil.isEmpty(userBean.signature))
            tvSignature.setText(userBean.signature);
        if (!StringUtil.isEmpty(userBean.income))
            tvIncome.setText(userBean.income );
        if (!StringUtil.isEmpty(userBean.height))
            tvHeight.setText(userBean.height + "cm");
        if (!StringUtil.isEmpty(userBean.weight))
            tvWeight.setText(userBean.weight + "kg");
        if (!StringUtil.isEmpty(userBean.constellation))
            tvConstellation.setText(userBean.constellation);
        if (!StringUtil.isEmpty(userBean.education)) {
            switch (userBean.education) {
                case "0":
                    tvEducation.setText("未知");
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

        // A code outside "0" to "4" leaves tvMaritalStatus unchanged.
        if (!StringUtil.isEmpty(userBean.maritalStatus)) {
            switch (userBean.maritalStatus) {
                case "0":
                    tvMaritalStatus.setText("保密");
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

        // Index 0 is the empty placeholder for the add button. A stored value such as "a,b" gives
        // ["", "a", "b"].
        tags = new ArrayList<>();
        tags.add("");
        if (!StringUtil.isEmpty(userBean.tags)) {
            tags.addAll(Arrays.asList(userBean.tags.split(",")));
        }
        setXqTag(tags);
    }

    /**
     * Posts only the fields that have been set. On code "0000" the profile and the recommendations
     * are reloaded. Any other code changes nothing here; a failed request shows a message.
     */
    private void edit() {
        Map<String, String> map = new HashMap<>();
        if (nickName != null) {
            map.put("nickName", nickName);
        }
        if (signature != null) {
            map.put("signature", signature);
        }
        if (birthdayStr != null) {
            map.put("birthdayStr", birthdayStr);
        }
        if (height != null) {
            map.put("height", height);
        }
        if (education != null) {
            map.put("education", education);
        }
        if (maritalStatus != null) {
            map.put("maritalStatus", maritalStatus);
        }
        if (weight != null) {
            map.put("weight", weight);
        }
        if (job != null) {
            map.put("job", job);
        }
        if (income != null) {
            map.put("income", income);
        }
        // tagsString carries the whole tag list, for example "a,b,c", not just the tag that
        // changed.
        if (tagsString != null) {
            map.put("tags", tagsString);
        }
        // Runs asynchronously. The pickers set their views before calling this, and nothing here
        // reverts them when the request fails.
        mOkHttpHelper.post(mContext, Url.edit, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String info) {
                BaseBean bean = new Gson().fromJson(info, BaseBean.class);
                switch (bean.code) {
                    case "0000":
                        // Reloading replaces userBean and re-renders, which is how the tag lists
                        // come to show an added or deleted tag.
                        userHome();
                        mineRecommend();
                        break;
                    default:


                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("保存失败");
            }
        });
    }


     
    /**
     * Fetches the profile by userBean.id. On code "0000" with a message, it caches the message as
     * JSON under "user", rebuilds userBean from that JSON and re-renders with setData. Other codes
     * and network errors are ignored.
     */
    private void userHome() {
        OkHttpHelper.getInstance().get(Url.userHome + userBean.id, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String info) {
                BaseBean bean = new Gson().fromJson(info, BaseBean.class);
                switch (bean.code) {
                    case "0000":
                         
                        UserHomeBean userHomeBean = new Gson().fromJson(info, UserHomeBean.class);
                        if (userHomeBean.getMessage() != null) {
                            // The round trip through JSON turns the home-response message into a
                            // UserBean, relying on Gson matching field names between the two
                            // types.
                            SharePrefUtil.saveString(mContext, "user", new Gson().toJson(userHomeBean.getMessage()));
                            String userJson = new Gson().toJson(userHomeBean.getMessage());
                            if (!StringUtil.isEmpty(userJson)) {
                                userBean = new Gson().fromJson(userJson, UserBean.class);

                                 
                                HashMap<String, Object> profile = new HashMap<>();
                                // With no portrait the map stays empty, so the nickname is not
                                // synced either.
                                if (!TextUtils.isEmpty(userBean.portrait)) {
                                    profile.put("Tag_Profile_IM_Image", userBean.portrait);
                                    profile.put("Tag_Profile_IM_Nick", userBean.nickName);
                                }
                                // The result of the IM profile update is ignored in both
                                // callbacks.
                                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });


                            }
                            // Also runs when userJson was empty, and then re-renders the previous
                            // userBean.
                            setData();
                        }
                        break;
                    default:

                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Loads the recommended tags and shows their text in flowLayoutTj. Non-"0000" codes and errors
     * leave the previous list in place.
     */
    private void mineRecommend() {
        mOkHttpHelper.get(Url.mineRecommend, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String info) {
                BaseBean bean = new Gson().fromJson(info, BaseBean.class);
                switch (bean.code) {
                    case "0000":
                        TagsResultBean tagsResultBean = new Gson().fromJson(info, TagsResultBean.class);
                        if (tagsResultBean.getMessage() != null) {
                            // Only each item's text is kept, so a response of N items gives N tag
                            // views.
                            List<String> tjTags = new ArrayList<>();
                            for (int i = 0; i < tagsResultBean.getMessage().size(); i++) {
                                tjTags.add(tagsResultBean.getMessage().get(i).getText());
                            }
                            setTjTag(tjTags);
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
     * Posts a new tag text. On "0000" it sets tagsString to the stored tags plus the new one and
     * saves through edit(). For example, stored "a,b" and tag "c" give "a,b,c".
     */
    private void addTag(final String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("text", tag);

        mOkHttpHelper.post(mContext, Url.tags, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String info) {
                BaseBean bean = new Gson().fromJson(info, BaseBean.class);
                switch (bean.code) {
                    case "0000":
                        if (!StringUtil.isEmpty(userBean.tags)) {
                            tagsString = userBean.tags + "," + tag;
                        } else {
                            tagsString = tag;
                        }
                        edit();
                        break;
                    default:

                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends the cropped avatar as base64 with type "2". On "0000", edit() saves and then reloads,
     * so setData can refresh ivHead from the new userBean.portrait. Code "4000" and other codes
     * show a message, and network errors show nothing.
     */
    private void upload(String img) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("img", img);
        OkHttpHelper.getInstance().post(mContext, Url.upload, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String info) {
                BaseBean bean = new Gson().fromJson(info, BaseBean.class);
                switch (bean.code) {
                    case "0000":
                        edit();
                        break;
                    case "4000":
                        ToastUtil.show("请上传本人头像");
                        break;
                    default:
                        // Any other code is parsed again as an ErrorBean so its server message can
                        // be shown.
                        ErrorBean errorBean = new Gson().fromJson(info, ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Builds the adapter for the user's own tags. Position 0, the empty placeholder, becomes an
     * add button that opens an input dialog, and every other position shows its tag with a delete
     * icon. The adapter holds the passed list, so the delete handler edits that same list.
     */
    private void setXqTag(final List<String> tags) {
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, final int i, String s) {
                if (i == 0) {
                    FrameLayout tvTag = (FrameLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.tv_tag_zdy, null, false);
                    tvTag.findViewById(R.id.tvTag).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The same constructor is called with 0 for the nickname and 1 for the
                            // signature, and with 2 here for a tag.
                            InputDialog inputDialog = new InputDialog(mContext, true, 2);
                            inputDialog.setOnButtonClickListener(new InputDialog.OnButtonClick() {
                                @Override
                                public void OnRightClick(String megss) {
                                    // isHave also matches the empty placeholder, so an empty entry
                                    // is skipped just like a duplicate.
                                    if (!isHave(megss)) {
                                        addTag(megss);
                                        // tagsString is built from userBean.tags, the last loaded
                                        // server value, not from the tags list shown here.
                                        if (!StringUtil.isEmpty(userBean.tags)) {
                                            tagsString = userBean.tags + "," + megss;
                                        } else {
                                            tagsString = megss;
                                        }

                                        edit();
                                    }
                                }

                                @Override
                                public void OnLeftClick() {

                                }
                            });
                            inputDialog.show();
                        }
                    });
                    return tvTag;
                } else {
                    FrameLayout tvTag = (FrameLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.tv_tag, null, false);
                    TextView view = tvTag.findViewById(R.id.tvTag);
                    tvTag.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by value, so it drops the first entry equal to s. The tag
                            // views only change after edit() succeeds and the reload runs setData
                            // again.
                            tags.remove(s);
                            // Example: ["", "a", "b"] without "a" gives "b". Removing the last
                            // real tag gives "", which is still non-null and so is sent.
                            tagsString = getTagsString(tags);
                            edit();
                        }
                    });
                    view.setText(s);
                    return tvTag;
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
        flowLayoutXq.setAdapter(tagAdapter);

        // At most one tag can be in the selected state at a time. onSelected and unSelected only
        // defer to the base adapter.
        flowLayoutXq.setMaxSelectCount(1);
    }

    /**
     * Shows the recommended tags. Clicking one appends it to the stored tags and saves, or shows a
     * toast when the user already has that tag.
     */
    private void setTjTag(final List<String> tags) {
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, final int i, final String s) {
                FrameLayout tvTag = (FrameLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.tv_tag_zdy, null, false);
                TextView view = tvTag.findViewById(R.id.tvTag);
                view.setText(s);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked against tags, the list setData built last. The new value comes
                        // from userBean.tags, so "a,b" plus "c" gives "a,b,c".
                        if (!isHave(s)) {
                            if (!StringUtil.isEmpty(userBean.tags)) {
                                tagsString = userBean.tags + "," + s;
                            } else {
                                tagsString = s;
                            }
                            edit();
                        } else {
                            ToastUtil.show("您已经有该标签，不用重复添加");
                        }
                    }
                });

                return tvTag;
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
        flowLayoutTj.setAdapter(tagAdapter);
        flowLayoutTj.setMaxSelectCount(1);
    }

    /**
     * Exact, case-sensitive match against every entry of tags, including the "" placeholder.
     * Returns false when tags is null, and scans the whole list even after a match.
     */
    private boolean isHave(String s) {
        boolean have = false;
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).equals(s)) {
                    have = true;
                }
            }
        }
        return have;
    }

    /**
     * Joins the non-empty entries with commas and trims the trailing one. ["", "a", "b"] builds
     * "a,b," and returns "a,b", and a list with no non-empty entries returns "".
     */
    private String getTagsString(List<String> tags) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < tags.size(); i++) {
            if (!StringUtil.isEmpty(tags.get(i)))
                sb.append(tags.get(i) + ",");
        }
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }

        return "";
    }


    @Override
    public void onClick(View view) {
        // Each row opens its own editor. On confirm, each one stores the pending field, updates
        // the row's text and calls edit().
        switch (view.getId()) {
            case R.id.llNickName:
                InputDialog inputDialog = new InputDialog(mContext, true, 0);
                inputDialog.setOnButtonClickListener(new InputDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick(String megss) {
                        // Nickname and signature also patch userBean and the cached "user" JSON at
                        // once, before the server confirms the change.
                        tvNickName.setText(megss);
                        nickName = megss;
                        userBean.nickName = nickName;
                        SharePrefUtil.saveString(mContext, "user", new Gson().toJson(userBean));
                        edit();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
                inputDialog.show();
                break;

            case R.id.llSignature:
                InputDialog inputDialog1 = new InputDialog(mContext, true, 1);
                inputDialog1.setOnButtonClickListener(new InputDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick(String megss) {
                        tvSignature.setText(megss);
                        signature = megss;
                        userBean.signature = signature;
                        SharePrefUtil.saveString(mContext, "user", new Gson().toJson(userBean));
                        edit();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
                inputDialog1.show();
                break;
            case R.id.llBirthday:
                selectBirthday();
                break;
            case R.id.llHeight:
                // Dialog index i maps back into heights. For example, i = 30 gives "170", which is
                // sent as height and shown as "170cm".
                new SingleChooseDialog().setItems(heights)
                        .setTitle("身高(cm)")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                height = heights.get(i);
                                tvHeight.setText(heights.get(i) + "cm");
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llEducation:
                new SingleChooseDialog().setItems(educations)
                        .setTitle("学历")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                // Education and marital status send the index, not the label, so
                                // picking index 2 posts "2".
                                education = i + "";
                                tvEducation.setText(educations.get(i));
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llMaritalStatus:
                new SingleChooseDialog().setItems(maritalStatuss)
                        .setTitle("婚姻状态")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                maritalStatus = i + "";
                                tvMaritalStatus.setText(maritalStatuss.get(i));
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llWeight:
                new SingleChooseDialog().setItems(weights)
                        .setTitle("体重(kg)")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                weight = weights.get(i);
                                tvWeight.setText(weights.get(i) + "kg");
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llJob:
                new SingleChooseDialog().setItems(jobs)
                        .setTitle("职业")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                // Job and income send the label text itself, unlike education and
                                // marital status.
                                job = jobs.get(i);
                                tvJob.setText(jobs.get(i));
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llIncome:
                new SingleChooseDialog().setItems(incomes)
                        .setTitle("月收入")
                        .setOnConfirmClick(new SingleChooseDialog.OnConfirmClick() {
                            @Override
                            public void onConform(int i) {
                                income = incomes.get(i);
                                tvIncome.setText(income );
                                edit();
                            }
                        }).show(getFragmentManager(), "menu");
                break;
            case R.id.llHead:
                // Runtime permissions exist from API 23 (M). Earlier versions open the picker
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions();
                } else {
                    selectImage();
                }


                break;
        }
    }

    private void checkPermissions() {
        // The request code must match @PermissionGrant on selectImage() and the case (1005) in the
        // permission proxy.
        MPermissions.requestPermissions(this, AppConsts.PMS_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    /**
     * Reached through the permission proxy when the request is granted, and called directly below
     * API 23.
     */
    @PermissionGrant(AppConsts.PMS_STORAGE)
    public void selectImage() {
        // Lets the user pick or shoot a single image, returned as soon as it is tapped. Images
        // above the minimumCompressSize threshold are compressed, then cropped to a fixed 1:1
        // frame that can be zoomed.
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .imageSpanCount(3)  
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .minimumCompressSize(100)
                .enableCrop(true)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .synOrAsy(true) 
                .forResult(REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches through the proxy. A grant calls
        // selectImage, and a denial does nothing.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

     
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is read as a picker result. With single selection only the first item is
        // used, and its crop output path is what gets encoded and uploaded.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!ListUtil.isEmpty(selectList)) {
                upload(BitmapUtil.imageToBase64(selectList.get(0).getCutPath()));
            }
        }
    }

    /**
     * Opens a date picker that runs from 60 years before the current year up to 18 years before,
     * ending on today's month and day. The confirmed date is formatted as yyyy-MM-dd, for example
     * "1995-06-20", then shown and saved.
     */
    private void selectBirthday() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();

        startDate.set(DateUtil.getYear() - 60, 1, 1);
        selectedDate.set(1990, 1, 1);
        endDate.set(DateUtil.getYear() - 18, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // Hides the soft keyboard so it does not cover the picker.
        KeyboardUtil.hideKeyboard(act);
        // Only the year, month and day columns are shown. Confirming sets the pending birthday and
        // saves straight away.
        TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthdayStr = DateUtil.formatDate(date.getTime(), "yyyy-MM-dd");
                tvBirthdayStr.setText(birthdayStr);
                edit();

            }
        }).setCancelColor(getResources().getColor(R.color.txt_lv1))


                .setRangDate(startDate, endDate)
                .setTextColorCenter(0xff998cf5)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(0xff998cf5)
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false});


        TimePickerView pickerView = builder.build();

        pickerView.show();
    }


}
