/*
 * Shows a detail screen for one item named by the "detailedId" and "detailedType" intent extras: a
 * header with an image and description, a list of product feeds, and a toolbar with back, cart
 * button and cart count. onCreate registers with EventBus, binds the views, then initData checks
 * the extras, builds the adapter with its header and sends the detail request; initEvent wires the
 * clicks and the scroll tracking. The request callbacks move the empty view from loading to
 * hidden, empty or error, and fill the list. An add-success event refreshes only the cart count,
 * and the subscription is released in onDestroy.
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
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.response.AstirDetailedResponse;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.vo.AstirDetailedVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.AstirAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AstirDetailedActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;

    private AstirAdapter adapter;

    private String astirType;

    private String astirValueId;

    private ImageView backTop;

    private RelativeLayout toolBarContainer;
    private LinearLayout back;
    private TextView toolbarTitle;
    private ImageView shoppingCar;

    private TextView shoppingNumber;

    private EmptyView emptyView;

    private ImageView image;
    private TextView subTitle;

    /**
     * scrollHeight is a running sum of vertical scroll deltas since the list was created.
     * screenHeight is the threshold for showing the back-to-top button, and stays 1080 unless
     * display metrics supply a value.
     */
    private int scrollHeight = 0;
    private int screenHeight = 1080;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astir);
        // Registration happens before initData, which may call finish(); onDestroy still
        // unregisters, so the pair stays balanced.
        EventBus.getDefault().register(this);
        setStatusBar(true);
        // The order matters: initView binds the views, initData uses recyclerView and emptyView,
        // and getHeaderView sets image and subTitle there before any response can reach onSuccess.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        this.recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rl_astir_recyclerView);
        this.backTop = (ImageView)findViewById(R.id.iv_back_top);
        this.toolBarContainer = (RelativeLayout)findViewById(R.id.rl_detailed_toolbar_container);
        this.back = (LinearLayout)findViewById(R.id.iv_toolbar_back);
        this.toolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        this.shoppingCar = (ImageView)findViewById(R.id.iv_toolbar_shoppingCar);
        this.shoppingNumber = (TextView) findViewById(R.id.tv_toolbar_shoppingNumber);
        this.emptyView = (EmptyView)findViewById(R.id.emptyView);
        // The empty view starts visible in the loading state, so it covers the list until the
        // request succeeds or fails.
        this.emptyView.setVisibility(View.VISIBLE);
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        this.toolBarContainer.setAlpha(0.8f);

        int[] size  = Utils.getDisplayMetrics();
        // The default is replaced only when the metrics array has at least two entries; index 1
        // becomes screenHeight.
        if(size !=null && size.length>=2){
            screenHeight = size[1];
        }
    }

    private void initData() {
        astirValueId = getIntent().getStringExtra("detailedId");
        astirType = getIntent().getStringExtra("detailedType");
        // If either extra is null or empty, the screen closes without creating the adapter or
        // sending a request.
        if(StringUtils.isEmpty(astirValueId)||StringUtils.isEmpty(astirType)){
            finish();
        }else{
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AstirAdapter(this,recyclerView);
            //1. 把头布局添加进去
            adapter.addHeaderView(getHeaderView());

            adapter.setPageSize(10000);

            recyclerView.setAdapter(adapter);

            adapter.resetAndLoad();

            //2. 请求详情接口
            requestData();
        }
    }

    private void requestData() {
        API.astirDetailed(this, astirType, astirValueId, new ResponseListener<AstirDetailedResponse>() {
            @Override
            public void onSuccess(AstirDetailedResponse response) {
                // A null payload counts as empty: the empty state is shown and the cart button
                // hidden. The cart appears only after real data arrives.
                if(response.getData() != null){
                    //给空布局页看啊提供状态
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                    shoppingCar.setVisibility(View.VISIBLE);
                    AstirDetailedVo data = response.getData();
                    String description = data.getDescription();
                    String name = data.getName();
                    List<ProductFeedVo> feeds = data.getGoods();
                    String img = data.getImage();
                    toolbarTitle.setText(name);
                    subTitle.setText(description);
                    Integer number = data.getShoppingCartGoodsNum();
                    // A missing count shows blank text rather than the word "null".
                    shoppingNumber.setText(number==null?"":number.toString());
                    GlideUtils.into(AstirDetailedActivity.this,image,img);
                    adapter.fillLoadData(feeds);
                }else{
                    //应该给空布局页面看啊提供状态
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                    shoppingCar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                //应该给空布局页面看啊提供状态
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(),error.getErrorMsg());
                shoppingCar.setVisibility(View.GONE);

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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // A retry reuses the type and id already read from the intent.
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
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
                //表示要显示了
                scrollHeight = scrollHeight+dy;

                if(scrollHeight>screenHeight){
                    backTop.setVisibility(View.VISIBLE);
                }else{
                    backTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Besides returning the header view, this method stores its image and subtitle views in fields
     * for the detail callback to fill.
     */
    public View getHeaderView(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_astir_header,null);
        image = (ImageView)view.findViewById(R.id.iv_astir_image);
        subTitle = (TextView)view.findViewById(R.id.tv_astir_detailed_subTitle);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Event event){
        // Only ADD_SUCCESS events refresh the cart count, and all other event types are ignored.
        // Delivery on the main thread lets the callback update the TextView directly.
        if(event != null && event.getType() == AddEvent.ADD_SUCCESS){
            getShoppingCarNumber();
        }
    }

    public void getShoppingCarNumber(){
        API.cartGoodsNum(this,new ResponseListener<IntegerDataResponse>(){
            @Override
            public void onSuccess(IntegerDataResponse response) {
                // A null count or a failed request leaves the previously shown number unchanged.
                if(response.getData()!=null){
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
        // Unregistering here matches the registration in onCreate, so the bus holds no reference
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
