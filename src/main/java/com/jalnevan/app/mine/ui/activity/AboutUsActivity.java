/*
 * Shows an about screen under the shared toolbar, filling two text views from format string
 * resources.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.mine.R;

public class AboutUsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_us);
        // initView must run after setContentView, since findViewById only finds views in the
        // inflated layout.
        initView();
    }

    private void initView() {
        TextView aboutTextView = (TextView) findViewById(R.id.tv_about1);
        TextView aboutTextView2 = (TextView) findViewById(R.id.tv_about2);
        // Both about texts get the same whitespace string as their format argument.
        aboutTextView.setText(getString(R.string.about1, " 　　"));
        aboutTextView2.setText(getString(R.string.about2, " 　　"));
    }
}
