/*
 * Holds a freight condition for responses: an amount, its text form and a postage flag, all set
 * and read through plain accessors with no derived values.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

public class BlissFreightConditionWayVo extends BaseVO {

    private BigDecimal fullFreight;
    private String fullString;
    private boolean isPostage;

    public BigDecimal getFullFreight() {
        return fullFreight;
    }

    public void setFullFreight(BigDecimal fullFreight) {
        this.fullFreight = fullFreight;
    }

    public String getFullString() {
        return fullString;
    }

    public void setFullString(String fullString) {
        this.fullString = fullString;
    }

    public boolean isPostage() {
        return isPostage;
    }

    /**
     * The bean property is postage, not isPostage, because the accessors drop the is prefix.
     */
    public void setPostage(boolean postage) {
        isPostage = postage;
    }
}
