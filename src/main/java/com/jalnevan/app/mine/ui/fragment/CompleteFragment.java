/*
 * An order page that keeps OrderFragment's behaviour without adding anything.
 */
package com.jalnevan.app.mine.ui.fragment;

public class CompleteFragment extends OrderFragment {
}
