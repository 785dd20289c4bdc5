/*
 * A wrapping FlexboxLayout of theme tiles that rebuilds its children from a list of ThemeFeedVo
 * each time setFeedList runs. Each non-null item becomes a FeedRelativeLayout that shows the
 * item's image URL and title. Every tile has a fixed width of R.dimen.w120, a bottom margin of
 * R.dimen.h40 and a left margin chosen by its position. A tile gets the caller's click listener
 * only when one is given.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexWrap;
import com.jalnevan.app.api.vo.ThemeFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.services.callback.FeedClickListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class ThemeFlexBoxLayout extends FlexboxLayout {


    public ThemeFlexBoxLayout(Context context) {
        this(context, null);
    }

    public ThemeFlexBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFlexBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // wrap items onto new lines, lines packed at the start
        setFlexWrap(FlexWrap.WRAP);
        setAlignContent(AlignContent.FLEX_START);


    }

    /**
     * feedList must not be null, since size() is called on it directly. A null listener leaves
     * tiles without a click handler from here.
     */
    public void setFeedList(List<ThemeFeedVo> feedList, final FeedClickListener feedClickListener) {
        removeAllViews();

        for (int i = 0; i < feedList.size(); i++) {
            final ThemeFeedVo themeFeedVo = feedList.get(i);
            FeedRelativeLayout feedView = new FeedRelativeLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.w120), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Position is counted from the children actually added, not from the list index. Tiles
            // 0, 4, 8 and so on get the w50 left margin and the rest get w56; with five items,
            // tiles 0 and 4 get w50 and tiles 1 to 3 get w56.
            if (getChildCount() % 4 == 0) {
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.w50),
                        0, 0, getResources().getDimensionPixelOffset(R.dimen.h40));
            } else {
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.w56),
                        0, 0, getResources().getDimensionPixelOffset(R.dimen.h40));
            }
            feedView.setLayoutParams(layoutParams);

            // A null item is dropped after its view and params are built, so it adds no child and
            // the next tile takes its slot in the margin pattern.
            if (themeFeedVo == null) {
                continue;
            }
            String imgUrl = themeFeedVo.getImgUrl();
            String title = themeFeedVo.getTitle();
            feedView.setFeedImage(imgUrl);
            feedView.setFeedName(title);

            if (feedClickListener != null) {
                feedView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands back the tile view and the item captured for this iteration.
                        feedClickListener.onClick(v, themeFeedVo);
                    }
                });
            }

            this.addView(feedView);

        }

    }
}
