/*
 * Builds a white, vertical list of CurrencyFeed rows straight into this LinearLayout from a list
 * of CommonFeedVo. The constructor sets only layout params, orientation and background; unlike the
 * content list it inflates no header, so the rows are its only children. setCurrencyFeedList
 * clears and repopulates them, copying image URL, title and description into each row and routing
 * clicks to the caller's CurrencyFeedClickListener.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnevan.app.api.vo.CommonFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.callback.CurrencyFeedClickListener;

import java.util.List;

public class CurrencyFeedList extends LinearLayout {

    private Context context;

    public CurrencyFeedList(Context context) {
        this(context, null);
    }

    public CurrencyFeedList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrencyFeedList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for building rows later in setCurrencyFeedList.
        this.context = context;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,getResources().getDimensionPixelOffset(R.dimen.h60));
        setLayoutParams(params);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * A null or empty list returns without touching the view, so rows from an earlier call remain
     * visible.
     */
    public void setCurrencyFeedList(List<CommonFeedVo> currencyFeedList, final CurrencyFeedClickListener listener) {
        if(currencyFeedList != null && currencyFeedList.size() > 0) {
            // Clearing this view itself removes every earlier row, since no other children exist.
            this.removeAllViews();
            for(int i=0; i<currencyFeedList.size(); i++) {
                final CommonFeedVo commonFeedVo = currencyFeedList.get(i);
                // Null entries are skipped, so row count can be smaller than the list size.
                if(commonFeedVo != null) {
                    CurrencyFeed currencyFeed = new CurrencyFeed(context);
                    String imgUrl = commonFeedVo.getImgUrl();
                    String description = commonFeedVo.getDescription();
                    String title = commonFeedVo.getTitle();
                    currencyFeed.setFeedImage(imgUrl);
                    currencyFeed.setFeedTitle(title);
                    currencyFeed.setFeedSubTitle(description);
                    // Without a listener the rows are added with no click handler.
                    if(listener != null) {
                        currencyFeed.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each handler captures its own final item, so a click reports the
                                // data behind that specific row.
                                listener.onClickListener(v, commonFeedVo);
                            }
                        });
                    }
                   this.addView(currencyFeed);
                }
            }
        }
    }
}
