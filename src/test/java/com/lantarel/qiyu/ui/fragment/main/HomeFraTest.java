package com.lantarel.qiyu.ui.fragment.main;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.utils.HttpProxyCacheUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFraTest extends AppTestSupport {

    /** On first use two guide pages show, each with its voice clip from speak; page 1 waits for its clip. */
    @Test
    public void guidePagesPlayTheirVoiceClips() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600, 0);
        });
        MainActivity main = openMain(signUp("13700080801"));
        ViewGroup content = main.findViewById(android.R.id.content);
        ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View page1 = layer.getChildAt(0);
        assertTrue(text(page1).contains("听完语音后点击继续"));
        idleUntil(() -> played.size() == 1);
        page1.performClick(); // the clip is still playing
        assertEquals(page1, layer.getChildAt(0));

        idleFor(1000);
        page1.performClick();
        assertTrue(text(layer.getChildAt(0)).contains("视频后双方都愿意就成为好友"));
        idleUntil(() -> played.size() == 2);
        assertTrue(isClip(played.get(0), "引导1"));
        assertTrue(isClip(played.get(1), "引导2"));
        layer.performClick();
        assertNull(layer.getParent());
    }

    /** A guide clip the player can't open lets page 1 go on, as the clip's end does. */
    @Test
    public void guideGoesOnWithoutItsClip() throws Exception {
        List<DataSource> tried = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tried.add(source);
            return null; // unknown to the player: setDataSource throws
        });
        MainActivity main = openMain(signUp("13700080802"));
        ViewGroup content = main.findViewById(android.R.id.content);
        ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View page1 = layer.getChildAt(0);
        idleUntil(() -> tried.size() == 1);
        page1.performClick();
        assertTrue(text(layer.getChildAt(0)).contains("视频后双方都愿意就成为好友"));
    }

    /**
     * Join shows the countdown and the day's remaining count and polls; a second tap is refused;
     * cancel ends it; two users who joined are paired and each one's app opens the chat the event names.
     */
    @Test
    public void joinCancelAndPairOpenChats() throws Exception {
        ServerAccount partner = signUp("13700080901");
        ServerAccount me = signUp("13700080902");
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        partner.join();
        partner.post("cancel");

        MainActivity main = openMain(me);
        View home = tagged(main, "home").getView();
        TextView hint = home.findViewById(R.id.tvHint);
        home.findViewById(R.id.flYj).performClick();
        idleUntil(() -> hint.getText().toString().equals("今日还剩9次"));
        assertEquals("今日还剩9次", hint.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMatching).getVisibility());
        TextView second = home.findViewById(R.id.tvSecond);
        int left = Integer.parseInt(second.getText().toString().replace("s", ""));
        idleFor(5000);
        assertEquals((left - 5) + "s", second.getText().toString());
        home.findViewById(R.id.flYj).performClick();
        assertEquals("已经在匹配中，不能重复匹配哦！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tvCancel).performClick();
        idleUntil(() -> hint.getText().toString().equals("一天的美好都从遇见开始"));
        assertEquals(View.GONE, home.findViewById(R.id.llMatching).getVisibility());

        home.findViewById(R.id.flYj).performClick();
        idleUntil(() -> hint.getText().toString().equals("今日还剩8次"));
        partner.post("join");
        assertEquals(partner.id, chatWith());

        // The partner's app, opened on this device: its poll after IM sign-in finds the pairing.
        openMain(partner);
        assertEquals(me.id, chatWith());
    }

    /** After an earlier match has opened its chat, the pairing of an accepted invitation still opens its own. */
    @Test
    public void acceptedInvitationAfterEarlierMatchOpensChat() throws Exception {
        ServerAccount me = signUp("13700080911");
        ServerAccount partner = signUp("13700080912");
        ServerAccount inviter = signUp("13700080913");
        do {
            me.post("join");
            partner.post("join");
        } while (!partner.id.equals(me.lastMatcher().get("target").getAsString()));
        MainActivity main = openMain(me);
        assertEquals(partner.id, chatWith());
        partner.post("vote1", "agree", "0");
        assertEquals("VIDEO_FAIL", me.lastMatcher().get("event").getAsString());

        click(invitedBy(main, inviter), R.id.tvAccept);
        assertEquals(inviter.id, chatWith());
    }

    /** The partner of the chat the app starts next. */
    private static String chatWith() throws InterruptedException {
        return ((ChatInfo) started(ChatActivity.class).getSerializableExtra("chatInfo")).getId();
    }

    /** The played source is the tag's clip from speak: its address, or its cached copy once downloaded. */
    private static boolean isClip(DataSource played, String tag) throws Exception {
        String url = System.getProperty("qiyu.server") + "voice/" + URLEncoder.encode(tag, "UTF-8") + ".wav";
        idleUntil(() -> HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url).startsWith("file:"));
        return played.equals(DataSource.toDataSource(url))
                || played.equals(DataSource.toDataSource(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url)));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
