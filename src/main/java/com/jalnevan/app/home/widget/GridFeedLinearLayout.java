/*
 * Lays out a themed feed section as a vertical LinearLayout: a title TextView followed by a
 * ThemeFlexBoxLayout that receives the whole item list. setFeedList is the single entry point; it
 * hides the section when there is nothing to show and otherwise rebuilds both children from
 * scratch, passing the click listener through unchanged.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ThemeFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.services.callback.FeedClickListener;

import java.util.List;

public class GridFeedLinearLayout extends LinearLayout {
    private Context context;

    public GridFeedLinearLayout(Context context) {
        this(context, null);
    }

    public GridFeedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridFeedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The bottom margin of dimen h60 spaces this section from the one below; no background is
        // set, unlike the other feed lists.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.h60));
        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);

    }

    public void setFeedList(List<ThemeFeedVo> feedList, String feedTitle, FeedClickListener feedClickListener) {
        // Null or empty input sets GONE, so the section takes no space; its earlier children stay
        // attached but hidden.
        if (feedList == null || feedList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Removing all children first means repeated calls replace the title and grid instead
            // of stacking new copies.
            this.removeAllViews();
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Left margin w52 indents the title and bottom margin h40 separates it from the grid.
            tvParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.w52), 0, 0, getResources().getDimensionPixelOffset(R.dimen.h40));
            tv.setLayoutParams(tvParams);
            tv.setTextColor(0xff544014);
            // The size is read as a pixel dimension and applied in COMPLEX_UNIT_PX, so the title
            // does not follow the user's font scale as an sp size would.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.w24));
            tv.setText(feedTitle);
            this.addView(tv);

            // A new flex layout is created on each call and given the full list, so item layout
            // and click wiring happen inside ThemeFlexBoxLayout.
            ThemeFlexBoxLayout themeFlexBoxLayout = new ThemeFlexBoxLayout(context);
            themeFlexBoxLayout.setFeedList(feedList, feedClickListener);
            this.addView(themeFlexBoxLayout);
        }
    }

}
