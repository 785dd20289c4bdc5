/*
 * Helpers shared by the order screen tests: log in as the seed user, copy seed orders into backend
 * state, click and idle the looper, read texts and toasts, and carry a payment through the channel
 * activity. State, user and order lookups all go through Backend.server(), so helpers see the same
 * data the screens load. await turns a timeout into an error that names the latest toast.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnevan.app.Backend;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.backend.BackendServer;
import com.jalnevan.backend.BackendState;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单类测试共用:以种子用户登录,复制种子订单,点击,读取提示,走支付渠道
 */
final class Shop {

    static final String MOBILE = "13800000001";
    /**
     * Shared by all tests in the process, so every copy gets a new suffix.
     */
    private static int copies;

    private Shop() {
    }

    /** 记录 EventBus 上发出的事件类型 */
    public static class Events {
        /**
         * Event types in the order they arrived.
         */
        final List<Integer> types = new ArrayList<>();

        /**
         * Subscribes on construction; close must be called or the instance stays registered.
         */
        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Event event) {
            types.add(event.getType());
        }

        void close() {
            EventBus.getDefault().unregister(this);
        }
    }

    static BackendState state() {
        return Backend.server().state();
    }

    static BackendState.User user() {
        // Looks the user up on each call, so it reflects the current state.
        return state().userByMobile(MOBILE);
    }

    /** 以种子用户登录 */
    static void login() {
        Backend.server();
        Screen.login(MOBILE, "123456");
    }

    /**
     * Linear search by showOrderId; returns null when there is none.
     */
    static BackendState.Order order(String showOrderId) {
        for (BackendState.Order o : state().orders) {
            if (o.showOrderId.equals(showOrderId)) return o;
        }
        return null;
    }

    /** 种子订单的一份新副本(新单号、给定状态),各测试互不影响 */
    static BackendState.Order copyOrder(String seedId, int status) {
        Gson gson = new Gson();
        // The JSON round trip makes a deep copy, so changes to the copy leave the seed order as it
        // was.
        BackendState.Order copy = gson.fromJson(gson.toJson(order(seedId)), BackendState.Order.class);
        // Example: seed G20261205001 as the third copy becomes T20261205001-3, which is apart from
        // every seed id.
        copy.showOrderId = "T" + seedId.substring(1) + "-" + (++copies);
        copy.status = status;
        copy.deleted = false;
        // Added to the server's list so that the app can load it by its new number.
        state().orders.add(copy);
        return copy;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs work the click posted before the caller checks results.
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** 防重复点击要求两次点击间隔 500ms */
    static void clickAfterPause(View view) {
        try {
            // Sleeps in real time, 100ms past the guard interval.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(view);
    }

    static String text(View root, int id) {
        // Throws a ClassCastException when the view is not a TextView, and a NullPointerException
        // when the id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** 页面上的金额写法 */
    static String yuan(BigDecimal money) {
        return "￥" + BackendServer.money(money);
    }

    /** 等待条件成立;超时时报出最后一条提示 */
    static void await(Backend.Condition condition) {
        try {
            Backend.await(condition);
        } catch (AssertionError e) {
            // Replaces the bare timeout with one naming the latest toast, which helps tell why the
            // wait failed.
            throw new AssertionError("timed out, last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** 等待本测试中出现该提示(之后别的提示可能已盖过它) */
    static void awaitToast(final String text) {
        // showedToast matches any toast shown during the test, not only the latest.
        await(() -> ShadowToast.showedToast(text));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 等待页面经 Utils.switchActivity 打开下一个页面 */
    static Intent awaitStarted() {
        // peek leaves the intent queued so that nextStarted can then take it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等待页面调起支付渠道,把渠道的回答交回页面 */
    static void answerPayment(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        // Waits for a started-for-result intent carrying the payment request code.
        await(() -> shadow.peekNextStartedActivityForResult() != null
                && shadow.peekNextStartedActivityForResult().requestCode == Pingpp.REQUEST_CODE_PAYMENT);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Builds the channel activity from that intent; it must have set a result by the end of
        // setup.
        PaymentActivity channel = open(PaymentActivity.class, started.intent);
        ShadowActivity channelShadow = shadowOf(channel);
        assertNotNull(channelShadow.getResultIntent());
        // Hands the channel's result code and intent back to the page, as onActivityResult would
        // receive them.
        shadow.receiveResult(started.intent, channelShadow.getResultCode(), channelShadow.getResultIntent());
        idle();
    }
}
