package com.lantarel.qiyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.activity.UserHomeAct;
import com.lantarel.qiyu.ui.fragment.main.MineFra;
import com.lantarel.qiyu.view.UserDoDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.trtc.TRTCCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once per sandbox and points Url at it before Url is loaded; after each test
 * leaves the process-wide state as a new process would start. The steps the tests share: screens
 * opened as the app opens them, the main looper run while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;
    /** The app's own HTTP client while failing() has put another in its place. */
    private static OkHttpClient appHttp;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("qiyu.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /**
     * Robolectric keeps the JVM's statics: replies still on their way are dropped (with the main
     * looper's queue), and what a new process starts without is cleared: the default EventBus (screens
     * the tests leave open stay on it), this device's side of the IM and push stand-ins, the call SDK's
     * instance, the picker's last open (it ignores another within 800 ms).
     */
    @After
    public void endProcess() throws InterruptedException {
        if (appHttp != null) {
            ReflectionHelpers.setField(OkHttpHelper.getInstance(), "mHttpClient", appHttp);
            appHttp = null;
        }
        OkHttpClient http = ReflectionHelpers.getField(OkHttpHelper.getInstance(), "mHttpClient");
        http.dispatcher().cancelAll();
        for (int i = 0; i < 100 && inFlight() > 0; i++) {
            Thread.sleep(50);
        }
        if (GlobalBeans.getSelf() != null) {
            GlobalBeans.getSelf().onTerminate();
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(JPushInterface.class, "alias", null);
        ReflectionHelpers.setStaticField(JPushInterface.class, "appContext", null);
        ReflectionHelpers.setField(V2TIMManager.getInstance(), "loginUser", null);
        ReflectionHelpers.setField(V2TIMManager.getConversationManager(), "listener", null);
        ReflectionHelpers.<List<?>>getField(V2TIMManager.getMessageManager(), "listeners")
                .removeIf(l -> l.getClass().getEnclosingClass() == ChatLayout.class);
        ReflectionHelpers.<List<?>>getStaticField(TUIKit.class, "listeners").clear();
        ReflectionHelpers.<List<?>>getField(ConversationManagerKit.getInstance(), "watchers").clear();
        TRTCCloud.destroySharedInstance();
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /**
     * The app's first `times` requests to the endpoint fail, with this HTTP status or, with 0, as
     * without a connection; the others reach the server. Returns the count of its requests there.
     */
    protected static AtomicInteger failing(String endpoint, int status, int times) {
        OkHttpClient http = ReflectionHelpers.getField(OkHttpHelper.getInstance(), "mHttpClient");
        appHttp = appHttp != null ? appHttp : http;
        AtomicInteger requests = new AtomicInteger();
        ReflectionHelpers.setField(OkHttpHelper.getInstance(), "mHttpClient", http.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/" + endpoint) || requests.incrementAndGet() > times) {
                return chain.proceed(chain.request());
            }
            if (status == 0) {
                throw new IOException("no connection");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status)
                    .message("failed").body(ResponseBody.create(null, "")).build();
        }).build());
        return requests;
    }

    /**
     * Runs the main looper until the condition holds, while the server answers on its threads.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The app's requests sent and not yet answered. */
    private static int inFlight() {
        OkHttpClient http = ReflectionHelpers.getField(OkHttpHelper.getInstance(), "mHttpClient");
        return http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount();
    }

    /** Runs the main looper until each request the app has sent is answered and handled. */
    protected static void answered() throws InterruptedException {
        idleUntil(() -> inFlight() == 0);
    }

    /** idleUntil, letting delayed posts run too (300 ms a step); the condition must hold then. */
    protected static void settle(BooleanSupplier condition) throws InterruptedException {
        idleUntil(() -> {
            idleFor(300);
            return condition.getAsBoolean();
        });
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper's posts due within this time, moving the clock on. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tagged(FragmentActivity screen, String tag) {
        return (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    /** The screen started with the intent (null: a plain one), resumed and visible. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen the app starts next, which must be of this class. */
    protected static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static FragmentHostAct host(Intent intent) {
        return open(FragmentHostAct.class, intent);
    }

    /** FragmentHostAct showing the fragment, started with the intent ActivitySwitcher builds. */
    protected static FragmentHostAct host(Class<? extends Fragment> cls, Bundle bundle) {
        ActivitySwitcher.startFragment(app(), cls, bundle);
        return host(shadowOf(app()).getNextStartedActivity());
    }

    protected static Fragment shown(FragmentHostAct host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** MainActivity as the login screens leave the user, once its IM sign-in is done. */
    protected static MainActivity openMain(ServerAccount me) throws InterruptedException {
        me.signIn();
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()));
        return main;
    }

    protected static View tab(MainActivity main, int index) {
        return ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index);
    }

    /** The unread count on tab 1, or "" while hidden. */
    protected static String badge(MainActivity main) {
        View count = tab(main, 1).findViewById(R.id.msg_total_unread);
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    /** The conversations of the user signed in to IM here, the latest first, once there are any. */
    protected static List<V2TIMConversation> conversations() throws InterruptedException {
        List<V2TIMConversation> list = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                list.addAll(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idleUntil(() -> !list.isEmpty());
        return list;
    }

    /** openMain on tab 1 (XcFra: 聊天, 找回缘分). */
    protected static MainActivity openTab1(ServerAccount me) throws InterruptedException {
        MainActivity main = openMain(me);
        tab(main, 1).performClick();
        for (int i = 0; i < 20 && (page(main, 1) == null || page(main, 1).getView() == null); i++) {
            idleFor(100); // XcFra makes its pages after 500 ms
        }
        return main;
    }

    /** A page of tab 1, held by XcFra's child manager; null before XcFra is added. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(MainActivity main, int index) {
        Fragment xc = tagged(main, "shop");
        return xc == null ? null : (T) xc.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    protected static RecyclerView chatList(MainActivity main) {
        return page(main, 0).getView().findViewById(R.id.recyclerView);
    }

    /** Tab 2, my page. */
    protected static MineFra mineTab(MainActivity main) throws InterruptedException {
        tab(main, 2).performClick();
        settle(() -> tagged(main, "mine") != null);
        return tagged(main, "mine");
    }

    protected static MineFra openMine(ServerAccount me) throws InterruptedException {
        return mineTab(openMain(me));
    }

    /** Taps an entry of my page and starts the fragment screen it asks for. */
    protected static FragmentHostAct openFromMine(MineFra mine, int viewId) throws InterruptedException {
        mine.getView().findViewById(viewId).performClick();
        FragmentHostAct host = host(shadowOf(mine.requireActivity()).getNextStartedActivity());
        settle(() -> true);
        return host;
    }

    /** Turns the wheel of the open "menu" dialog to its last row and confirms. */
    protected static void chooseLast(FragmentHostAct host, int wheelId) throws InterruptedException {
        settle(() -> tagged(host, "menu") != null);
        View menu = tagged(host, "menu").getView();
        View wheel = menu.findViewById(wheelId);
        float y = wheel.getHeight() / 2f + 100000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        menu.findViewById(R.id.tvNext).performClick();
        settle(() -> tagged(host, "menu") == null);
    }

    /** The file, holding the picture ServerAccount.PNG. */
    protected static File png(File file) throws Exception {
        Files.write(file.toPath(), Base64.getDecoder().decode(ServerAccount.PNG));
        return file;
    }

    /** Grants the picker's permissions, taps, and hands the picker's result back as PictureSelector does. */
    protected static void pick(FragmentHostAct host, Runnable tap) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap.run();
        LocalMedia media = new LocalMedia();
        media.setCutPath(png(File.createTempFile("crop", ".png")).getPath());
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(List.of(media))));
    }

    /** The inviter joins while nobody waits, which invites the user of main; returns the card shown there. */
    protected static DialogFragment invitedBy(MainActivity main, ServerAccount inviter) throws InterruptedException {
        inviter.join();
        idleUntil(() -> tagged(main, "tag") instanceof DialogFragment
                && ((DialogFragment) tagged(main, "tag")).getDialog() != null);
        DialogFragment card = tagged(main, "tag");
        assertEquals(inviter.nickName, text(card.getDialog().getWindow().getDecorView(), R.id.tvNickName));
        return card;
    }

    /** Home, signed in as `a` (IM and push too), polls the match with `b` and opens the timed chat. */
    protected static ActivityController<ChatActivity> matchedChat(ServerAccount a, ServerAccount b) throws Exception {
        a.matchWith(b);
        openMain(a);
        return Robolectric.buildActivity(ChatActivity.class, started(ChatActivity.class)).setup();
    }

    /** Runs the countdown out until the vote dialog shows; a second later it is locked. */
    protected static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> type) {
        for (int i = 0; i < 600 && !type.isInstance(tagged(screen, "menu")); i++) {
            idleFor(1000);
        }
        idleFor(1000);
        return type.cast(tagged(screen, "menu"));
    }

    /** The profile screen of the user, as the app opens it. */
    protected static UserHomeAct profile(String id) {
        return open(UserHomeAct.class, new Intent(app(), UserHomeAct.class).putExtra("id", id));
    }

    /** Taps the profile's "more" button and this item of the menu it shows. */
    protected static void moreMenu(UserHomeAct home, int item) throws InterruptedException {
        home.findViewById(R.id.ivMore).performClick();
        idleUntil(() -> tagged(home, "menu") != null);
        UserDoDialog menu = tagged(home, "menu");
        click(menu, item);
    }
}
