package com.jalnevan.app.mine.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnevan.app.Backend;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Md5Utils;
import com.jalnevan.backend.BackendState;
import com.pingplusplus.android.PaymentActivity;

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
    private static int copies;

    private Shop() {
    }

    /** 记录 EventBus 上发出的事件类型 */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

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
        return state().userByMobile(MOBILE);
    }

    /** 以种子用户登录(同登录页保存的内容) */
    static void login() {
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        User user = App.getInstance().getUser_2();
        user.setClientInfoOrJson(new ClientInfoModel());
        LoginModel model = new LoginModel();
        model.setLoginType(1);
        model.setUserName(MOBILE);
        model.setPassword(Md5Utils.md5("123456"));
        Backend.Result<LoginResponse> result = new Backend.Result<>();
        API.login(app, model, result);
        LoginResponse response = result.ok();
        user.storeAccessToken(response.getData().getAccessToken());
        user.storeUserToken(response.getData().getUserToken());
        user.setLogin(true);
        user.setPhone(MOBILE);
    }

    static BackendState.Order order(String showOrderId) {
        for (BackendState.Order o : state().orders) {
            if (o.showOrderId.equals(showOrderId)) return o;
        }
        return null;
    }

    /** 种子订单的一份新副本(新单号、给定状态),各测试互不影响 */
    static BackendState.Order copyOrder(String seedId, int status) {
        Gson gson = new Gson();
        BackendState.Order copy = gson.fromJson(gson.toJson(order(seedId)), BackendState.Order.class);
        copy.showOrderId = "T" + seedId.substring(1) + "-" + (++copies);
        copy.status = status;
        state().orders.add(copy);
        return copy;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** 防重复点击要求两次点击间隔 500ms */
    static void clickAfterPause(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(view);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void awaitToast(final String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等待页面调起支付渠道,把渠道的回答交回页面 */
    static void answerPayment(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Backend.await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        PaymentActivity channel = open(PaymentActivity.class, started[0].intent);
        ShadowActivity channelShadow = shadowOf(channel);
        assertNotNull(channelShadow.getResultIntent());
        shadow.receiveResult(started[0].intent, channelShadow.getResultCode(), channelShadow.getResultIntent());
        idle();
    }
}
