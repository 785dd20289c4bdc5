/*
 * Shows one master service, chosen by the id in the launching intent, and lets the user book it.
 * Its detail is loaded over the network into a list header: a banner, seat count, price, address,
 * date slot and tool and material choices, with recommended goods listed below the header. A
 * shared ReserveMasterModel collects the id, price, date slot and the tool and material codes as
 * they are loaded or picked, and the reserve button posts that model and opens the resulting
 * order. Address and calendar screens are started by intent action strings. EventBus events
 * re-request the detail, and a selected-time event also changes the date slot sent. The header
 * views must exist before initHeaderData runs, since it writes into them.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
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
import com.jalnevan.app.api.event.AddressEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.SelectTimeEvent;
import com.jalnevan.app.api.model.ReserveMasterModel;
import com.jalnevan.app.api.response.MasterOrderResponse;
import com.jalnevan.app.api.response.MasterProductDetailResponse;
import com.jalnevan.app.api.vo.MasterOrderVo;
import com.jalnevan.app.api.vo.MasterProductDetailVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.ArcImageViewPageAdapter;
import com.jalnevan.app.services.ui.adapter.AstirAdapter;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.jalnevan.app.services.widget.viewpage.BlissViewHolderCreator;
import com.jalnevan.app.services.widget.viewpage.ConvenientBanner;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterDetailedActivity extends BaseActivity implements View.OnClickListener {

    private LoadMoreRecyclerView recyclerView;
    private TextView toolbarTitle, number, numberTag, money, des, nameOrMobile, address, date, reserveHint, moreTitle;
    private AstirAdapter adapter;
    private ConvenientBanner banner;
    private LinearLayout numberContainer, back;
    private RelativeLayout addressContainer, dateContainer;
    private Button receiveCouponButton, toolAlreadyButton, toolMasterBelt, materialAlreadyButton, materialMasterBelt, reserveButton;
    /**
     * Date slot sent with every detail request; both stay null until a SelectTimeEvent sets them,
     * so the first request sends nulls.
     */
    private String timeType, dateArrang;
    /**
     * Banner auto-turn interval in milliseconds, 4000 being four seconds.
     */
    private static final long START_AUTO_PLAY_TIME = 4000;
    private long masterId;
    private ImageView backTop, shoppingCar;
    private RelativeLayout toolBarContainer;
    /**
     * scrollHeight is the running sum of vertical scroll deltas; screenHeight keeps 1080 unless
     * the display metrics supply a height.
     */
    private int scrollHeight = 0, screenHeight = 1080;
    /**
     * Accumulates the order fields posted by the reserve button; it is filled from the detail
     * response and from the tool and material clicks.
     */
    private ReserveMasterModel reserveMasterModel = new ReserveMasterModel();
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_detailed);
        // Registered before any request is made and unregistered in onDestroy; subscriber methods
        // run on the main thread.
        EventBus.getDefault().register(this);
        setStatusBar(true);
        // initView must run first because initData and initEvent use the views it looks up;
        // initEvent still runs even if initData has finished the activity.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rl_master_recyclerView);
        backTop = (ImageView) findViewById(R.id.iv_back_top);
        toolBarContainer = (RelativeLayout) findViewById(R.id.rl_detailed_toolbar_container);
        back = (LinearLayout) findViewById(R.id.iv_toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        shoppingCar = (ImageView) findViewById(R.id.iv_toolbar_shoppingCar);
        reserveButton = (Button) findViewById(R.id.reserve_button);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Stays in the loading state until initHeaderData hides it, or a response switches it to
        // the empty or error state.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);

        toolBarContainer.setAlpha(0.8f);
        int[] displayMetrics = Utils.getDisplayMetrics();
        // Index 1 is read as the screen height; the null and length guard keeps the 1080 default.
        if (displayMetrics != null && displayMetrics.length >= 2) {
            screenHeight = displayMetrics[1];
        }
        // Hidden until a detail response has been shown; initHeaderData makes it visible again.
        shoppingCar.setVisibility(View.GONE);
    }

    private void initData() {
        // -1 is returned when the extra is missing, and the activity then closes without building
        // the list.
        masterId = getIntent().getLongExtra("detailedId", -1);
        if (masterId == -1) {
            finish();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AstirAdapter(this, recyclerView);
            adapter.setPageSize(10000);
            // getHeaderView also assigns the header view fields, so it must run before
            // requestMasterDetailed fills them.
            adapter.addHeaderView(getHeaderView());
            recyclerView.setAdapter(adapter);
            adapter.resetAndLoad();
            requestMasterDetailed();
        }
    }

    private void requestMasterDetailed() {
        API.masterDetailed(this, masterId, dateArrang, timeType, new ResponseListener<MasterProductDetailResponse>() {
            @Override
            public void onSuccess(MasterProductDetailResponse response) {
                // With no data the empty state is shown and the header keeps whatever it showed
                // before.
                if (response.getData() != null) {
                    MasterProductDetailVo masterDetailedVo = response.getData();
                    initHeaderData(masterDetailedVo);
                } else {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The empty view shows the error code and message; its refresh click repeats the
                // request.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    private void initEvent() {
        shoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.jalnevan.app.action.SHOPPING");
                Utils.switchActivity(intent);
            }
        });

        back.setOnClickListener(this);
        backTop.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries use the current dateArrang and timeType fields, so a slot chosen earlier
                // is kept.
                requestMasterDetailed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. With a
                // screenHeight of 1920, scrolling down 2000 px shows the back-to-top button, and
                // scrolling back 100 px leaves 1900 and hides it again.
                scrollHeight += dy;
                if (scrollHeight > screenHeight) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar, the reserve button and the header buttons, dispatching
        // by view id.
        int id = v.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.iv_back_top) {
            recyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.tool_already_button) {
            // Each tool or material pair behaves as a two-way choice: one button is selected, the
            // other cleared, and the model gets code "1" or "2".
            toolAlreadyButton.setSelected(true);
            toolMasterBelt.setSelected(false);
            reserveMasterModel.setTool("1");
        } else if (id == R.id.tool_master_belt_button) {
            toolAlreadyButton.setSelected(false);
            toolMasterBelt.setSelected(true);
            reserveMasterModel.setTool("2");
        } else if (id == R.id.material_already_button) {
            materialAlreadyButton.setSelected(true);
            materialMasterBelt.setSelected(false);
            reserveMasterModel.setMaterial("1");
        } else if (id == R.id.material_master_belt_button) {
            materialAlreadyButton.setSelected(false);
            materialMasterBelt.setSelected(true);
            reserveMasterModel.setMaterial("2");
        } else if (id == R.id.rl_master_addressContainer) {
            // Opens the address manager in selection mode.
            Intent intent = new Intent("com.jalnevan.app.action.MANAGER_ADDRESS");
            intent.putExtra("selectAddress", Constants.Address.SELECT_ADDRESS_STATE);
            Utils.switchActivity(intent);
        } else if (id == R.id.rl_master_dateContainer) {
            // The calendar receives the master id; the chosen slot arrives back as a
            // SelectTimeEvent.
            Intent intent = new Intent("com.jalnevan.app.action.CALENDAR");
            intent.putExtra("calendar", Constants.CalendarKey.MASTER_ACTIVITY_SKIP_VALUE);
            intent.putExtra("masterId", masterId);
            Utils.switchActivity(intent);
        } else if (id == R.id.reserve_button) {
            // Posts the model as currently filled. On success with data, the order detail screen
            // opens with the returned showOrderId; a response without data does nothing, and
            // errors get only the default listener handling.
            API.addMasterOrder(this, reserveMasterModel, new ResponseListener<MasterOrderResponse>() {
                @Override
                public void onSuccess(MasterOrderResponse response) {
                    if (response.getData() != null) {
                        MasterOrderVo masterOrderVo = response.getData();
                        String showOrderId = masterOrderVo.getShowOrderId();
                        Intent intent = new Intent(MasterDetailedActivity.this, MasterOrderDetailedActivity.class);
                        intent.putExtra("orderId", showOrderId);
                        intent.putExtra("orderSkip", Constants.OrderActivity.MASTER_ORDER_SKIP);
                        Utils.switchActivity(intent);
                    }
                }

                @Override
                public void onError(HError error) {
                    super.onError(error);
                }
            });
        }
    }

    private View getHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_master_detailed_header, null);
        banner = (ConvenientBanner) headerView.findViewById(R.id.master_detailed_banner);
        // Offsets the page indicator by the h184 dimension.
        banner.setPageIndicatorAlign(getResources().getDimensionPixelOffset(
                R.dimen.h184));

        number = (TextView) headerView.findViewById(R.id.tv_master_number);
        numberTag = (TextView) headerView.findViewById(R.id.tv_detailed_number_tag);
        numberContainer = (LinearLayout) headerView.findViewById(R.id.ll_numberContainer);
        money = (TextView) headerView.findViewById(R.id.tv_master_money);
        des = (TextView) headerView.findViewById(R.id.tv_master_des);
        receiveCouponButton = (Button) headerView.findViewById(R.id.receive_coupon_button);
        addressContainer = (RelativeLayout) headerView.findViewById(R.id.rl_master_addressContainer);
        nameOrMobile = (TextView) headerView.findViewById(R.id.tv_master_address_nameOrMobile);
        address = (TextView) headerView.findViewById(R.id.tv_master_address);
        dateContainer = (RelativeLayout) headerView.findViewById(R.id.rl_master_dateContainer);
        date = (TextView) headerView.findViewById(R.id.tv_master_date);
        reserveHint = (TextView) headerView.findViewById(R.id.tv_reserve_hint);

        toolAlreadyButton = (Button) headerView.findViewById(R.id.tool_already_button);
        toolMasterBelt = (Button) headerView.findViewById(R.id.tool_master_belt_button);
        materialAlreadyButton = (Button) headerView.findViewById(R.id.material_already_button);
        materialMasterBelt = (Button) headerView.findViewById(R.id.material_master_belt_button);
        moreTitle = (TextView) headerView.findViewById(R.id.tv_more_title);

        toolAlreadyButton.setOnClickListener(this);
        toolMasterBelt.setOnClickListener(this);
        materialAlreadyButton.setOnClickListener(this);
        materialMasterBelt.setOnClickListener(this);

        addressContainer.setOnClickListener(this);
        dateContainer.setOnClickListener(this);

        // Only the button selection is set here; the model's tool and material codes come from
        // initHeaderData or from clicks.
        toolAlreadyButton.setSelected(true);
        materialAlreadyButton.setSelected(true);

        return headerView;
    }

    private void initHeaderData(MasterProductDetailVo masterProductDetailVo) {

        Long id = masterProductDetailVo.getId();
        // The id is kept in the model so the order request refers to this item.
        reserveMasterModel.setId(id);

        List<String> imgUrls = masterProductDetailVo.getImgUrls();
        // Each page gets its own ArcImageViewPageAdapter holder; the banner starts turning every
        // START_AUTO_PLAY_TIME milliseconds.
        banner.setPages(new BlissViewHolderCreator<ArcImageViewPageAdapter>() {
                            @Override
                            public ArcImageViewPageAdapter createHolder() {
                                return new ArcImageViewPageAdapter();
                            }
                        },
                imgUrls
        ).setPageIndicator(new int[]{R.mipmap.ic_image_un_select, R.mipmap.ic_image_select})
                .startTurning(START_AUTO_PLAY_TIME);
        // Looping and indicator dots are enabled only for two or more images; a null, empty or
        // single-image list gets neither.
        if (imgUrls != null && imgUrls.size() > 1) {
            banner.setCanLoop(true);
            banner.setPointViewVisible(true);
        } else {
            banner.setCanLoop(false);
            banner.setPointViewVisible(false);
        }
        String themeDesc = masterProductDetailVo.getThemeDesc();
        String themeName = masterProductDetailVo.getThemeName();
        BigDecimal price = masterProductDetailVo.getPrice();
        reserveMasterModel.setPrice(price);
        Integer num = masterProductDetailVo.getNum();
        String toolRequire = masterProductDetailVo.getToolRequire();
        String materialRequire = masterProductDetailVo.getMaterialRequire();

        // Both tool options are shown only when toolRequire is "2"; for any other value, including
        // null, only the first is shown and the model's tool is set to "1".
        if ("2".equals(toolRequire)) {
            toolAlreadyButton.setVisibility(View.VISIBLE);
            toolMasterBelt.setVisibility(View.VISIBLE);
        } else {
            toolAlreadyButton.setVisibility(View.VISIBLE);
            toolMasterBelt.setVisibility(View.GONE);
            reserveMasterModel.setTool("1");
        }

        // The material options follow the same rule as the tool options.
        if ("2".equals(materialRequire)) {
            materialAlreadyButton.setVisibility(View.VISIBLE);
            materialMasterBelt.setVisibility(View.VISIBLE);
        } else {
            materialAlreadyButton.setVisibility(View.VISIBLE);
            materialMasterBelt.setVisibility(View.GONE);
            reserveMasterModel.setMaterial("1");
        }

        // When open, the count is shown with the seat suffix, with "0席" when num is null; when
        // closed the tag is hidden and the closing string is shown instead.
        if (masterProductDetailVo.getOpenTime()) {
            numberTag.setVisibility(View.VISIBLE);
            number.setText(num != null ? num.toString() + "席" : "0席");
        } else {
            numberTag.setVisibility(View.GONE);
            number.setText(R.string.closing);
        }
        // The price gets a yuan sign prefix, or an empty text when null.
        money.setText(price != null ? "￥" + price.toString() : "");
        des.setText(themeDesc);
        toolbarTitle.setText(themeName);
        String detailedAddress = masterProductDetailVo.getAddress();
        String province = masterProductDetailVo.getProvince();
        String city = masterProductDetailVo.getCity();
        String district = masterProductDetailVo.getDistrict();
        // AddressUtils combines the province, city, district and street into one display string.
        String deliveryAddress = AddressUtils.setAddressInfo(province, city, district, detailedAddress);
        address.setText(deliveryAddress);
        String mobile = masterProductDetailVo.getMobile();
        String receiveName = masterProductDetailVo.getReceiveName();
        String nameOrMobileString = AddressUtils.setNameOrMobile(receiveName, mobile);
        nameOrMobile.setText(nameOrMobileString);
        // These locals shadow the fields of the same name, so the response's slot goes only into
        // the model and the label, never into the fields used for the next request.
        String dateArrang = masterProductDetailVo.getDateArrang();
        String timeType = masterProductDetailVo.getTimeType();
        // For example, dateArrang "D" with timeType "2" gives "D  15:00之后"; an empty dateArrang
        // with timeType "1" gives "12:00之前"; any other timeType leaves only the date part.
        String dateString = "";
        if (StringUtils.isNotEmpty(dateArrang)) {
            dateString = dateArrang + "  ";
        }
        reserveMasterModel.setDateArrang(dateArrang);
        reserveMasterModel.setTimeType(timeType);
        if ("1".equals(timeType)) {
            dateString += "12:00之前";
        } else if ("2".equals(timeType)) {
            dateString += "15:00之后";
        }

        String arrangInfo = masterProductDetailVo.getArrangInfo();
        // The reserve hint is shown only when arrangInfo is non-empty.
        if (StringUtils.isNotEmpty(arrangInfo)) {
            reserveHint.setVisibility(View.VISIBLE);
            reserveHint.setText(arrangInfo);
        } else {
            reserveHint.setVisibility(View.GONE);
        }

        date.setText(dateString);

        List<ProductFeedVo> recommendGoods = masterProductDetailVo.getRecommendGoods();
        // Recommended goods are handed to the adapter as local data on each successful load; the
        // section title is hidden when there are none.
        if (recommendGoods != null && recommendGoods.size() > 0) {
            moreTitle.setVisibility(View.VISIBLE);
            adapter.fillLocalData(recommendGoods);
        } else {
            moreTitle.setVisibility(View.GONE);
        }
        // Reached only after every header field is filled, so the content is revealed complete.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
        shoppingCar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(Event event) {
        if (event != null) {
            int type = event.getType();
            if (type == AddressEvent.ADD_ADDRESS_TYPE) {
                requestMasterDetailed();
            } else if (event instanceof SelectTimeEvent) {
                // The event data is cast to MasterProductDetailVo. Its slot is stored in the
                // fields so that this request and later retries send it.
                MasterProductDetailVo masterProductDetailVo = (MasterProductDetailVo) event.getData();
                dateArrang = masterProductDetailVo.getDateArrang();
                timeType = masterProductDetailVo.getTimeType();
                reserveMasterModel.setDateArrang(dateArrang);
                reserveMasterModel.setTimeType(timeType);
                requestMasterDetailed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
