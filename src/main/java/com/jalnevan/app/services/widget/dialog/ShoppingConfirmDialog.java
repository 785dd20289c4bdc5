/*
 * Shows a bottom sheet for choosing a product variant and quantity, then adds the item to the cart
 * or hands the choice back to the caller. The constructor fetches product details by the given id,
 * and the dialog shows itself only when that response carries data. Selecting a variant in the
 * property view replaces the stock, SKU, price and image fields. The plus and minus buttons keep
 * the quantity between 1 and the city stock. The confirm button then acts by shoppingType: 1 calls
 * the add-to-cart API, 2 writes the choice into the caller's cart item and runs its listener.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.ProductDetailedResponse;
import com.jalnevan.app.api.vo.GoodsItemVo;
import com.jalnevan.app.api.vo.ProductDetailedVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.PropertyDataListener;
import com.jalnevan.app.services.utils.NumberUtils;
import com.jalnevan.app.services.widget.PropertyTagView;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingConfirmDialog extends BaseDialog implements View.OnClickListener {
    private ImageView image;
    private TextView imageTitle;
    private TextView imageSubTitle;
    private TextView imagePriceRange;
    private ImageView close;
    private View line;
    private PropertyTagView propertyContainer;
    private ImageView deliveryCheckBox;
    private Button addButton;
    private Button subtractButton;
    private TextView number;
    private Button addShopping;

    /**
     * Nullable limits from the detail response or the selected variant; a null city stock counts
     * as out of stock, and a null district stock leaves delivery unselected.
     */
    private Integer cityMaxStock;
    private Integer districtMaxStock;

    /**
     * Picks the confirm action: 1 adds to cart, 2 fills shoppingCartGoodsVo and calls
     * confirmListener; any other value makes confirm do nothing.
     */
    private int shoppingType = 1;

    private String goodsIdString;
    /**
     * Id returned by the detail response and sent to the cart API, separate from the string id
     * used to fetch the details.
     */
    private Long goodsId;
    /**
     * Stays null until a variant is selected in propertyContainer.
     */
    private Long skuId;
    private String imgUrl;
    private BigDecimal price;

    private ShoppingCartGoodsVo shoppingCartGoodsVo;
    private View.OnClickListener confirmListener;

    private BigDecimal marketPrice;

    public ShoppingConfirmDialog(Activity context, String goodsId, int shoppingType) {
        super(context, Gravity.BOTTOM);
        this.goodsIdString = goodsId;
        this.shoppingType = shoppingType;
        // With an empty id nothing is fetched and no click listeners are set, so the dialog never
        // shows itself.
        if (!StringUtils.isEmpty(goodsId)) {
            setFullWidthScreen();
            initData();
            // initEvent uses the button fields, so they must already be bound by initView when it
            // runs.
            initEvent();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_add_shopping;
    }

    @Override
    protected void initView(View view) {
        image = (ImageView) view.findViewById(R.id.iv_shopping_image);
        imageTitle = (TextView) view.findViewById(R.id.tv_shopping_title);
        imageSubTitle = (TextView) view.findViewById(R.id.tv_shopping_subTitle);
        imagePriceRange = (TextView) view.findViewById(R.id.tv_shopping_price_range);
        close = (ImageView) view.findViewById(R.id.iv_shopping_close);
        line = view.findViewById(R.id.dialog_line);

        propertyContainer = (PropertyTagView) view.findViewById(R.id.ll_property_container);

        deliveryCheckBox = (ImageView) view.findViewById(R.id.iv_dialog_checkBox);
        addButton = (Button) view.findViewById(R.id.add_button);
        subtractButton = (Button) view.findViewById(R.id.subtract_shopping_button);
        number = (TextView) view.findViewById(R.id.tv_shopping_number);
        addShopping = (Button) view.findViewById(R.id.add_shopping_button);
    }

    private void initData() {
        API.getShoppingProperty(context, goodsIdString, new ResponseListener<ProductDetailedResponse>() {
            @Override
            public void onSuccess(ProductDetailedResponse response) {
                // A response without data leaves the dialog hidden, as does an error, which only
                // goes to the base listener.
                if (response.getData() != null) {
                    ProductDetailedVo productDetailedVo = response.getData();
                    initDetailedData(productDetailedVo);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    private void initEvent() {
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        addShopping.setOnClickListener(this);
        close.setOnClickListener(this);
    }


    private void initDetailedData(ProductDetailedVo productDetailedVo) {
        cityMaxStock = productDetailedVo.getCityMaxStock();
        districtMaxStock = productDetailedVo.getDistrictMaxStock();
        goodsId = productDetailedVo.getGoodsId();
        // Delivery starts selected only if the district holds at least one unit, for example a
        // district stock of 0 or null deselects it.
        if (districtMaxStock == null || districtMaxStock < 1) {
            deliveryCheckBox.setSelected(false);
        } else {
            deliveryCheckBox.setSelected(true);
        }
        // Resets the quantity to 1, or to 0 when there is no city stock, before any cart quantity
        // is restored below.
        showStockState();
        List<String> goodsImgs = productDetailedVo.getGoodsImgs();
        if (goodsImgs != null && goodsImgs.size() > 0) {
            String url = goodsImgs.get(0);
            showImage(url);
        }

        String title = productDetailedVo.getTitle();
        imageTitle.setText(title);

        String description = productDetailedVo.getDescription();
        imageSubTitle.setText(description);

        List<GoodsItemVo> itemInfo = productDetailedVo.getItemInfo();
        // The divider appears only when there are variants to show.
        if (itemInfo != null && itemInfo.size() != 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            // itemInfo 为空 就不显示line
            line.setVisibility(View.GONE);
        }
        // The listener is registered before iterationItems so that a selection made while filling
        // the view still updates the fields.
        propertyContainer.setSelectClickListener(new PropertyDataListener() {
            @Override
            public void setData(GoodsItemVo goodsItemVo) {
                if (goodsItemVo != null) {
                    cityMaxStock = goodsItemVo.getCityMaxStock();
                    districtMaxStock = goodsItemVo.getDistrictMaxStock();
                    skuId = goodsItemVo.getSkuId();
                    String skuName = goodsItemVo.getSkuName();
                    if (shoppingCartGoodsVo != null) {
                        shoppingCartGoodsVo.setSkuName(skuName);
                    }
                    price = goodsItemVo.getPrice();
                    marketPrice = goodsItemVo.getMarketPrice();
                    // The price is shown with a "￥" prefix, or blank when the variant has no
                    // price.
                    imagePriceRange.setText(price != null ? "￥" + price.toString() : "");
                    imgUrl = goodsItemVo.getImg();
                    // A new variant resets the quantity through showStockState, so a number chosen
                    // before switching variants is lost.
                    showStockState();
                    showImage(imgUrl);
                }
            }
        });
        propertyContainer.iterationItems(itemInfo, 0);
        propertyContainer.setItemsArray();

        // Puts back the caller's cart quantity after showStockState replaced it with 1 or 0.
        if (shoppingCartGoodsVo != null) {
            Integer num = shoppingCartGoodsVo.getNum();
            number.setText(context.getString(R.string.number_info, num));
        }
        show();
    }

    private void showStockState() {
        // Zero or null city stock disables confirm and shows a notice text instead, so no purchase
        // can start.
        if (cityMaxStock == null || cityMaxStock <= 0) {
            // 无货
            addShopping.setBackgroundResource(R.color.color_eeeeee);
            addShopping.setText(R.string.arrival_notice2);
            addShopping.setTextColor(0xff544014);
            // 如果stock为0 则 不允许点击，
            addShopping.setEnabled(false);
            number.setText(context.getString(R.string.number_info, 0));
        } else {
            addShopping.setBackgroundResource(R.color.color_e83823);
            addShopping.setText(R.string.confirm2);
            addShopping.setEnabled(true);
            addShopping.setTextColor(Color.WHITE);
            number.setText(context.getString(R.string.number_info, 1));


        }
    }

    private void showImage(String imgUrl) {
        GlideUtils.productOrderImage(context, image, imgUrl);
    }

    @Override
    public void onClick(View v) {
        int viewId =v.getId();
        if (viewId == R.id.add_button) {
            // A result of -1 skips the step and leaves the quantity as it was.
            int buyNumber = NumberUtils.getBuyNumber(number);
            if (buyNumber != -1) {
                buyNumber++;
                // 加购物车 判断
                if (cityMaxStock == null || buyNumber > cityMaxStock) {
                    ToastHint.longToast(R.string.sorry_not_stock);
                } else {
                    // Past the district stock the item can still be added, but delivery is
                    // deselected; with a district stock of 2, going from 2 to 3 clears it.
                    if (districtMaxStock == null || buyNumber > districtMaxStock) {
                        deliveryCheckBox.setSelected(false);
                    } else {
                        deliveryCheckBox.setSelected(true);
                    }
                    number.setText(context.getString(R.string.number_info, buyNumber));
                }
            }

        } else if (viewId == R.id.subtract_shopping_button) {
            int buyNumber = NumberUtils.getBuyNumber(number);
            if (buyNumber != -1) {
                buyNumber--;
                // The quantity never drops below 1: pressing minus at 1 gives 0 here, so a toast
                // shows and the text stays at 1.
                if (buyNumber >= 1) {
                    number.setText(context.getString(R.string.number_info, buyNumber));
                } else {
                    ToastHint.longToast(R.string.sorry_not_stock2);
                }
            }

        } else if (viewId == R.id.add_shopping_button) {
            if (shoppingType == 1) {
                addShopping();
            } else if (shoppingType == 2) {
                if (shoppingCartGoodsVo != null) {
                    int buyNumber = NumberUtils.getBuyNumber(number);
                    // When the quantity can't be read, the cart item gets 1.
                    if (buyNumber == -1){
                        buyNumber = 1;
                    }
                    shoppingCartGoodsVo.setNum(buyNumber);
                    shoppingCartGoodsVo.setSkuId(skuId);
                    // Image, price and market price only replace the cart item's values when a
                    // variant supplied them, so an unselected variant keeps the item's old values.
                    if (StringUtils.isNotEmpty(imgUrl)) {
                        shoppingCartGoodsVo.setImgUrl(imgUrl);
                    }
                    if (price != null) {
                        shoppingCartGoodsVo.setPrice(price);
                    }
                    if (marketPrice != null){
                        shoppingCartGoodsVo.setMarketPrice(marketPrice);
                    }
                }
                // The dialog closes before the listener runs, and the listener receives the
                // confirm button as its view; with no listener the dialog stays open.
                if (confirmListener != null) {
                    dismiss();
                    confirmListener.onClick(v);
                }
            }

        } else if (viewId == R.id.iv_shopping_close) {
            dismiss();
        }

    }

    private void addShopping() {
        // Sends the quantity read from the text, which can be -1 if it can't be read, together
        // with the city stock.
        API.addShopping(context, goodsId, skuId, NumberUtils.getBuyNumber(number), cityMaxStock, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.add_shopping_success);
                // Other screens can pick up the success through the EventBus event posted before
                // the dialog closes.
                EventBus.getDefault().post(new AddEvent(AddEvent.ADD_SUCCESS));
                dismiss();
            }

            @Override
            public void onError(HError error) {
                // On failure the dialog stays open and the base listener handles the error.
                super.onError(error);
            }
        });
    }

    /**
     * Sets the quantity text at once; if the detail response comes later, initDetailedData writes
     * this quantity back after resetting the stock state.
     */
    public void setShoppingCartGoodsVo(ShoppingCartGoodsVo shoppingCartGoodsVo, View.OnClickListener confirmListener) {
        this.shoppingCartGoodsVo = shoppingCartGoodsVo;
        if (shoppingCartGoodsVo != null) {
            Integer num = shoppingCartGoodsVo.getNum();
            number.setText(context.getString(R.string.number_info, num));
        }
        this.confirmListener = confirmListener;
    }

}
