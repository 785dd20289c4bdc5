/*
 * Inflates a freight row into this RelativeLayout and exposes setters for its label and amount
 * text. The amount shows either a free-postage string or a formatted money string, each with its
 * own fixed text colour, and a null amount clears it.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.services.R;

import java.math.BigDecimal;

/**
 * @Descrip: 物流布局
 */

public class FreightLayout extends RelativeLayout {
    private TextView money, fullString;

    public FreightLayout(Context context) {
        this(context, null);
    }

    public FreightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflating into this makes the row's views children of the layout, so the findViewById
        // calls below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_freight, this);
        fullString = (TextView) view.findViewById(R.id.freight_fullString);
        money = (TextView) view.findViewById(R.id.freight_money);
    }

    public void setFullString(String fullStr) {
        fullString.setText(fullStr);
    }

    /**
     * isPostage is checked only when bigDecimal is non-null; a null amount blanks the text but
     * keeps the previous colour.
     */
    public void setFreightMoney(BigDecimal bigDecimal, boolean isPostage) {
        if (bigDecimal != null) {
            if (isPostage) {
                money.setTextColor(0xffe83823);
                money.setText(R.string.exemption_from_postage);
            } else {
                money.setTextColor(0xff191919);
                money.setText(getContext().getString(R.string.money, bigDecimal.toString()));
            }
        } else {
            money.setText("");
        }
    }

}
