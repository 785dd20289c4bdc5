/*
 * Mutable cart line for one SKU of a goods item. It holds ids, names, image, sale and market
 * prices, quantity and stock, plus three flags. Unlike most view objects here it exposes setters,
 * so callers can edit quantity and selection in place. Validity can only be read. The checkout
 * selection and the delete selection are separate flags, so an edit mode can track its own choice
 * without disturbing the checkout choice.
 */
package com.jalnevan.app.api.vo;

import java.math.BigDecimal;

/**
 * ShoppingCartGoodsVo
 *
 * 购物车商品
 */
public class ShoppingCartGoodsVo extends BaseVO {

    private Long goodsId;
    private Long skuId;
    private String skuName;
    private String goodsName;
    private String goodsDesc;
    private String imgUrl;
    private BigDecimal price;
    private BigDecimal marketPrice;
    /**
     * Quantity and stock are boxed Integers and may be null; comparing num against stock needs a
     * null check first.
     */
    private Integer num;
    private Integer stock;
    /**
     * The primitive flags default to false, so a line counts as invalid and unselected until it is
     * set otherwise.
     */
    private boolean isValid;    //是否有效
    private boolean isSelect;    //结算选中
    private boolean isDeleteSelect;    //编辑(删除)选中

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDeleteSelect() {
        return isDeleteSelect;
    }

    public void setDeleteSelect(boolean deleteSelect) {
        isDeleteSelect = deleteSelect;
    }
}
