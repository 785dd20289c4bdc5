/*
 * Shows the shopping-cart tab: it fetches the cart from the server, keeps the cart goods plus
 * three side lists (recommended, history, collected), recomputes the selected count and total
 * price, and hands the adapter the cart rows followed by whichever side list is active. A
 * two-state mode in state_type switches the bottom area between a pay bar (complete) and an edit
 * bar with delete (edit), toggled by the title's right text. Saving edits or deleting posts to the
 * server, then refetches and returns to complete mode. Selection lives on the ShoppingCartGoodsVo
 * objects themselves: the select flag drives paying and deleteSelect drives deletion.
 * Login-refresh and add-to-cart events, and the tab becoming visible again, each trigger a fresh
 * fetch.
 */
package com.jalnevan.app.shopping.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.GetShoppingCarResponse;
import com.jalnevan.app.api.response.GoodsOrderResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.GetShoppingCarVo;
import com.jalnevan.app.api.vo.GoodsOrderVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.util.ClickControl;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.activity.ConfirmOrderActivity;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.fragment.TabFragment;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.shopping.R;
import com.jalnevan.app.shopping.ui.adapter.ShoppingAdapter;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragment extends TabFragment implements View.OnClickListener {

    private RefreshLoadRecyclerView recyclerView;
    private ShoppingAdapter adapter;
    private EmptyView emptyView;

    private RelativeLayout goPayContainer;
    private Button goPayButton;
    private TextView totalMoney;
    private RelativeLayout allSelectContainer;
    private ImageView allSelectCheckbox;

    private RelativeLayout editContainer;
    private Button deleteButton;
    private Button moveCollection;
    private RelativeLayout editSelectContainer;
    private ImageView editSelectCheckbox;



    /**
     * Holds -1 when the "shoppingFragmentKey" argument is absent; any other value makes the back
     * button visible in complete mode.
     */
    private int skipState;
    private final int edit_type = 1;
    private final int complete_type = 2;
    /**
     * The screen starts in complete mode, which shows the pay bar rather than the edit bar.
     */
    private int state_type = complete_type;
    /**
     * Last load type reported by the adapter's pager listener; getProductListData uses it to pick
     * fillData (PULL) or fillLocalData (LAZY) for the side list.
     */
    public int dataType = RefreshLoadMoreRecyclerAdapter.LAZY;

    /**
     * Replaced on every successful fetch; the select and deleteSelect flags set on these objects
     * are what editShoppingData, getGoPaySelectList and getDeleteSelectList read back.
     */
    private List<ShoppingCartGoodsVo> shoppingGoods;
    private List<RecordsProductVo> recommendGoods;
    private List<RecordsProductVo> historyGoods;
    private List<RecordsProductVo> collectGoods;
    /**
     * Written by onHiddenChanged and read by loginEvent so that add-to-cart events reload only
     * while the tab is visible.
     */
    private boolean isFragmentHidden = false;
    /**
     * Picks the side list shown under the cart: 1 recommended, 2 history, 3 collected, as set by
     * the adapter's three tab listeners.
     */
    private int stateClick = 1;

    @Override
    public void initView() {
        // Inflated without a parent; the view is attached to the tab's layout by addView in init.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_shopping, null);
        // Order matters: init finds the views that initData needs for the adapter, and initEvent
        // attaches listeners to that adapter, so it must run last.
        init(view);
        initData();
        initEvent();
    }

    private void init(View view) {
        skipState = getArguments().getInt("shoppingFragmentKey", -1);
        if (skipState != -1) {
            setVisibilityBack(View.VISIBLE);
        } else {
            setVisibilityBack(View.GONE);
        }
        recyclerView = (RefreshLoadRecyclerView)view.findViewById(R.id.shopping_recyclerView);
        // The empty view belongs to the recycler view and shows the loading and error states.
        emptyView = recyclerView.getEmptyView();

        goPayContainer = (RelativeLayout) view.findViewById(R.id.rl_go_pay_container);
        goPayButton = (Button) view.findViewById(R.id.go_pay_button);
        totalMoney = (TextView) view.findViewById(R.id.tv_pay_totalMoney);
        allSelectContainer = (RelativeLayout) view.findViewById(R.id.rl_all_select_container);
        allSelectCheckbox = (ImageView) view.findViewById(R.id.iv_shipping_allSelectCheckbox);

        editContainer = (RelativeLayout) view.findViewById(R.id.rl_shopping_edit_container);
        deleteButton = (Button) view.findViewById(R.id.delete_button);
        moveCollection = (Button) view.findViewById(R.id.move_collection_button);
        moveCollection.setVisibility(View.GONE);
        editSelectContainer = (RelativeLayout) view.findViewById(R.id.rl_edit_all_select_container);
        editSelectCheckbox = (ImageView) view.findViewById(R.id.iv_edit_shipping_allSelectCheckbox);

        // Both bottom bars stay hidden until the first fetch decides whether the cart has goods.
        addView(view);
        isHiddenSearch(true);
        isHiddenShoppingCar(true);
        setRightText(R.string.edit);
        setTitle(R.string.shopping_car);
        editContainer.setVisibility(View.GONE);
        goPayContainer.setVisibility(View.GONE);
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
    }

    private void initData() {
        // shoppingGoods is still null here; cart rows reach the adapter later through
        // setShoppingOrderList.
        adapter = new ShoppingAdapter(context, recyclerView, null, shoppingGoods);
        adapter.setPageSize(1000);
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManage);
        recyclerView.setAdapter(adapter);
        // Every load type is recorded in dataType, but only a pull-to-refresh starts a new server
        // fetch.
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int type, int page, int pageSize) {
                dataType = type;
                if (type == RefreshLoadMoreRecyclerAdapter.PULL) {
                    getShoppingCarData();
                }
            }
        });

        // The grid has two columns, so product cards sit two per row while headers, cart rows and
        // tabs take the whole row.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // the product view type takes one column, everything else spans the full row
                return (adapter.product_type == type) ? 1 : 2;
            }
        });
        adapter.resetAndLoad(); //拉取数据请求
        // Starts the first fetch; its result fills the adapter through getProductListData.
        getShoppingCarData();
    }

    private void getShoppingCarData() {
        API.getShopping(context, new ResponseListener<GetShoppingCarResponse>() {
            @Override
            public void onSuccess(GetShoppingCarResponse response) {
                // With no data the cart is cleared, but the three side lists keep the values from
                // the previous fetch.
                if (response.getData() != null) {
                    GetShoppingCarVo shoppingCarVo = response.getData();
                    shoppingGoods = shoppingCarVo.getGoods();
                    collectGoods = shoppingCarVo.getCollectGoods();
                    historyGoods = shoppingCarVo.getHistoryGoods();
                    recommendGoods = shoppingCarVo.getRecommendGoods();
                    editShoppingData(shoppingGoods);
                } else {
                    shoppingGoods = null;
                }
                // Runs on success and on error, so the list is always redrawn with whatever data
                // is held.
                getProductListData();
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                getProductListData();
                // Set after getProductListData because that method hides the empty view; in the
                // other order the error would be hidden at once.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }


    /**
     * @Description:计算购物车列表中的商品总价
     * @param shoppingListGoods
     */
    private void editShoppingData(List<ShoppingCartGoodsVo> shoppingListGoods) {
        // Skips the work once the host activity is finishing, since the text views may be gone.
        if (context.isFinishing()) {
            return;
        }
        if (shoppingListGoods != null && shoppingListGoods.size() > 0) {
            BigDecimal totalPrice = new BigDecimal(0);
            int selectedCount = 0;
            int validCount = 0;
            for (ShoppingCartGoodsVo goodsVo : shoppingListGoods) {
                BigDecimal price = goodsVo.getPrice();
                boolean valid = goodsVo.isValid();
                boolean select = goodsVo.isSelect();
                Integer stock = goodsVo.getStock();
                Integer buyNum = goodsVo.getNum();
                // Clamps the buy count to stock before totalling: for example stock 3 and count 5
                // becomes 3, and stock 0 becomes 0.
                if (stock == 0) {
                    goodsVo.setNum(0);
                } else if (buyNum > stock) {
                    goodsVo.setNum(stock);
                }
                // Only valid, in-stock, selected goods count toward the total: price 12.50 with
                // count 2 plus price 3 with count 1 gives 28.00.
                if (valid && select && stock > 0) {
                    selectedCount++;
                    if (price != null) {
                        Integer num = goodsVo.getNum() > 0 ? goodsVo.getNum() : 0;
                        BigDecimal bigNum = new BigDecimal(num);
                        BigDecimal multiply = price.multiply(bigNum);
                        if (multiply != null) {
                            totalPrice = totalPrice.add(multiply);
                        }
                    }
                }
                // Valid in-stock goods are counted separately so the select-all box can compare
                // against them.
                if (valid && stock > 0) {
                    validCount++;
                }
            }
            // Checked only if at least one item is selected and every valid in-stock item is: 3
            // valid with 3 selected checks it, while 0 valid leaves it unchecked.
            if (selectedCount > 0 && selectedCount == validCount) {
                allSelectCheckbox.setSelected(true);
            } else {
                allSelectCheckbox.setSelected(false);
            }
            goPayButton.setText(getString(R.string.go_pay, selectedCount));
            totalMoney.setText(getString(R.string.money, totalPrice.toString()));
        } else {
            // An empty or missing cart shows a count of 0 and an empty amount.
            goPayButton.setText(getString(R.string.go_pay, 0));
            totalMoney.setText(getString(R.string.money, ""));
        }
    }

    private void getProductListData() {
        // An empty cart hides both bars and the edit text; otherwise stateChange shows the bar
        // that matches the current mode.
        if (shoppingGoods == null || shoppingGoods.size() == 0) {//随机推荐&足迹
            goPayContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.GONE);
            isHiddenRightText(true);
        } else {
            isHiddenRightText(false);
            stateChange();
        }

        // The empty view is used only for loading and errors, so it is hidden once data, even
        // empty data, is in hand.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
        if (adapter != null) {
            //将数据放入数组并更新
            if (stateClick == 1) {//推荐
                adapter.setShoppingOrderList(shoppingGoods);
                if (RefreshLoadMoreRecyclerAdapter.PULL == dataType) {
                    adapter.fillData(dataType, recommendGoods);
                }else if (RefreshLoadMoreRecyclerAdapter.LAZY == dataType) {
                    adapter.fillLocalData(recommendGoods);
                }
            } else if (stateClick == 2) {//足迹
                adapter.setShoppingOrderList(shoppingGoods);
                if (RefreshLoadMoreRecyclerAdapter.PULL == dataType) {
                    adapter.fillData(dataType, historyGoods);
                }else if (RefreshLoadMoreRecyclerAdapter.LAZY == dataType) {
                    adapter.fillLocalData(historyGoods);
                }
            } else if (stateClick == 3) {
                adapter.setShoppingOrderList(shoppingGoods);
                if (RefreshLoadMoreRecyclerAdapter.PULL == dataType) {
                    adapter.fillData(dataType, collectGoods);
                }else if (RefreshLoadMoreRecyclerAdapter.LAZY == dataType) {
                    adapter.fillLocalData(collectGoods);
                }
            }

        }
    }

    private void initEvent() {
        goPayButton.setOnClickListener(this);
        allSelectContainer.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moveCollection.setOnClickListener(this);
        editSelectContainer.setOnClickListener(this);
        // Retries the cart fetch from the error view.
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShoppingCarData();
            }
        });
        // In complete mode this enters edit mode locally; in edit mode it saves to the server, and
        // the mode returns to complete only once the save succeeds.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state_type == complete_type) {
                    state_type = edit_type;
                    stateChange();
                } else {
                    requestModifyShopping();  //完成--保存
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    context.finish();
                }
            }
        });
        // Cancels editing: it returns to complete mode and refetches, so the server's cart
        // replaces the local list and any unsaved changes are discarded.
        setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state_type = complete_type;
                stateChange();
                getShoppingCarData();
            }
        });

        // Setting stateClick keeps later reloads on the history list; an empty or missing list
        // clears the adapter's side items.
        adapter.setHistoryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateClick = 2;
                //加载足迹
                if (historyGoods != null && historyGoods.size() > 0) {
                    adapter.setDataAll(historyGoods);
                } else {
                    adapter.clear();
                }
            }
        });
        adapter.setCollectionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateClick = 3;
                //加载收藏
                if (collectGoods != null && collectGoods.size() > 0) {
                    adapter.setDataAll(collectGoods);
                } else {
                    adapter.clear();
                }
            }
        });
        adapter.setLikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateClick = 1;
                //加载随机推荐
                if (recommendGoods != null && recommendGoods.size() > 0) {
                    adapter.setDataAll(recommendGoods);
                } else {
                    adapter.clear();
                }
            }
        });

        // The adapter calls this after a row's selection changes so the count, total and
        // select-all box are recomputed.
        adapter.setSelectShoppingCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShoppingData(shoppingGoods);//计算取值
            }
        });
    }


    /**
     * Complete mode shows the pay bar and the edit label, while edit mode shows the edit bar, the
     * complete label and the left text.
     */
    private void stateChange() {
        if (state_type == complete_type) {
            isHiddenLeftText(true);
            setRightText(R.string.edit);
            if (skipState != -1) {
                setVisibilityBack(View.VISIBLE);
            } else {
                setVisibilityBack(View.GONE);
            }
            goPayContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
            adapter.setEditState(ShoppingAdapter.NOT_EDIT_STATE);//可编辑
        } else {
            isHiddenLeftText(false);
            if (skipState != -1) {
                setVisibilityBack(View.GONE);
            } else {
                setVisibilityBack(View.GONE);
            }
            setRightText(R.string.complete);
            goPayContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
            adapter.setEditState(ShoppingAdapter.EDIT_STATE);//完成点击
        }
        // Redraws every row so each one picks up the new edit state.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_pay_button) {  //————————————————————完成时点击
            // Fast repeat taps are ignored so that one tap sends only one settle request.
            if (!ClickControl.isFastClick()) {
                // Only selected, valid, in-stock goods are sent, matching the count shown on the
                // pay button.
                ArrayList<ShoppingCartGoodsVo> goPaySelectList = getGoPaySelectList();
                if (goPaySelectList.size() == 0) {
                    ToastHint.longToast(R.string.please_select_product);
                } else {
                    requestOrderDetailed(goPaySelectList);
                }
            }
        } else if (id == R.id.rl_all_select_container) {//全选---完成
            //1 跟点击取反
            boolean selected = allSelectCheckbox.isSelected();
            // Sets the select flag on every cart item, including invalid ones, and then
            // recomputes; the box is unchecked again if no item is valid and in stock.
            if (selected) {
                allSelectCheckbox.setSelected(false);
                setAllSelectState(false, true, shoppingGoods);
            } else {
                allSelectCheckbox.setSelected(true);
                setAllSelectState(true, true, shoppingGoods);
            }
            editShoppingData(shoppingGoods);
        } else if (id == R.id.delete_button) {//点击删除
            requestDeleteShopping();
        } else if (id == R.id.move_collection_button) {
            //点击(添加收藏)
        } else if (id == R.id.rl_edit_all_select_container) {//点击(编辑状态--全选)
            // Sets deleteSelect on every item; totals are not recomputed because delete marks do
            // not affect the price.
            boolean selected = editSelectCheckbox.isSelected();
            if (selected) {
                editSelectCheckbox.setSelected(false);
                setAllSelectState(false, false, shoppingGoods);
            } else {
                editSelectCheckbox.setSelected(true);
                setAllSelectState(true, false, shoppingGoods);
            }
        }
    }

    /**
     * isEditState true writes the pay flag (select) and false writes deleteSelect; a null or empty
     * list changes nothing.
     */
    private void setAllSelectState(boolean select, boolean isEditState, List<ShoppingCartGoodsVo> shopping) {
        if (shopping != null && shopping.size() > 0) {
            for (ShoppingCartGoodsVo model : shopping) {
                if (isEditState) {
                    model.setSelect(select);
                } else {
                    model.setDeleteSelect(select);
                }
            }
            adapter.setShoppingOrderList(shopping);
            adapter.notifyDataSetChanged();
        }
    }


    private void requestOrderDetailed(final ArrayList<ShoppingCartGoodsVo> goPaySelectList) {
        // On success the selected goods and the server's order data are passed to
        // ConfirmOrderActivity; a response with no data shows a toast instead.
        API.settleAccounts(context, goPaySelectList, new ResponseListener<GoodsOrderResponse>() {
            @Override
            public void onSuccess(GoodsOrderResponse response) {
                if (response.getData() != null) {
                    GoodsOrderVo goodsOrderVo = response.getData();
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("shoppingList", goPaySelectList);
                    intent.putExtra("shoppingVo", goodsOrderVo);
                    Utils.switchActivity(intent);
                } else {
                    ToastHint.longToast(R.string.go_pay_null_data);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    private void requestModifyShopping() {
        // Sends the whole cart list, including the counts that editShoppingData clamped to stock.
        API.modifyShopping(context, shoppingGoods, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // Refetches so the list reflects the server after the save, then returns to
                // complete mode.
                getShoppingCarData(); //重新刷新购物车数据
                state_type = complete_type;
                stateChange();
                ToastHint.longToast(R.string.edit_shopping_success);
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    private void requestDeleteShopping() {
        // Only items marked for deletion are sent; with none marked, a toast is shown and no
        // request is made.
        List<ShoppingCartGoodsVo> deleteSelectList = getDeleteSelectList();
        if (deleteSelectList != null && deleteSelectList.size() > 0) {
            API.deleteShopping(context, deleteSelectList, new ResponseListener<NullDataResponse>() {
                @Override
                public void onSuccess(NullDataResponse response) {
                    // After a successful delete the cart is refetched and the screen returns to
                    // complete mode.
                    getShoppingCarData();
                    state_type = complete_type;
                    stateChange();
                    ToastHint.longToast(R.string.delete_shopping_car_success);
                }

                @Override
                public void onError(HError error) {
                    ToastHint.longToast(R.string.delete_shopping_car_error);
                }
            });
        } else {
            ToastHint.longToast(R.string.please_select_delete_product);
        }
    }

    /**
     * Uses the same select, valid and stock test as editShoppingData, so the list size equals the
     * count on the pay button.
     */
    private ArrayList<ShoppingCartGoodsVo> getGoPaySelectList() {
        ArrayList<ShoppingCartGoodsVo> goPaySelectList = new ArrayList<>();
        goPaySelectList.clear();
        if (shoppingGoods != null && shoppingGoods.size() > 0) {
            for (ShoppingCartGoodsVo shopping : shoppingGoods) {
                boolean isSelect = shopping.isSelect();
                boolean valid = shopping.isValid();
                Integer stock = shopping.getStock();
                if (isSelect && valid && stock > 0) {
                    goPaySelectList.add(shopping);
                }
            }
        }
        return goPaySelectList;
    }

    /**
     * Collects every item marked for deletion, whether or not it is valid or in stock.
     */
    private List<ShoppingCartGoodsVo> getDeleteSelectList() {
        List<ShoppingCartGoodsVo> deleteGoods = new ArrayList<>();
        deleteGoods.clear();
        if (shoppingGoods != null && shoppingGoods.size() > 0) {
            for (ShoppingCartGoodsVo shopping : shoppingGoods) {
                boolean deleteSelect = shopping.isDeleteSelect();
                if (deleteSelect) {
                    deleteGoods.add(shopping);
                }
            }
        }
        return deleteGoods;
    }


    /**
     * Runs on the main thread because it can start a fetch that updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Event event) {
        if (event != null) {
            if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                getShoppingCarData();
            } else if (event.getType() == AddEvent.ADD_SUCCESS) {
                //如果该Fragment正在显示,则重新加载数据,否则不加载
                if (!isFragmentHidden) {
                    getShoppingCarData();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so events are received for the whole time
        // the fragment is attached.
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
        // Shown again: the cart is refetched. Hidden: the screen drops back to complete mode and
        // the pay bar is hidden; it comes back after the next fetch through getProductListData.
        isFragmentHidden = hidden;
        if (!hidden) {
            getShoppingCarData();
        } else {
            state_type = complete_type;
            stateChange();
            goPayContainer.setVisibility(View.GONE);
        }
    }
}
