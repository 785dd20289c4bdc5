/*
 * Shows the user's orders under five tabs (all, awaiting payment, awaiting shipment, awaiting
 * receipt, completed), each tab being a fragment placed in fl_order_content. initData picks the
 * starting tab from the "skipKey" intent extra and then wires the tab clicks. Every tab change
 * goes through selectTab, which recolours the labels, shows the one underline belonging to that
 * tab, toggles the reminder text and swaps in the matching fragment with an order-state string.
 * finish posts an ExitLoginEvent.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.api.event.ExitLoginEvent;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.fragment.AllFragment;
import com.jalnevan.app.mine.ui.fragment.CompleteFragment;
import com.jalnevan.app.mine.ui.fragment.DeliveryFragment;
import com.jalnevan.app.mine.ui.fragment.DeliveryGoodsFragment;
import com.jalnevan.app.mine.ui.fragment.PaymentFragment;
import com.jalnevan.app.services.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */

public class MineOrderActivity extends ToolbarActivity implements View.OnClickListener {


    /**
     * Tab labels. After selectTab the selected one is 0xFFDB5C5C and the rest are 0xFF9B9B9B.
     */
    private TextView tabAll;
    private TextView tabSendDelivery;
    private TextView tabTakeDelivery;
    private TextView tabComplete;
    private TextView tabPay;
    private TextView friendlyReminder;

    /**
     * Underlines for the tabs all, pay, send, take and complete, in that order. selectTab leaves
     * exactly one of them visible.
     */
    private View line;
    private View line2;
    private View line3;
    private View line4;
    private View line5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        setTitle(R.string.mine_order);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tabAll = (TextView) findViewById(R.id.tv_menu_all);
        tabPay = (TextView) findViewById(R.id.tv_menu_pay);
        tabSendDelivery = (TextView) findViewById(R.id.tv_menu_send_delivery);
        tabTakeDelivery = (TextView) findViewById(R.id.tv_menu_toke_delivery);
        tabComplete = (TextView) findViewById(R.id.tv_menu_complete);
        friendlyReminder = (TextView) findViewById(R.id.tv_friendly_reminder);

        line = findViewById(R.id.view_line);
        line2 = findViewById(R.id.view_line2);
        line3 = findViewById(R.id.view_line3);
        line4 = findViewById(R.id.view_line4);
        line5 = findViewById(R.id.view_line5);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The value is -1 when the extra is absent. Any value that matches none of the four named
        // cases opens the all-orders tab.
        int skipType = getIntent().getIntExtra("skipKey", -1);
        // The starting tab is shown before the click listeners are attached, so it does not depend
        // on them.
        selectTab(skipType);

        tabAll.setOnClickListener(this);
        tabPay.setOnClickListener(this);
        tabSendDelivery.setOnClickListener(this);
        tabTakeDelivery.setOnClickListener(this);
        tabComplete.setOnClickListener(this);
    }

    private void initEvent() {

    }

    /**
     * Each tab maps to its type constant, so a click and a "skipKey" extra with the same constant
     * produce the same state.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_menu_all) {
            //全部
            selectTab(Constants.MineOrderSkipType.ALL_ORDER_TYPE);
        } else if (viewId == R.id.tv_menu_pay) {
            //待支付
            selectTab(Constants.MineOrderSkipType.PAYMENT_TYPE);
        } else if (viewId == R.id.tv_menu_send_delivery) {
            //待发货
            selectTab(Constants.MineOrderSkipType.GOODS_TYPE);
        } else if (viewId == R.id.tv_menu_toke_delivery) {
            //待收货
            selectTab(Constants.MineOrderSkipType.TAKE_DELIVERY_TYPE);
        } else if (viewId == R.id.tv_menu_complete) {
            //已完成
            selectTab(Constants.MineOrderSkipType.COMPLETE_TYPE);
        }
    }

    public void selectTab(int tab) {
        // Every case sets all five colours and all five underlines, so nothing from the previously
        // selected tab carries over.
        switch (tab) {
            //待付款
            case Constants.MineOrderSkipType.PAYMENT_TYPE:
                tabPay.setTextColor(0xFFDB5C5C);
                tabAll.setTextColor(0xFF9B9B9B);
                tabSendDelivery.setTextColor(0xFF9B9B9B);
                tabTakeDelivery.setTextColor(0xFF9B9B9B);
                tabComplete.setTextColor(0xFF9B9B9B);
                friendlyReminder.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                // Each tab passes its own state string: "1" here, then "3", "5" and "6" in the
                // following cases, and null for all orders.
                showFragment(PaymentFragment.class, "1");
                break;
            //待发货
            case Constants.MineOrderSkipType.GOODS_TYPE:
                tabPay.setTextColor(0xFF9B9B9B);
                tabAll.setTextColor(0xFF9B9B9B);
                tabSendDelivery.setTextColor(0xFFDB5C5C);
                tabTakeDelivery.setTextColor(0xFF9B9B9B);
                tabComplete.setTextColor(0xFF9B9B9B);
                friendlyReminder.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                showFragment(DeliveryFragment.class, "3");
                break;
            //待收货
            case Constants.MineOrderSkipType.TAKE_DELIVERY_TYPE:
                tabPay.setTextColor(0xFF9B9B9B);
                tabAll.setTextColor(0xFF9B9B9B);
                tabSendDelivery.setTextColor(0xFF9B9B9B);
                tabTakeDelivery.setTextColor(0xFFDB5C5C);
                tabComplete.setTextColor(0xFF9B9B9B);
                friendlyReminder.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.GONE);
                showFragment(DeliveryGoodsFragment.class, "5");

                break;
            //已完成
            case Constants.MineOrderSkipType.COMPLETE_TYPE:
                tabPay.setTextColor(0xFF9B9B9B);
                tabAll.setTextColor(0xFF9B9B9B);
                tabSendDelivery.setTextColor(0xFF9B9B9B);
                tabTakeDelivery.setTextColor(0xFF9B9B9B);
                tabComplete.setTextColor(0xFFDB5C5C);
                // The completed tab is the only one that hides the reminder text.
                friendlyReminder.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                showFragment(CompleteFragment.class, "6");
                break;
            //全部
            default:
                tabAll.setTextColor(0xFFDB5C5C);
                tabPay.setTextColor(0xFF9B9B9B);
                tabSendDelivery.setTextColor(0xFF9B9B9B);
                tabTakeDelivery.setTextColor(0xFF9B9B9B);
                tabComplete.setTextColor(0xFF9B9B9B);
                line.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                friendlyReminder.setVisibility(View.VISIBLE);
                // The all-orders tab still gets a bundle, but its state value is null.
                showFragment(AllFragment.class, null);
                break;
        }
    }


    /**
     * 利用bundle来传递订单状态
     */
    private Fragment showFragment(Class<? extends Fragment> fragmentClass, String orderState) {
        // The state string goes under the key "mineOrderState". The inherited three-argument
        // showFragment places the fragment in fl_order_content and returns it.
        Bundle bundle = new Bundle();
        bundle.putString("mineOrderState", orderState);
        return showFragment(fragmentClass, R.id.fl_order_content, bundle);
    }

    /**
     * 关闭页面时发送 ExitLoginEvent 事件
     */
    @Override
    public void finish() {
        // The event is posted on every call to finish, after the superclass has started closing
        // the activity.
        super.finish();
        EventBus.getDefault().post(new ExitLoginEvent(ExitLoginEvent.EXIT_LOGIN_TYPE));

    }
}
