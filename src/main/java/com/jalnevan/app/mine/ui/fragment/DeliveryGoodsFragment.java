/*
 * An order page that inherits everything unchanged from OrderFragment.
 */
package com.jalnevan.app.mine.ui.fragment;

public class DeliveryGoodsFragment extends OrderFragment {
}
