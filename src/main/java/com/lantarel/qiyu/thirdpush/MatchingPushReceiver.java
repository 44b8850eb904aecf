package com.lantarel.qiyu.thirdpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lantarel.qiyu.bean.LastMatcherResultBean.MessageBean.LastMatcherBean;
import com.lantarel.qiyu.event.MatchingEvent;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push service's custom messages (registered in the manifest). A message is a step of
 * matching in the same JSON as matcherInfo's lastMatcher, {event, target, secondAgo}, and is posted
 * on the bus as a MatchingEvent for the screens that subscribe to it. Other messages are ignored.
 */
public class MatchingPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LastMatcherBean bean;
        try {
            bean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), LastMatcherBean.class);
        } catch (JsonParseException e) {
            return;
        }
        if (bean != null && bean.getEvent() != null) {
            EventBus.getDefault().post(new MatchingEvent(bean.getTarget(), bean.getEvent(), bean.getSecondAgo()));
        }
    }
}
