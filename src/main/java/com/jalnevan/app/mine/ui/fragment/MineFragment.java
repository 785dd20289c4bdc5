/*
 * Builds the "mine" tab: a two-column recommendation grid whose header row holds the profile,
 * order badges and shortcut buttons. Every header view is bound once in getHeaderView, and later
 * network callbacks update those same fields, so the header must exist before any request starts.
 * A login check runs first. Success loads the user-center data and then uploads any locally saved
 * profile JSON; failure resets the header to the logged-out look. EventBus login and logout
 * events, and the fragment becoming visible again, repeat these requests. Clicks on anything
 * except settings go to the login screen until isLogin is true.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.ExitLoginEvent;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.UserCenterResponse;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.api.vo.UserBaseVo;
import com.jalnevan.app.api.vo.UserCenterVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.textview.RoundRectTextView;
import com.jalnevan.app.base.widget.transform.GlideCircleTransform;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.activity.MineAddressActivity;
import com.jalnevan.app.mine.ui.activity.MineAfterActivity;
import com.jalnevan.app.mine.ui.activity.MineCollectionActivity;
import com.jalnevan.app.mine.ui.activity.MineHistoryActivity;
import com.jalnevan.app.mine.ui.activity.MineInformationActivity;
import com.jalnevan.app.mine.ui.activity.MineOrderActivity;
import com.jalnevan.app.mine.ui.activity.MineRemainderActivity;
import com.jalnevan.app.mine.ui.activity.SettingActivity;
import com.jalnevan.app.mine.ui.adapter.MineFragmentAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.rey.material.widget.RelativeLayout;
import com.rey.material.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LoadMoreRecyclerView refreshView;
    private MineFragmentAdapter adapter;

    /**
     * The four order-status tabs; each opens the order list with a different skip type (see
     * startMineOrder).
     */
    private RelativeLayout tab1, tab2, tab3, tab4;
    /**
     * Count badges for the first three tabs, in order: waiting payment, waiting delivery, waiting
     * receipt; each is hidden when its count is 0 or the user is logged out.
     */
    private RoundRectTextView message1, message2, message3;
    private ImageView setting, news, headerImage;  // 设置和消息
    private android.widget.TextView mobile;
    private RelativeLayout mineOrder, mineRemainder, minePreferential;
    private TextView mineCollection, mineAddress, mineAfterService, mineHistory;
    private android.widget.TextView money; // 余额
    private RoundRectTextView messageNumber; //未使用优惠券数量
    private LinearLayout likeContainer;
    /**
     * Written by the login check and by the login event, read only by onClick to decide whether to
     * send the user to the login screen.
     */
    private boolean isLogin = false;

    @Override
    public void onInflateView(View contentView) {
        refreshView = (LoadMoreRecyclerView) contentView.findViewById(R.id.mine_recyclerView);
        // initData reads refreshView, so the view must be found first.
        initData();
    }

    private void initData() {
        // Two spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);

        refreshView.setLayoutManager(layoutManage);
        adapter = new MineFragmentAdapter(context, refreshView);
        adapter.isShowHeaderView(true);
        // Builds and binds every header field here; requestLoginState at the end of initData
        // touches these views in its callbacks, so this call has to come first.
        adapter.addHeaderView(getHeaderView());

        refreshView.setAdapter(adapter);

        // Example: header at position 0 takes 2 spans (a full row), then recommendation items at 1
        // and 2 take 1 span each and share the next row; any non-normal type such as a footer also
        // fills the row.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position); // 类型0占一列，其余占满两列
                if (itemType == LoadMoreRecyclerAdapter.TYPE_NORMAL) {
                    return 1;
                }
                return 2;
            }
        });

        adapter.resetAndLoad();
        // Started after the adapter is attached, so that filling the recommendations in the
        // callback goes into a live list.
        requestLoginState();
    }

    //是否登录
    private void requestLoginState(){
        // Any successful response counts as logged in; the boolean payload itself is not read
        // here.
        API.isLogin(context, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse data) {
                isLogin=true;
                if(getUser()!=null){
                    getUser().setLogin(isLogin);
                }
                // Runs only on a confirmed login, so that locally cached profile data is uploaded
                // only when the server accepts the session.
                requestUserCenterData();//获取个人中心信息
                getLocalPersonalityData();//先获取本地食用，再完善资料
            }

            @Override
            public void onError(HError error) {
                isLogin = false;
                if(getUser()!=null){
                    getUser().setLogin(isLogin);
                }
                // Puts back the logged-out header: login/register prompt, default avatar and no
                // badges, so a previous user's data doesn't stay on screen after logout.
                mobile.setText(R.string.login_register);
                headerImage.setImageResource(R.mipmap.ic_default_header);
                message1.setVisibility(View.GONE);
                message2.setVisibility(View.GONE);
                message3.setVisibility(View.GONE);
            }
        });
    }

    //获取个人中心信息
    private void requestUserCenterData() {
        API.userCenter(context, new ResponseListener<UserCenterResponse>() {
            @Override
            public void onSuccess(UserCenterResponse data) {
                // When data is null, the header is left exactly as it was.
                if (data.getData() != null) {
                    UserCenterVo centerVo = data.getData();
                    String headImgUrl = centerVo.getHeadImgUrl(); // 头像
                    String name = centerVo.getName(); // 昵称
                    int waitingPayCount = centerVo.getWaitingPayCount();//未支付订单
                    int deliveryCount = centerVo.getDeliveryCount(); // 待发货
                    int takeDeliveryCount = centerVo.getTakeDeliveryCount();  // 待收货

                    // The request may finish after the screen is closed; returning here keeps the
                    // code below from updating views or starting Glide on a dead screen.
                    if (context == null || context.isDestroyed() || context.isFinishing()) {
                        return;
                    }

                    //待支付订单
                    if (waitingPayCount > 0) {
                        message1.setVisibility(View.VISIBLE);
                        message1.setText(getString(R.string.number_info, waitingPayCount));
                    } else {
                        message1.setVisibility(View.GONE);
                    }
                    //待发货
                    if (deliveryCount > 0) {
                        message2.setVisibility(View.VISIBLE);
                        message2.setText(getString(R.string.number_info, deliveryCount));
                    } else {
                        message2.setVisibility(View.GONE);
                    }
                    //待收货
                    if (takeDeliveryCount > 0) {
                        message3.setVisibility(View.VISIBLE);
                        message3.setText(getString(R.string.number_info, takeDeliveryCount));
                    } else {
                        message3.setVisibility(View.GONE);
                    }

                    //填充猜你喜欢
                    List<RecordsProductVo> recommendGoods = centerVo.getRecommendGoods();
                    // The "guess you like" block appears only for a non-empty list; a null or
                    // empty list hides it, and the adapter keeps whatever it already held.
                    if (recommendGoods != null && recommendGoods.size() > 0) {
                        likeContainer.setVisibility(View.VISIBLE);
                        adapter.fillLocalData(recommendGoods);//显示数据
                    } else {
                        likeContainer.setVisibility(View.GONE);
                    }

                    // A non-empty URL is cached on the user and loaded as a center-cropped circle,
                    // with the default avatar while loading and on failure; an empty URL shows the
                    // default avatar directly.
                    if (StringUtils.isNotEmpty(headImgUrl)) {  //头像
                        if (getUser() != null) {
                            getUser().storeUserHeaderUrl(headImgUrl);
                        }
                        Glide.with(Utils.getContext()).load(headImgUrl)
                                .placeholder(R.mipmap.ic_default_header)
                                .error(R.mipmap.ic_default_header)
                                .transform(new CenterCrop(context), new GlideCircleTransform(context))
                                .into(headerImage);
                    } else {
                        headerImage.setImageResource(R.mipmap.ic_default_header);
                    }
                    // The nickname goes into the view held in the mobile field, replacing the
                    // login prompt.
                    mobile.setText(name); // 昵称
                }
            }

            @Override
            public void onError(HError error) {
                // Only the default error handling runs; badges, avatar and name keep their earlier
                // values.
                super.onError(error);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    private View getHeaderView() {
        // Inflated with a null parent because the adapter places the view as its header row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_header, null);
        tab1 = (RelativeLayout) view.findViewById(R.id.rl_mine_tab1);
        message1 = (RoundRectTextView) view.findViewById(R.id.tv_mine_message1);
        tab2 = (RelativeLayout) view.findViewById(R.id.rl_mine_tab2);
        message2 = (RoundRectTextView) view.findViewById(R.id.tv_mine_message2);
        tab3 = (RelativeLayout) view.findViewById(R.id.rl_mine_tab3);
        message3 = (RoundRectTextView) view.findViewById(R.id.tv_mine_message3);
        tab4 = (RelativeLayout) view.findViewById(R.id.rl_mine_tab4);

        setting = (ImageView) view.findViewById(R.id.tv_mine_setting);
        news = (ImageView) view.findViewById(R.id.tv_mine_news);
        headerImage = (ImageView) view.findViewById(R.id.iv_header);
        mobile = (android.widget.TextView) view.findViewById(R.id.tv_mine_mobile);

        mineOrder = (RelativeLayout) view.findViewById(R.id.rl_mine_order);
        mineRemainder = (RelativeLayout) view.findViewById(R.id.rl_mine_remainder);
        money = (android.widget.TextView) view.findViewById(R.id.tv_mine_money);
        minePreferential = (RelativeLayout) view.findViewById(R.id.rl_mine_preferential);
        messageNumber = (RoundRectTextView) view.findViewById(R.id.rr_message_number);

        mineCollection = (TextView) view.findViewById(R.id.tv_mine_collection);
        mineAddress = (TextView) view.findViewById(R.id.tv_mine_address);
        mineAfterService = (TextView) view.findViewById(R.id.tv_mine_after_service);
        mineHistory = (TextView) view.findViewById(R.id.tv_mine_history);

        likeContainer = (LinearLayout) view.findViewById(R.id.ll_likeContainer); //猜你喜欢的父布局

        // Balance, coupon count and recommendations start hidden; nothing in this class shows the
        // first two again, and only the user-center response shows the third.
        money.setVisibility(View.GONE);
        messageNumber.setVisibility(View.GONE);
        likeContainer.setVisibility(View.GONE);

        mineOrder.setOnClickListener(this);
        mineRemainder.setOnClickListener(this);
        minePreferential.setOnClickListener(this);
        mineCollection.setOnClickListener(this);
        mineAddress.setOnClickListener(this);
        mineAfterService.setOnClickListener(this);
        mineHistory.setOnClickListener(this);

        setting.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        mobile.setOnClickListener(this);

        //4个tab选项卡
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Settings opens in any login state; every other click goes to the login screen until
        // isLogin is true.
        int id = v.getId();
        if (id == R.id.tv_mine_setting) {
            Utils.switchActivity(SettingActivity.class);
        } else if (!isLogin) {
            // The login screen is opened by an action string, so this module doesn't need a
            // reference to the login activity class.
            Intent login = new Intent("com.jalnevan.app.action.LOGIN");
            Utils.switchActivity(login);
        } else {
            if (id == R.id.rl_mine_order) //订单
            {
                Utils.switchActivity(MineOrderActivity.class);
            } else if (id == R.id.rl_mine_remainder) //余额
            {
                Utils.switchActivity(MineRemainderActivity.class);
            } else if (id == R.id.rl_mine_preferential) //优惠
            {
            } else if (id == R.id.tv_mine_collection) //收藏
            {
                Utils.switchActivity(MineCollectionActivity.class);
            } else if (id == R.id.tv_mine_address) //地址
            {
                Utils.switchActivity(MineAddressActivity.class);
            } else if (id == R.id.tv_mine_after_service) //售后服务
            {
                Utils.switchActivity(MineAfterActivity.class);
            } else if (id == R.id.tv_mine_history) //历史
            {
                Utils.switchActivity(MineHistoryActivity.class);
            }
            //4个tab选项
            else if (id == R.id.rl_mine_tab1)   //等待支付
            {
                // The four tabs open the same order screen; only the skip type passed in differs.
                startMineOrder(Constants.MineOrderSkipType.PAYMENT_TYPE);
            } else if (id == R.id.rl_mine_tab2)   //等待发货
            {
                startMineOrder(Constants.MineOrderSkipType.GOODS_TYPE);
            } else if (id == R.id.rl_mine_tab3)  //等待收货
            {
                startMineOrder(Constants.MineOrderSkipType.TAKE_DELIVERY_TYPE);
            } else if (id == R.id.rl_mine_tab4)
            {
                startMineOrder(Constants.MineOrderSkipType.COMPLETE_TYPE);
            } else if (id == R.id.iv_header) {
                Utils.switchActivity(MineInformationActivity.class);
            } else if (id == R.id.tv_mine_mobile) {
                Utils.switchActivity(MineInformationActivity.class);
            }
        }
    }

    private void startMineOrder(int value) {
        Intent intent = new Intent(context, MineOrderActivity.class);
        // MineOrderActivity reads the tab choice from the "skipKey" extra.
        intent.putExtra("skipKey", value);
        Utils.switchActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Event event) {
        if (event != null) {
            // 登录 666， 退出登录 6666
            if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                isLogin = true;
                requestUserCenterData();
            }else  if (event.getType() == ExitLoginEvent.EXIT_LOGIN_TYPE) {
                requestLoginState();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDetach, so events reach this fragment for
        // that whole span, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the login state and the header data are fetched
        // again.
        if (!hidden) {
            requestLoginState();
        }
    }

    //获取本地 UserBaseVo 数据，获取专属定制信息接口
    private void getLocalPersonalityData() {
        // Reads profile JSON saved on the user and parses it with the user's Gson. Both a Gson and
        // a non-empty string are needed; otherwise nothing is sent.
        final User user = getUser();
        if (user == null) return;
        String userBaseVoJson = user.getUserBaseVoJson();
        Gson gson = user.getGson();
        if (gson != null && StringUtils.isNotEmpty(userBaseVoJson)) {
            UserBaseVo userBaseVo = gson.fromJson(userBaseVoJson, UserBaseVo.class);
            modifyPersonalInfo(user, userBaseVo);
        }
    }


    /**
     * 专属定制信息接口
     */
    public void modifyPersonalInfo(final User user, UserBaseVo vo) {
        API.modifyPersonalInfo(context, vo, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // The saved JSON is removed only after a successful upload. On error it is kept,
                // so the next successful login check sends it again.
                user.removeUserBaseVoJson();
            }

            @Override
            public void onError(HError error) {
            }
        });
    }

}
