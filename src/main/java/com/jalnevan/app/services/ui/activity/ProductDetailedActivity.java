/*
 * Shows the detail page for one product. It reads the product id and type from the launching
 * intent, fetches the detail from the server, and fills a header (image banner, prices, stock,
 * delivery address, freight rules, property tags) above a list of detail images and recommended
 * goods. The fields set by initDetailedData and by the property-tag callback are read later by the
 * quantity, add-to-cart and buy-now buttons: goodsId, skuId, the city and district stock, and the
 * shared shoppingCartGoodsVo. The activity is subscribed to the default EventBus from onCreate to
 * onDestroy. An address event re-requests the detail and an add-success event refreshes the cart
 * count.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.AddressEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.response.GoodsOrderResponse;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.ProductDetailedResponse;
import com.jalnevan.app.api.vo.BlissFreightConditionWayVo;
import com.jalnevan.app.api.vo.BlissGoodsDetailImageVo;
import com.jalnevan.app.api.vo.GoodsItemVo;
import com.jalnevan.app.api.vo.GoodsOrderVo;
import com.jalnevan.app.api.vo.ProductDetailedVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.PropertyDataListener;
import com.jalnevan.app.services.manager.CollectionManager;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.ArcImageViewPageAdapter;
import com.jalnevan.app.services.ui.adapter.ProductDetailedAdapter;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.utils.NumberUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.FreightLayout;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.jalnevan.app.services.widget.PropertyTagView;
import com.jalnevan.app.services.widget.viewpage.BlissViewHolderCreator;
import com.jalnevan.app.services.widget.viewpage.ConvenientBanner;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品详情界面
 */
public class ProductDetailedActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created in initData only when both intent extras are present. It holds the header view, then
     * the detail images and the recommended goods.
     */
    private ProductDetailedAdapter adapter;

    private LoadMoreRecyclerView recyclerView;
    private EmptyView emptyView;
    private ImageView backTop;
    private RelativeLayout toolBarContainer;
    private LinearLayout back;
    private TextView toolbarTitle;

    private ImageView shoppingCar;
    private TextView shoppingNumber;
    private Button addShoppingButton;
    private Button buyNewButton;
    private Button arrivalNoticeButton;
    private LinearLayout addShoppingContainer;

    /**
     * Running sum of every vertical delta passed to onScrolled. It is compared with screenHeight
     * to decide whether the back-to-top button is shown.
     */
    private int scrollHeight = 0;
    /**
     * The 1080 default stays only if Utils.getDisplayMetrics returns null or fewer than two
     * values; otherwise initView replaces it with element 1.
     */
    private int screenHeight = 1080;
    private String productValueId;//产品id
    private String productType;//产品类型
    /**
     * Set from the detail response in initDetailedData and copied into shoppingCartGoodsVo.
     */
    private Long goodsId;
    /**
     * Stays null until the property-tag callback delivers a selected item, yet requestAddShopping
     * sends it whatever its value.
     */
    private Long skuId;
    /**
     * First taken from the product, then overwritten by each selected item. It caps what the plus
     * button allows and is sent with addShopping; null or zero swaps the buy buttons for the
     * arrival notice button.
     */
    private Integer cityMaxStock;//城市库存
    /**
     * Only decides whether checkBox is selected; it never blocks a quantity change.
     */
    private Integer districtMaxStock;//区县库存
    /**
     * Compared with the HError code in onError of the detail request; on a match the page closes
     * instead of showing an error state.
     */
    private static final String PRODUCT_SOLD_OUT = "307000026";//下架错误码

    private ConvenientBanner banner;
    private ImageView like;
    private TextView price;
    private TextView marketPrice;
    private TextView des;
    private TextView stockNumber;//用户所在城市库存数量
    private Button addButton;
    private TextView productNumber;
    private Button subtractButton;
    private ImageView checkBox;
    private TextView address;
    private RelativeLayout addressContainer;
    private PropertyTagView propertyContainer;
    private LinearLayout freightContainer;
    private View viewTag;
    /**
     * A single instance reused for every buy-now tap. Goods fields come from initDetailedData, SKU
     * fields from the property callback, and the quantity is set at tap time.
     */
    private ShoppingCartGoodsVo shoppingCartGoodsVo = new ShoppingCartGoodsVo();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_product_detailed);
        // Registered before any request is sent, so events posted in reply reach addressEvent.
        // Registration happens even when initData then finishes the activity.
        EventBus.getDefault().register(this);
        setStatusBar(true);
        // initView runs before initData because initData uses recyclerView, and initEvent runs
        // last because it attaches listeners to views created by both.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rl_product_recyclerView);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The loading state stays until initDetailedData hides it or the detail request's onError
        // replaces it.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        backTop = (ImageView) findViewById(R.id.iv_back_top);
        toolBarContainer = (RelativeLayout) findViewById(R.id.rl_detailed_toolbar_container);
        back = (LinearLayout) findViewById(R.id.iv_toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        shoppingCar = (ImageView) findViewById(R.id.iv_toolbar_shoppingCar);
        shoppingNumber = (TextView) findViewById(R.id.tv_toolbar_shoppingNumber);

        addShoppingContainer = (LinearLayout) findViewById(R.id.add_container);
        addShoppingButton = (Button) findViewById(R.id.add_shop_button);
        buyNewButton = (Button) findViewById(R.id.buy_new_button);
        arrivalNoticeButton = (Button) findViewById(R.id.arrival_notice_button);


        // Element 1 of the returned array is taken as the screen height, and only if the array has
        // at least two entries.
        int[] displayMetrics = Utils.getDisplayMetrics();
        if (displayMetrics != null && displayMetrics.length >= 2) {
            screenHeight = displayMetrics[1];
        }

        // The cart icon and count stay hidden until initDetailedData shows them. The arrival
        // button stays hidden until a selected item has no city stock.
        toolBarContainer.setAlpha(0.8f);
        arrivalNoticeButton.setVisibility(View.GONE);
        shoppingCar.setVisibility(View.GONE);
        shoppingNumber.setVisibility(View.GONE);
    }

    private void initData() {
        productValueId = getIntent().getStringExtra("detailedId");
        productType = getIntent().getStringExtra("detailedType");
        // A missing or empty id or type closes the page without sending any request.
        if (StringUtils.isEmpty(productValueId) || StringUtils.isEmpty(productType)){
            finish();
        }else{
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ProductDetailedAdapter(this, recyclerView, null);
            //设置单页无限大
            adapter.setPageSize(10000);
            // getHeaderView also assigns banner, price, productNumber, checkBox and the other
            // header fields, which initDetailedData and onClick use, so it must run before
            // requestProductDetailed.
            adapter.addHeaderView(getHeaderView());
            recyclerView.setAdapter(adapter);
            adapter.resetAndLoad();
            requestProductDetailed();
        }
    }

    private void initEvent() {
        shoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart through an implicit action intent that the system resolves.
                Intent intent = new Intent("com.jalnevan.app.action.SHOPPING");
                Utils.switchActivity(intent);
            }
        });

        // These views share the activity's onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        backTop.setOnClickListener(this);
        buyNewButton.setOnClickListener(this);
        addShoppingButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls give negative dy, so the sum falls again. With screenHeight 1920,
                // scrolling down 2000 px shows the button; scrolling back up 200 px hides it.
                scrollHeight += dy;
                if (scrollHeight > screenHeight) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestProductDetailed() {

        API.productDetailed(this, productType, productValueId, new ResponseListener<ProductDetailedResponse>() {
            @Override
            public void onSuccess(ProductDetailedResponse productDetailedResponse) {
                // With null data nothing changes, and the empty view keeps its loading state.
                if (productDetailedResponse.getData() != null) {

                    ProductDetailedVo productDetailedVo = productDetailedResponse.getData();
                    List<ProductFeedVo> recommendGoods = productDetailedVo.getRecommendGoods();
                    List<BlissGoodsDetailImageVo> detailImgs = productDetailedVo.getDetailImgs();

                    // Fills the header first, since viewTag and the stock fields it sets are used
                    // right after and by later taps.
                    initDetailedData(productDetailedVo);

                    // viewTag is visible only when at least one detail image exists.
                    boolean hasDetailImgs = detailImgs != null && detailImgs.size() > 0;
                    viewTag.setVisibility(hasDetailImgs ? View.VISIBLE : View.GONE);
                    // With recommendations, the title is shown, images are passed only when
                    // non-empty, and the goods are filled in. Without them, the title is hidden,
                    // the image list is passed as is, the goods list is filled with null, and the
                    // adapter is told to redraw.
                    if (recommendGoods != null && recommendGoods.size() > 0) {
                        adapter.isShowTitle(true);
                        if (hasDetailImgs) {
                            adapter.setImageList(detailImgs);
                        }
                        adapter.fillLocalData(recommendGoods);
                    } else {
                        adapter.isShowTitle(false);
                        adapter.setImageList(detailImgs);
                        adapter.fillLocalData(null);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The sold-out code closes the page; any other code is shown as an error in the
                // empty view.
                String errorCode = error.getErrorCode();
                if (errorCode.equals(PRODUCT_SOLD_OUT)) {
                    finish();
                } else {
                    EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }


    private void requestAddShopping() {
        // The quantity is parsed from productNumber's text. goodsId, skuId and cityMaxStock are
        // whatever the last detail response and property selection left.
        API.addShopping(this, goodsId, skuId, NumberUtils.getBuyNumber(productNumber), cityMaxStock, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse nullDateResponse) {
                // This activity is itself a subscriber, so the post comes back to addressEvent and
                // triggers getShoppingCarNumber to refresh the badge.
                EventBus.getDefault().post(new AddEvent(AddEvent.ADD_SUCCESS));
                ToastHint.longToast(R.string.add_shopping_success);
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    //请求订单详情
    private void requestOrderDetailed(final ArrayList<ShoppingCartGoodsVo> goPaySelectList) {
        // Sends the one-item list for settlement. On success, both the list and the returned order
        // go to ConfirmOrderActivity as extras.
        API.settleAccounts(this, goPaySelectList, new ResponseListener<GoodsOrderResponse>() {
            @Override
            public void onSuccess(GoodsOrderResponse goodsOrderResponse) {
                if (goodsOrderResponse.getData() != null) {
                    GoodsOrderVo goodsOrderVo = goodsOrderResponse.getData();
                    Intent intent = new Intent(ProductDetailedActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("shoppingList", goPaySelectList);
                    intent.putExtra("shoppingVo", goodsOrderVo);
                    Utils.switchActivity(intent);
                } else {
                    // A response with no data shows a toast and does not navigate.
                    ToastHint.longToast(R.string.go_pay_null_data);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();

        } else if (id == R.id.iv_back_top) {
            // Scrolling back to position 0 feeds negative deltas into scrollHeight, which hides
            // the button once the sum drops to screenHeight or below.
            recyclerView.smoothScrollToPosition(0);

        } else if (id == R.id.iv_product_detailed_like) {
            // Sends the collection request for this product id with type "1"; the like view is
            // passed along with it.
            CollectionManager.getInstance().requestCollection(ProductDetailedActivity.this, like, "1", productValueId, null);

        } else if (id == R.id.add_shop_button) {
            requestAddShopping();

        } else if (id == R.id.buy_new_button) {
            // The quantity is written into the shared vo on each tap, then wrapped in a new
            // one-element list for settlement.
            int buyNumber = NumberUtils.getBuyNumber(productNumber);
            shoppingCartGoodsVo.setNum(buyNumber);
            ArrayList<ShoppingCartGoodsVo> shoppingCartList = new ArrayList<>();
            shoppingCartList.add(shoppingCartGoodsVo);
            requestOrderDetailed(shoppingCartList);

        } else if (id == R.id.add_product_button) {
            // A parsed value of -1 leaves everything unchanged. Example: text 3, city stock 5,
            // district stock 2 gives 4, which is at most 5, so the text becomes 4 and checkBox is
            // cleared because 4 > 2. With city stock 4 and text 4, the value 5 is too high and
            // only a toast appears.
            int buyNumber = NumberUtils.getBuyNumber(productNumber);
            if (buyNumber != -1) {
                buyNumber += 1;
                if (cityMaxStock != null && buyNumber <= cityMaxStock) {
                    if (districtMaxStock != null && buyNumber <= districtMaxStock) {
                        checkBox.setSelected(true);
                    } else {
                        checkBox.setSelected(false);
                    }
                    productNumber.setText(getString(R.string.number_info, buyNumber));
                } else {
                    ToastHint.longToast(R.string.sorry_not_stock);
                }
            }

        } else if (id == R.id.subtract_product_button) {
            // 1 is the lower bound: at text 1 the value 0 fails the check, the toast appears and
            // the text stays 1.
            int buyNumber = NumberUtils.getBuyNumber(productNumber);
            if (buyNumber != -1) {
                buyNumber -= 1;
                if (buyNumber >= 1) {
                    productNumber.setText(getString(R.string.number_info, buyNumber));
                } else {
                    ToastHint.longToast(R.string.sorry_not_stock2);
                }
            }
        } else if (id == R.id.rl_address_container) {
            // Opens address management in selection mode. An ADD_ADDRESS_TYPE event later makes
            // addressEvent re-request the detail with the new address.
            Intent intent = new Intent("com.jalnevan.app.action.MANAGER_ADDRESS");
            intent.putExtra("selectAddress", Constants.Address.SELECT_ADDRESS_STATE);
            Utils.switchActivity(intent);
        }
    }

    public View getHeaderView(){
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_detailed_header, null);

        banner = (ConvenientBanner)headerView.findViewById(R.id.product_detailed_banner);
        like = (ImageView) headerView.findViewById(R.id.iv_product_detailed_like);
        price = (TextView) headerView.findViewById(R.id.tv_product_detailed_price);
        marketPrice = (TextView) headerView.findViewById(R.id.tv_product_marketPrice);
        des = (TextView) headerView.findViewById(R.id.tv_product_detailed_des);
        // Offsets the banner's page indicator by a dimension resource.
        banner.setPageIndicatorAlign(this.getResources().getDimensionPixelOffset(R.dimen.h184));
        propertyContainer = (PropertyTagView) headerView.findViewById(R.id.ll_property_container);
        stockNumber = (TextView) headerView.findViewById(R.id.tv_stock_number);
        addButton = (Button) headerView.findViewById(R.id.add_product_button);
        productNumber = (TextView) headerView.findViewById(R.id.tv_product_number);
        subtractButton = (Button) headerView.findViewById(R.id.subtract_product_button);
        checkBox = (ImageView) headerView.findViewById(R.id.iv_detailed_checkBox);
        addressContainer = (RelativeLayout) headerView.findViewById(R.id.rl_address_container);
        address = (TextView) headerView.findViewById(R.id.tv_product_address);
        freightContainer = (LinearLayout) headerView.findViewById(R.id.ll_freight_container);
        viewTag = headerView.findViewById(R.id.view_tag);

        // Starts at 1, so a buy or add tap before any change sends a quantity of 1.
        productNumber.setText("1");
        // OR-ing in the strike-through flag keeps the paint's existing flags, and the market price
        // shows crossed out.
        marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // These header views route their clicks to the activity's onClick.
        like.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        addressContainer.setOnClickListener(this);

        return headerView;
    }

    private void initDetailedData(ProductDetailedVo productDetailedVo){

        goodsId = productDetailedVo.getGoodsId();
        shoppingCartGoodsVo.setGoodsId(goodsId);
        // Banner setup is wrapped in a try block so an exception there is only printed and the
        // rest of the header is still filled.
        try {

            List<String> goodsImgs = productDetailedVo.getGoodsImgs();
            banner.setPages(new BlissViewHolderCreator<ArcImageViewPageAdapter>() {
                @Override
                public ArcImageViewPageAdapter createHolder() {
                    return new ArcImageViewPageAdapter();
                }
            }, goodsImgs)
                    .setPageIndicator(new int[]{R.mipmap.ic_image_un_select, R.mipmap.ic_image_select})
                    .startTurning(Constants.MainTab.START_AUTO_PLAY_TIME);
            // Looping and the dot indicator are turned on only with more than one image; zero or
            // one image gets neither.
            if (goodsImgs != null && goodsImgs.size() > 1) {
                banner.setCanLoop(true);
                banner.setPointViewVisible(true);
            } else {
                banner.setCanLoop(false);
                banner.setPointViewVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //================给头部数据赋值===========================================================================================
        String title = productDetailedVo.getTitle();
        toolbarTitle.setText(title);

        boolean collection = productDetailedVo.isCollection();
        like.setSelected(collection);

        BigDecimal priceStr = productDetailedVo.getPrice();
        // A null price shows empty text; otherwise the yen sign is prefixed to
        // BigDecimal.toString, which keeps the scale, so 12.50 shows as ￥12.50.
        price.setText(priceStr != null ? "￥" + priceStr.toString() : "");

        BigDecimal marketPriceStr = productDetailedVo.getMarketPrice();//市场价格
        marketPrice.setText(marketPriceStr != null ? "￥" + marketPriceStr.toString() : "");

        String description = productDetailedVo.getDescription();
        des.setText(description);

        shoppingCartGoodsVo.setGoodsDesc(description);
        shoppingCartGoodsVo.setGoodsName(productDetailedVo.getGoodsName());
        // Only the market price is copied here; price, skuId, image and SKU name reach the vo only
        // through the property callback.
        shoppingCartGoodsVo.setMarketPrice(productDetailedVo.getMarketPrice());

        // Product-level stock applies until a property selection overwrites it.
        cityMaxStock = productDetailedVo.getCityMaxStock();
        districtMaxStock = productDetailedVo.getDistrictMaxStock();

        // A district stock of at least 1 selects checkBox; null or below 1 clears it.
        if (districtMaxStock == null || districtMaxStock < 1){
            checkBox.setSelected(false);
        }else{
            checkBox.setSelected(true);
        }
        // A null city stock is shown as 0.
        stockNumber.setText(cityMaxStock != null ? cityMaxStock.toString() : "0");

        String detailedAddress = productDetailedVo.getAddress();
        String province = productDetailedVo.getProvince();
        String city = productDetailedVo.getCity();
        String district = productDetailedVo.getDistrict();
        // Province, city, district and detail address are joined by AddressUtils into the single
        // delivery line.
        String deliveryAddress = AddressUtils.setAddressInfo(province,city,district,detailedAddress);
        address.setText(deliveryAddress);

        final List<GoodsItemVo> itemInfo = productDetailedVo.getItemInfo();
        //选择属性,并更新数据
        propertyContainer.setSelectClickListener(new PropertyDataListener() {
            @Override
            public void setData(GoodsItemVo goodsItemVo) {
                try {
                    if (goodsItemVo != null){
                        cityMaxStock = goodsItemVo.getCityMaxStock();
                        districtMaxStock = goodsItemVo.getDistrictMaxStock();
                        skuId = goodsItemVo.getSkuId();
                        BigDecimal priceMoney = goodsItemVo.getPrice();
                        BigDecimal marketPriceMoney = goodsItemVo.getMarketPrice();
                        String img = goodsItemVo.getImg();
                        String skuName = goodsItemVo.getSkuName();

                        price.setText(priceMoney != null ? "￥" + priceMoney.toString() : "");
                        marketPrice.setText(marketPriceMoney != null ? "￥" + marketPriceMoney.toString() : "");

                        shoppingCartGoodsVo.setSkuId(skuId);
                        shoppingCartGoodsVo.setPrice(priceMoney);
                        shoppingCartGoodsVo.setMarketPrice(marketPriceMoney);
                        shoppingCartGoodsVo.setImgUrl(img);
                        shoppingCartGoodsVo.setSkuName(skuName);

                        // A null or zero city stock shows the arrival notice button in place of
                        // the add and buy container.
                        if (cityMaxStock == null || cityMaxStock == 0){
                            arrivalNoticeButton.setVisibility(View.VISIBLE);
                            addShoppingContainer.setVisibility(View.GONE);
                        }else{
                            arrivalNoticeButton.setVisibility(View.GONE);
                            addShoppingContainer.setVisibility(View.VISIBLE);
                        }

                        stockNumber.setText( cityMaxStock != null ? cityMaxStock.toString() : "0");
                        // The quantity is reset to 1 so it never exceeds the newly selected item's
                        // stock.
                        productNumber.setText(getString(R.string.number_info, 1));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        List<BlissFreightConditionWayVo> freightConditions = productDetailedVo.getFreightConditions();
        if (freightConditions != null && freightConditions.size() > 0){
            // Old rows are cleared first so a re-request after an address event does not duplicate
            // them; null entries are skipped.
            freightContainer.removeAllViews();
            freightContainer.setVisibility(View.VISIBLE);
            for (BlissFreightConditionWayVo conditionWayVo : freightConditions){
                if (conditionWayVo != null){
                    BigDecimal fullFreight = conditionWayVo.getFullFreight();
                    String fullString = conditionWayVo.getFullString();
                    boolean postage = conditionWayVo.isPostage();
                    FreightLayout freightLayout = new FreightLayout(this);
                    freightLayout.setFullString(fullString);
                    freightLayout.setFreightMoney(fullFreight,postage);
                    freightContainer.addView(freightLayout);
                }
            }
        }else{
            freightContainer.setVisibility(View.GONE);
        }

        // The select listener is registered above before the tags are built from itemInfo starting
        // at index 0.
        propertyContainer.iterationItems(itemInfo, 0);
        propertyContainer.setItemsArray();

        // The cart icon and count appear only once detail data has been applied, and the loading
        // view is hidden.
        shoppingCar.setVisibility(View.VISIBLE);
        shoppingNumber.setVisibility(View.VISIBLE);
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
    }

    /**
     * Receives every Event on the default bus, delivered on the main thread, and acts only on the
     * address and add-success types; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(Event event) {
        if (event != null) {
            if (event.getType() == AddressEvent.ADD_ADDRESS_TYPE) {
                requestProductDetailed();
            }else if (event.getType() == AddEvent.ADD_SUCCESS){
                getShoppingCarNumber();
            }
        }
    }

    public void getShoppingCarNumber(){

        // Null data leaves the badge text unchanged, and the empty onError does the same on
        // failure.
        API.cartGoodsNum(this, new ResponseListener<IntegerDataResponse>() {
            @Override
            public void onSuccess(IntegerDataResponse response) {
                if (response.getData() != null) {
                    shoppingNumber.setText(response.getData().toString());
                }
            }
            @Override
            public void onError(HError error) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
