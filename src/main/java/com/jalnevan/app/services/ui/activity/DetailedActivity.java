/*
 * Abstract base for detail screens that show a two-column grid under a translucent toolbar with a
 * cart count, a back-to-top button and an inline video player. It reads "detailedType" and
 * "detailedId" from the intent and finishes when either is empty. Subclasses supply requestData,
 * which runs at startup and on retry from the empty view, and may override requestDetailed, which
 * runs on the login auto-refresh event. The scroll listener shares layoutManage, listVideoUtil and
 * the visible item range. It shows back-to-top past one screen height, shrinks a playing video to
 * a small window when its row leaves the screen and restores it when the row returns. EventBus
 * events refresh the cart count or the details.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.rey.material.widget.LinearLayout;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.umeng.socialize.utils.DeviceConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件名: DetailedActivity
 */
public abstract class DetailedActivity extends BaseActivity {
    /**
     * Compared with listVideoUtil.getPlayTAG(), so the scroll handler only shrinks or restores
     * videos played under this tag.
     */
    public static final String TAG = "DetailedActivity";
    protected EmptyView emptyView;
    private ImageView shoppingCar;
    protected TextView shoppingNumber;
    private LinearLayout back;
    protected LoadMoreRecyclerView recyclerView;

    private ImageView backTop;
    private RelativeLayout toolBarContainer;
    protected TextView toolbarTitle;
    /**
     * Running sum of every vertical scroll delta; scrolling up lowers it again.
     */
    private int scrollHeight = 0;
    /**
     * Kept at 1080 only when Utils.getDisplayMetrics gives no array with at least two values.
     */
    private int screenHeight = 1080; //滚动超过此距离显示回到顶部按钮，取决于屏幕高度

    //可播放的 文章详情 需要的参数。其他不一样
    protected ListVideoUtil listVideoUtil;
    /**
     * Updated on every scroll event; protected so subclasses can read the visible range.
     */
    protected int firstVisibleItem, lastVisibleItem;
    protected GridLayoutManager layoutManage;
    protected String detailedType;
    protected String detailedId;
    protected FrameLayout videoFullContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, so the transition setup comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //启用内容转场，设置进入和退出动画
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_article_detailed);

        // Registered before initData; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();
        initEvent();

    }

    private void initView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        emptyView = (EmptyView) findViewById(R.id.detailed_emptyView);
        // Stays in the loading state until a subclass's requestData changes it.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        toolBarContainer = (RelativeLayout) findViewById(R.id.rl_detailed_toolbar_container);
        back = (LinearLayout) findViewById(R.id.iv_toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.tool_bar_title);
        shoppingCar = (ImageView) findViewById(R.id.iv_toolbar_shoppingCar);
        shoppingNumber = (TextView) findViewById(R.id.tv_toolbar_shoppingNumber);
        backTop = (ImageView) findViewById(R.id.iv_back_top);
        videoFullContainer = (FrameLayout) findViewById(R.id.video_full_container);

        // The badge is always shown; its text comes from getShoppingCarNumber.
        shoppingNumber.setVisibility(View.VISIBLE);

        toolBarContainer.setAlpha(0.8f);  //半透明
        // Index 1 is used as the height, so for {1080, 2340} screenHeight becomes 2340.
        int[] displayMetrics = Utils.getDisplayMetrics();
        if (displayMetrics != null && displayMetrics.length >= 2) {
            screenHeight = displayMetrics[1];
        }
    }

    private void initData() {

        Intent intent = getIntent();
        detailedType = intent.getStringExtra("detailedType");
        detailedId = intent.getStringExtra("detailedId");
        // Both extras are required; return only leaves initData, so onCreate still goes on to
        // initEvent afterwards.
        if (StringUtils.isEmpty(detailedType) || StringUtils.isEmpty(detailedId)) {
            finish();
            return;
        }

        // Two columns per row.
        layoutManage = new GridLayoutManager(DeviceConfig.context, 2);
        recyclerView.setLayoutManager(layoutManage);


        // The helper shows full-screen video inside videoFullContainer and hides the status and
        // action bars while it does.
        listVideoUtil = new ListVideoUtil(this);
        listVideoUtil.setFullViewContainer(videoFullContainer);
        listVideoUtil.setHideStatusBar(true);
        listVideoUtil.setHideActionBar(true);


        // The cart count and the page data are requested at the same time; neither waits for the
        // other.
        getShoppingCarNumber();
        requestData();
    }

    private void initEvent() {
        shoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart screen through an implicit intent action handed to
                // Utils.switchActivity.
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

        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the empty view runs the subclass's requestData again.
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
                scrollHeight = scrollHeight + dy;
                // For example, with screenHeight 2340, scrolling down 2400 shows the button and
                // scrolling back up 100 (sum 2300) hides it.
                if (scrollHeight > screenHeight) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }

                firstVisibleItem = layoutManage.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManage.findLastVisibleItemPosition();

                // Acts only when a video is playing (position 0 or more) and it was started under
                // this activity's TAG.
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(TAG)) {

                    int position = listVideoUtil.getPlayPosition();

                    // A playing row outside the visible range moves to the small window unless it
                    // is already small or full screen; once back in range, a small window returns
                    // to normal.
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {

                        if (listVideoUtil.isSmall() || listVideoUtil.isFull()) return;

                        // Converts 150 dp to pixels; at density 3 that gives a 450 by 450 window.
                        int size = CommonUtil.dip2px(DetailedActivity.this, 150);
                        listVideoUtil.showSmallVideo(new Point(size, size), true, true);
                    } else if (listVideoUtil.isSmall()) {
                        listVideoUtil.smallVideoToNormal();
                    }
                }
            }
        });
    }


    /**
     * 请求页面数据，由子类实现
     */
    public abstract void requestData();


    /**
     * Shows the count from the response data's toString; null data leaves the old text and errors
     * are ignored.
     */
    public void getShoppingCarNumber() {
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


    /**
     * 刷新详情，子类按需重写
     */
    public void requestDetailed() {

    }


    /**
     * 监听 变更购物车中物品数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addShopping(Event event) {
        // One handler covers both event kinds: ADD_SUCCESS re-reads the cart count,
        // AUTO_REFRESH_DATA calls requestDetailed, and other types are ignored.
        if (event != null) {
            if (event.getType() == AddEvent.ADD_SUCCESS) {
                getShoppingCarNumber();
            } else if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                requestDetailed();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
