/*
 * An order page that changes nothing about OrderFragment's behaviour.
 */
package com.jalnevan.app.mine.ui.fragment;

public class DeliveryFragment extends OrderFragment {
}
