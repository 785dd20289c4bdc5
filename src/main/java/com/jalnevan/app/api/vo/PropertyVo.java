/*
 * Describes one property with its id, name, brand flag and a list of selectable values, each a
 * nested PValueVo with its own id, text, selection and cancel flags and an order number. The
 * values list is stored as given; nothing here sorts or filters it.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * PropertyVo
 *
 * 屬性實體
 */
public class PropertyVo extends BaseVO {


    private Long propertyId;
    private String propertyName;
    private List<PValueVo> values;
    /**
     * The bean property is brand, since isBrand and setBrand drop the is prefix.
     */
    private boolean isBrand;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public boolean isBrand() {
        return isBrand;
    }

    public void setBrand(boolean brand) {
        isBrand = brand;
    }

    public List<PValueVo> getValues() {
        return values;
    }

    public void setValues(List<PValueVo> values) {
        this.values = values;
    }



    /**
     * Static nested, so it needs no PropertyVo instance, and unlike the outer class it does not
     * extend BaseVO.
     */
    public static class PValueVo{

        private Long pvalueId;
        private String value;


        private boolean isSelect;
        /**
         * An Integer, so it may be null, and unboxing it without a check throws.
         */
        private Integer orderRule;

        /**
         * The explicit false equals the boolean default, so each new value starts not cancelled.
         */
        private boolean isCancelClick = false;

        public boolean isCancelClick() {
            return isCancelClick;
        }

        public void setCancelClick(boolean cancelClick) {
            isCancelClick = cancelClick;
        }

        public Integer getOrderRule() {
            return orderRule;
        }

        public void setOrderRule(Integer orderRule) {
            this.orderRule = orderRule;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }



        public Long getPvalueId() {
            return pvalueId;
        }

        public void setPvalueId(Long pvalueId) {
            this.pvalueId = pvalueId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
