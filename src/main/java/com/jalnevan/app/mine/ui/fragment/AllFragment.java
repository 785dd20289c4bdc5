/*
 * An order page that inherits all of its behaviour unchanged from OrderFragment.
 */
package com.jalnevan.app.mine.ui.fragment;

public class AllFragment extends OrderFragment {
}
