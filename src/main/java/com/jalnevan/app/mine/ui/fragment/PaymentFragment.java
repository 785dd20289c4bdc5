package com.jalnevan.app.mine.ui.fragment;

/**
 * 待付款
 */

public class PaymentFragment extends OrderFragment {
}
