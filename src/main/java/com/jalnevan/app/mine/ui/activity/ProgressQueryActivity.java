/*
 * Shows the progress of an after-sales request for one order, whose id arrives as the orderId
 * intent extra. The list view gets a header holding the order summary, with history entries from
 * queryProgressAdapter below it. On start the empty view shows a loading state. A single
 * API.afterDetailed request then either fills the header (type icon and name, status text, goods
 * image, name, description, display order number) and the history list, or switches the empty view
 * to an empty or error state. getHeaderView must run before the response arrives because it binds
 * the header fields that initDetailed writes.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.OrderAfterSalesDetailResponse;
import com.jalnevan.app.api.vo.BlissOrderReturnHistoryVo;
import com.jalnevan.app.api.vo.OrderAfterSalesDetailVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.queryProgressAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.widget.EmptyView;

import java.util.List;

/*
 * 售后服务进度查询
 */

public class ProgressQueryActivity extends ToolbarActivity {
    /**
     * Covers the list while loading and shows the empty or error state; it is hidden once the
     * details are shown.
     */
    private EmptyView emptyView;
    private ListView listView;
    private String orderId;
    private queryProgressAdapter adapter;
    /**
     * 头部视图
     */
    private ImageView orderIcon;
    private TextView orderName;
    private TextView orderState;
    private ImageView orderImage;
    private TextView orderTitle;
    private TextView orderSubTitle;
    private TextView orderNumber;
    private TextView cause;
    /**
     * Shows the same status text as orderState, in the progress part of the header.
     */
    private TextView progressState;
    private TextView money;
    private TextView sellMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_query);
        setTitle(R.string.progress_query);
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_listView);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // The loading state is set before any request, so the list stays covered until a result
        // arrives.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // Without an id there is nothing to query, so the page closes at once and no request is
        // made.
        if (StringUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        // The header is added before setAdapter, the order ListView requires on older platform
        // versions; building it here also binds the header fields.
        listView.addHeaderView(getHeaderView());
        adapter = new queryProgressAdapter(this);
        listView.setAdapter(adapter);


        requestAfterDetailed();
    }

    private void requestAfterDetailed() {
        API.afterDetailed(this, orderId, new ResponseListener<OrderAfterSalesDetailResponse>() {
            @Override
            public void onSuccess(OrderAfterSalesDetailResponse response) {
                if (response.getData() != null) {
                    OrderAfterSalesDetailVo orderAfterSalesDetailVo = response.getData();
                    initDetailed(orderAfterSalesDetailVo);
                } else {
                    // A reply with no data shows the empty state instead of a half-filled header.
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }

            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The error code and message from the failed request are handed to the empty view
                // for display.
                EmptyViewStateManager.setEmptyViewError(emptyView , error.getErrorCode() , error.getErrorMsg());
            }
        });
    }

    private void initDetailed(OrderAfterSalesDetailVo orderAfterSalesDetailVo) {
        //获取订单类型
        Byte type = orderAfterSalesDetailVo.getType();
        // Type 1 shows the delivery icon with the master-order name; every other type shows the
        // cake icon with the product-order name.
        if (type == 1) {
            orderIcon.setImageResource(R.mipmap.ic_smoll_delivery);
            orderName.setText(R.string.master_order);
        } else {
            orderIcon.setImageResource(R.mipmap.ic_cake);
            orderName.setText(R.string.product_order);
        }
        //获取订单状态
        Byte status = orderAfterSalesDetailVo.getStatus();
        state(status);
        String imageUrl = orderAfterSalesDetailVo.getImageUrl();
        String goodsName = orderAfterSalesDetailVo.getGoodsName();
        String description = orderAfterSalesDetailVo.getDescription();
        orderTitle.setText(goodsName);
        orderSubTitle.setText(description);
        GlideUtils.productOrderImage(this,orderImage,imageUrl);
        String showOrderId = orderAfterSalesDetailVo.getShowOrderId();
        orderNumber.setText(showOrderId);
        List<BlissOrderReturnHistoryVo> blissOrderReturnHistoryVos = orderAfterSalesDetailVo.getHistorys();
        // The history entries feed the adapter, which draws the rows under the header.
        adapter.setDataSource(blissOrderReturnHistoryVos);
        // The empty view is hidden only after the header and list are filled, so the content
        // appears all at once.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
    }


    private void state(Byte status) {
        // Each status code from 1 to 13 sets orderState and progressState to the same string
        // resource. Codes outside that range hit no case and leave both texts as they were.
        switch (status) {
            case 1:
                orderState.setText(R.string.tab_pay);
                progressState.setText(R.string.tab_pay);
                break;
            case 2:
                orderState.setText(R.string.mine_order_cancel);
                progressState.setText(R.string.mine_order_cancel);
                break;
            case 3:
                orderState.setText(R.string.tab_send_delivery);
                progressState.setText(R.string.tab_send_delivery);
                break;
            case 4:
                orderState.setText(R.string.mine_order_cancel_in);
                progressState.setText(R.string.mine_order_cancel_in);
                break;
            case 5:
                orderState.setText(R.string.tab_take_delivery);
                progressState.setText(R.string.tab_take_delivery);
                break;
            case 6:
                orderState.setText(R.string.mine_order_business_complete);
                progressState.setText(R.string.mine_order_business_complete);
                break;
            case 7:
                orderState.setText(R.string.mine_order_return_goods);
                progressState.setText(R.string.mine_order_return_goods);
                break;
            case 8:
                orderState.setText(R.string.mine_order_return_goods_success);
                progressState.setText(R.string.mine_order_return_goods_success);
                break;
            case 9:
                orderState.setText(R.string.mine_order_return_goods_failed);
                progressState.setText(R.string.mine_order_return_goods_failed);
                break;
            case 10:
                orderState.setText(R.string.mine_order_depot_confirm);
                progressState.setText(R.string.mine_order_depot_confirm);
                break;
            case 11:
                orderState.setText(R.string.mine_order_depot_confirm_failed);
                progressState.setText(R.string.mine_order_depot_confirm_failed);
                break;
            case 12:
                orderState.setText(R.string.mine_order_refund);
                progressState.setText(R.string.mine_order_refund);
                break;
            case 13:
                orderState.setText(R.string.mine_order_return_goods_complete);
                progressState.setText(R.string.mine_order_return_goods_complete);
                break;
        }
    }


    private View getHeaderView() {
        // Inflated with no parent, so the view is attached only through addHeaderView.
        View view = LayoutInflater.from(this).inflate(R.layout.item_query_progress_header, null);
        orderIcon = (ImageView) view.findViewById(R.id.iv_order_icon);
        orderName = (TextView) view.findViewById(R.id.tv_order_name);
        orderState = (TextView) view.findViewById(R.id.tv_order_state);
        orderImage = (ImageView) view.findViewById(R.id.iv_order_image);
        orderTitle = (TextView) view.findViewById(R.id.tv_order_title);
        orderSubTitle = (TextView) view.findViewById(R.id.tv_order_subTitle);
        orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
        cause = (TextView) view.findViewById(R.id.tv_query_cause);
        progressState = (TextView) view.findViewById(R.id.tv_query_state);
        money = (TextView) view.findViewById(R.id.tv_order_money);
        sellMoney = (TextView) view.findViewById(R.id.tv_order_sellMoney);
        // This header variant hides both amount fields and always shows the status line.
        money.setVisibility(View.GONE);
        sellMoney.setVisibility(View.GONE);
        orderState.setVisibility(View.VISIBLE);
        return view;
    }
}
