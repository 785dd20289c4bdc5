/*
 * Test helpers that sign a user in through the app's API and store the same user state the login
 * screen does, plus helpers that read and click a view tree by its visible text. login and
 * registerAndLogin block on Backend.Result until the server answers. layout gives a tree a fixed,
 * tall size so lists create their rows, and texts, find, row and click then search the tree depth
 * first.
 */
package com.jalnevan.app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.model.RegisterModel;
import com.jalnevan.app.api.response.GetVerifyCodeResponse;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Md5Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用:登录、排布界面、读取和点击界面上的文字
 */
public final class Screen {

    private Screen() {
    }

    /** 用种子用户登录,保存的内容同登录界面 */
    public static void login(String mobile, String password) {
        User user = App.getInstance().getCurrentUser();
        user.setClientInfoOrJson(new ClientInfoModel());
        LoginModel model = new LoginModel();
        model.setLoginType(1);
        model.setUserName(mobile);
        // The password is sent as its MD5 hash rather than in plain text.
        model.setPassword(Md5Utils.md5(password));
        Backend.Result<LoginResponse> result = new Backend.Result<>();
        API.login(RuntimeEnvironment.getApplication(), model, result);
        // ok blocks until the response arrives and fails the test on an error, so the tokens and
        // login flag are only stored after a successful login.
        LoginResponse response = result.ok();
        user.storeAccessToken(response.getData().getAccessToken());
        user.storeUserToken(response.getData().getUserToken());
        user.setLogin(true);
        user.setPhone(mobile);
    }

    /** 用短信验证码注册一个新用户并登录(测试之间互不影响的数据放在新用户下) */
    public static void registerAndLogin(String mobile) {
        App.getInstance().getCurrentUser().setClientInfoOrJson(new ClientInfoModel());
        Backend.Result<GetVerifyCodeResponse> code = new Backend.Result<>();
        API.getVerifyCode(RuntimeEnvironment.getApplication(), 1, mobile, code);
        RegisterModel model = new RegisterModel();
        model.setType(1);
        model.setMobile(mobile);
        // code.ok() waits for the verification-code response, so code.data is already filled when
        // the next line reads it.
        model.setTempToken(code.ok().getData().getTempToken());
        // The code is every digit in the message joined together; for example, "code 4821, valid 5
        // min" gives "48215", so this relies on the message holding no other digits.
        model.setVerificationCode(code.data.getMsg().replaceAll("\\D", ""));
        model.setPassword(Md5Utils.md5("123456"));
        Backend.Result<LoginResponse> registered = new Backend.Result<>();
        API.register(RuntimeEnvironment.getApplication(), model, registered);
        registered.ok();
        // Registration and this login use the same fixed password, so the login matches the
        // account just created.
        login(mobile, "123456");
    }

    /** 最近一次提示的文字(ToastHint 经主线程发出) */
    public static String toast() {
        // The main looper is idled first, so any toast posted to it has been shown before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** 按给定大小排布(足够高,列表的条目都会建出来) */
    public static void layout(View view) {
        // EXACTLY 480 by 8000 px gives every view a definite size, and the tall height lets list
        // views bind many rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
    }

    /** 界面上所有可见的文字 */
    public static List<String> texts(View view) {
        return texts(view, View.NO_ID);
    }

    /** 界面上该 id 的控件(NO_ID 为全部)可见的文字 */
    public static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, including children that are
        // themselves visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are collected depth first, in child-index order.
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** 显示该文字的控件 */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts, and the first match in depth-first order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 界面上第一个该类型的控件 */
    public static <T extends View> T first(View view, Class<T> type) {
        // Unlike find, this search ignores visibility.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 列表里显示该文字的那一行 */
    public static View row(ViewGroup list, String text) {
        View view = find(list, text);
        assertNotNull("no row shows " + text, view);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** 点击显示该文字的条目(向上找到第一个有点击监听的控件) */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
