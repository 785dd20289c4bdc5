/*
 * Shows the user's wallet balance in a list header and, below it, the paged account records.
 * onCreate registers with EventBus, then builds the views, the adapter and the recharge click. The
 * adapter asks for each page through onLoad, and the record callbacks push the result back into it
 * with fillData. The header inflation and certain bus events also request the balance. onDestroy
 * unregisters from the bus.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.BalanceEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.MienAccountResponse;
import com.jalnevan.app.api.response.MineBalanceResponse;
import com.jalnevan.app.api.vo.MienAccountVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.MineRemainderAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineRemainderActivity extends ToolbarActivity {

    /*<<<<--------------- 控件 --------------->>>>*/

    private RefreshLoadRecyclerView recyclerView;
    private MineRemainderAdapter adapter;
    /**
     * Assigned when the header is inflated and written by the balance callback, so a balance
     * request must not be issued before getHeaderView has run.
     */
    private TextView money;
    private EmptyView emptyView;
    private Button rechargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_remainder);
        setTitle(R.string.mine_remainder);
        // Registration has to be paired with the unregister in onDestroy, or the bus keeps a
        // reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.remainder_recyclerView);
        emptyView = recyclerView.getEmptyView();
        // The loading state stays up until the first record response; both onSuccess and onError
        // switch it to hidden.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        rechargeButton = (Button) findViewById(R.id.recharge_button);//充值按钮
    }


    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineRemainderAdapter(this, recyclerView);
        adapter.isShowHeaderView(true);
        recyclerView.setAdapter(adapter);
        // getHeaderView both inflates the header and fires the first balance request, so money is
        // set before that request can call back.
        adapter.addHeaderView(getHeaderView());
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                // The type handed in by the adapter is captured as final and passed back unchanged
                // to fillData, so the adapter can apply the page the way it asked for it.
                API.mineAccountLst(MineRemainderActivity.this, page, pageSize, new ResponseListener<MienAccountResponse>() {
                    @Override
                    public void onSuccess(MienAccountResponse response) {
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                        if (response.getData() != null) {
                            List<MienAccountVo> mienAccountVoList = response.getData().getRecords();
                            adapter.fillData(type, mienAccountVoList);
                        } else {
                            // A response with no data is passed to the adapter as a null list, the
                            // same as the error path below.
                            adapter.fillData(type, null);
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                        adapter.fillData(type, null);
                    }
                });
            }
        });
        // Starts the first page load, which comes back in through onLoad above.
        adapter.resetAndLoad();
    }


    private void initEvent() {
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即充值
                Utils.switchActivity(RechargeActivity.class);
            }
        });
    }


    /**
     * head view
     */
    public View getHeaderView() {
        // Inflated with a null parent, so the adapter decides where the header sits in the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_remainder_header, null);

        money = (TextView) headerView.findViewById(R.id.tv_remainder_money);
        requestMineBalance();
        return headerView;
    }

    /**
     * 余额获取
     */
    public void requestMineBalance() {
        API.mineBalance(this, new ResponseListener<MineBalanceResponse>() {
            @Override
            public void onSuccess(MineBalanceResponse response) {
                // With no data the text is left as it was; with data but a null balance it shows
                // "0" through the same money format.
                if (response.getData() != null) {
                    BigDecimal balance = response.getData().getBalance();
                    money.setText(balance != null ? getString(R.string.money, balance.toString()) : getString(R.string.money, "0"));
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Event event) {
        // Only two event types cause a reload: the auto refresh after login and the balance
        // refresh. Both refresh the balance text and the record list.
        if (event != null) {
            // reload balance and records for these event types
            if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA || event.getType() == BalanceEvent.REFRESH_DATA_TYPE) {
                // The adapter is set in initData, so this guard skips events that arrive before
                // the list exists.
                if (adapter != null) {
                    requestMineBalance();//重新请求钱包余额
                    adapter.autoRefresh();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
