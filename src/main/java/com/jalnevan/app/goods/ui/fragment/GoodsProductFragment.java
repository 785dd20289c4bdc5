/*
 * Shows a paged product list for one category, with a sort control and a filter control above it.
 * onInflateView binds the views and then runs initData. initData seeds one shared
 * FilterRequestDataModel (category, page 1, size 20), requests the filter properties and the cart
 * count, and wires the adapter's pager listener to requestGoodsList. Sort and filter choices
 * change the order rule, price range, stock flag and filter list on that same model, then reload
 * from page 1, so later pages keep those settings. On API level N popups are replaced by dialogs,
 * and whichever was created is dismissed in onDestroy.
 */
package com.jalnevan.app.goods.ui.fragment;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.FilterRequestDataModel;
import com.jalnevan.app.api.response.FilterResponse;
import com.jalnevan.app.api.response.GoodsProductResponse;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.vo.FilterVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.activity.ProductSortActivity;
import com.jalnevan.app.goods.widget.dialog.FilterDialog;
import com.jalnevan.app.goods.widget.dialog.FilterPopup;
import com.jalnevan.app.goods.widget.dialog.SortDialog;
import com.jalnevan.app.goods.widget.dialog.SortPopup;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.ui.adapter.AstirRefreshAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsProductFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout popupContainer;
    private RelativeLayout volumeContainer, filterContainer;
    private TextView volume;
    private ImageView volumeArrow;
    private SortPopup sortPopup;
    private FilterPopup filterPopup;
    private FilterDialog filterDialog;
    private SortDialog sortDialog;
    /**
     * Read from the fragment arguments (0 when there are none); compared with GOODS_PRODUCT_STATE
     * in selectBg/selectBg2 and passed to both dialogs.
     */
    private int skipState;
    /**
     * Stays null until getFilterData succeeds, so a filter window opened before that response is
     * built from null; its values' select flags are cleared when a filter window closes
     * unconfirmed.
     */
    private List<PropertyVo> filterList;
    private RefreshLoadRecyclerView recyclerView;
    private AstirRefreshAdapter astirAdapter;
    /**
     * Filled in initData with four entries whose order rules are 1 to 4 in list order.
     */
    private List<PropertyVo.PValueVo> sortOptions = new ArrayList<>();
    /**
     * Starts at 1, the rule of the first sort option; a click outside the option list keeps the
     * previous value.
     */
    private Integer orderRuleParam = 1;
    /**
     * Price bounds and stock flag are kept between filter openings so the filter header shows the
     * last confirmed values.
     */
    private String maxPrice = null;
    private String minPrice = null;
    private boolean hasStock = false;
    /**
     * Reset to false each time a filter window opens and set from the window on confirm; the
     * dismiss listener reads it to decide whether to clear the selections.
     */
    private boolean clickConfirmState = false;
    /**
     * The one request model for every list request; page fields are overwritten per request while
     * sort and filter fields persist.
     */
    private FilterRequestDataModel filterRequestDataModel = new FilterRequestDataModel();
    /**
     * Remains 0 if no arguments were supplied.
     */
    private long categoryId;

    @Override
    public void onInflateView(View contentView) {
        popupContainer = (LinearLayout) contentView.findViewById(R.id.ll_sort_container);
        volumeContainer = (RelativeLayout) contentView.findViewById(R.id.rl_sales_volumeContainer);
        filterContainer = (RelativeLayout) contentView.findViewById(R.id.rl_filterContainer);
        volume = (TextView) contentView.findViewById(R.id.tv_sales_volume);
        volumeArrow = (ImageView) contentView.findViewById(R.id.iv_sales_volume_arrow);
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.product_sort_recyclerView);
        // Views must already be bound here, because initData uses recyclerView and initEvent uses
        // both containers.
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_goods_product;
    }

    private void initData() {
        if (getArguments() != null) {
            categoryId = getArguments().getLong(Constants.GoodsSkipKey.GOODS_ID_KEY);
            skipState = getArguments().getInt(Constants.GoodsSkipKey.GOODS_SKIP_PRODUCT_KEY);
        }
        // Page 1 and size 20 match the values later hard-coded for sort and filter reloads.
        filterRequestDataModel.setCategoryId(categoryId);
        filterRequestDataModel.setPageNow(1);
        filterRequestDataModel.setPageSize(20);
        // Asynchronous: the list load below starts without waiting for the filter data.
        getFilterData();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        astirAdapter = new AstirRefreshAdapter(context, recyclerView);
        recyclerView.setAdapter(astirAdapter);
        // Page and page size come from the adapter, so refresh and load-more both go through
        // requestGoodsList with the shared model.
        astirAdapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int type, final int page, int pageSize) {
                requestGoodsList(type, page, pageSize);
            }
        });
        // The listener is set first so that any load this starts reaches requestGoodsList.
        astirAdapter.resetAndLoad();

        //Sort options
        PropertyVo.PValueVo pValueVo = new PropertyVo.PValueVo();
        // List position p maps to order rule p + 1; for example, tapping position 2 sets rule 3.
        pValueVo.setValue("销量最高");
        pValueVo.setOrderRule(1);

        PropertyVo.PValueVo pValueVo1 = new PropertyVo.PValueVo();
        pValueVo1.setValue("价格最低");
        pValueVo1.setOrderRule(2);

        PropertyVo.PValueVo pValueVo2 = new PropertyVo.PValueVo();
        pValueVo2.setValue("价格最高");
        pValueVo2.setOrderRule(3);

        PropertyVo.PValueVo pValueVo3 = new PropertyVo.PValueVo();
        pValueVo3.setValue("热度最高");
        pValueVo3.setOrderRule(4);

        sortOptions.add(pValueVo);
        sortOptions.add(pValueVo1);
        sortOptions.add(pValueVo2);
        sortOptions.add(pValueVo3);

        getShoppingCarNumber();
    }

    /**
     * Requests the cart item count and passes it as text to the host only when the host is a
     * ProductSortActivity; a null count or an error leaves the host unchanged.
     */
    public void getShoppingCarNumber() {
        API.cartGoodsNum(context, new ResponseListener<IntegerDataResponse>() {
            @Override
            public void onSuccess(IntegerDataResponse response) {
                if (response.getData() != null) {
                    if (context instanceof ProductSortActivity) {
                        // The count is turned into text, e.g. 5 becomes "5".
                        String number = response.getData().toString();
                        ((ProductSortActivity) context).setShoppingNumber(number);
                    }
                }
            }

            @Override
            public void onError(HError error) {
            }
        });
    }

    /**
     * Writes page and size into the shared model before sending, so any sort or filter already set
     * applies to every page.
     */
    private void requestGoodsList(int type, final int page, int pageSize) {
        filterRequestDataModel.setPageSize(pageSize);
        filterRequestDataModel.setPageNow(page);
        API.goodsList(context, filterRequestDataModel, new ResponseListener<GoodsProductResponse>() {
            @Override
            public void onSuccess(GoodsProductResponse response) {
                // A page-1 response replaces the list instead of appending, which is what the sort
                // and filter reloads rely on.
                if (page == 1) {
                    astirAdapter.clear();
                }

                if (response.getData() != null) {
                    PageVo<ProductFeedVo> productGoodsVo = response.getData();
                    List<ProductFeedVo> listDatas = productGoodsVo.getRecords();
                    astirAdapter.fillData(type, listDatas);
                } else {
                    // A response without data still reaches fillData with null, so the adapter
                    // gets a result for this load type.
                    astirAdapter.fillData(type, null);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // Hands the error code and message to the adapter for the same load type.
                astirAdapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    private void initEvent() {
        volumeContainer.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Marks the tapped container selected and clears the other, so one control at a time shows
        // as active.
        int id = v.getId();
        if (id == R.id.rl_sales_volumeContainer) {
            selectBg();
            volumeContainer.setSelected(true);
            filterContainer.setSelected(false);
            // Build.VERSION_CODES.N is API level 24; only that exact level takes the dialog path.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                showSortDialog(popupContainer, sortOptions, volume, volumeArrow);
            } else {
                showSortPopup(popupContainer, sortOptions, volume, volumeArrow);
            }
        } else if (id == R.id.rl_filterContainer) {
            selectBg2();
            volumeContainer.setSelected(false);
            filterContainer.setSelected(true);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                showFilterDialog(popupContainer);
            } else {
                showFilterPop(popupContainer);
            }
        }
    }

    /**
     * 排序的 gridview
     */
    public void showSortPopup(View showView, final List<PropertyVo.PValueVo> data, final TextView tv, final ImageView iv) {
        // A new popup is built on every tap, with the given option list.
        sortPopup = new SortPopup(context, data);
        sortPopup.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check guards the list lookup; when it fails, the popup stays open
                // but the list still reloads with the previous rule.
                if (position < data.size() && data.get(position) != null) {
                    PropertyVo.PValueVo pValueVo = data.get(position);
                    tv.setText(pValueVo.getValue());
                    orderRuleParam = pValueVo.getOrderRule();
                    sortPopup.dismissPopup();
                }
                filterRequestDataModel.setOrderRule(orderRuleParam);
                // Reloads from page 1 with size 20, the same values initData uses.
                requestGoodsList(RefreshLoadMoreRecyclerAdapter.LAZY, 1, 20);
            }
        });
        // Arrow points up while the popup is open and is set back to down by the dismiss listener.
        iv.setImageResource(R.mipmap.ic_arrow_up);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv.setImageResource(R.mipmap.ic_arrow_down);
            }
        });
        sortPopup.showPopup(showView);
    }

    /**
     * 排序的 gridview
     */
    public void showSortDialog(View showView, final List<PropertyVo.PValueVo> data, final TextView tv, final ImageView iv) {
        // The dialog variant also gets skipState; the selection handling matches showSortPopup.
        sortDialog = new SortDialog(context, data, skipState);
        sortDialog.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < data.size() && data.get(position) != null) {
                    PropertyVo.PValueVo pValueVo = data.get(position);
                    tv.setText(pValueVo.getValue());
                    orderRuleParam = pValueVo.getOrderRule();
                    sortDialog.dismiss();
                }
                filterRequestDataModel.setOrderRule(orderRuleParam);
                requestGoodsList(RefreshLoadMoreRecyclerAdapter.LAZY, 1, 20);
            }
        });
        sortDialog.show();
        // Arrow is flipped after show(), and restored through the dialog's own dismiss callback.
        iv.setImageResource(R.mipmap.ic_arrow_up);
        sortDialog.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv.setImageResource(R.mipmap.ic_arrow_down);
            }
        });
    }

    private void selectBg() {
        // Host highlight changes only when opened in GOODS_PRODUCT_STATE and the host is a
        // ProductSortActivity.
        if (skipState == Constants.GoodsSkipKey.GOODS_PRODUCT_STATE) {
            if (context instanceof ProductSortActivity) {
                ((ProductSortActivity) context).setSelectView1(true);
            }
        }
    }

    private void selectBg2() {
        // Same guard as selectBg, but sets the second selection view on the host.
        if (skipState == Constants.GoodsSkipKey.GOODS_PRODUCT_STATE) {
            if (context instanceof ProductSortActivity) {
                ((ProductSortActivity) context).setSelectView2(true);
            }
        }
    }

    /**
     * 筛选弹窗
     */
    public void showFilterPop(final View showView) {
        // Cleared first so that closing without confirming counts as a cancel in the dismiss
        // listener below.
        clickConfirmState = false;
        filterPopup = new FilterPopup(context, filterList);
        filterPopup.showPopup(showView);
        // Pre-fills the header with the last confirmed price bounds and stock flag.
        filterPopup.setHeaderViewData(maxPrice, minPrice, hasStock);
        filterPopup.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies the chosen properties, prices and stock flag into both the fields
                // and the shared model, then reloads from page 1.
                List<PropertyVo> filterListParam = filterPopup.getSelectDataInfo();
                maxPrice = filterPopup.getMaxPrice();
                minPrice = filterPopup.getMinPrice();
                hasStock = filterPopup.getHasStock();
                clickConfirmState = filterPopup.getClickConfirmState();
                filterRequestDataModel.setFilterList(filterListParam);
                filterRequestDataModel.setMaxPrice(maxPrice);
                filterRequestDataModel.setMinPrice(minPrice);
                filterRequestDataModel.setHasStock(hasStock);
                requestGoodsList(RefreshLoadMoreRecyclerAdapter.LAZY, 1, 20);
            }
        });
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Without a confirm, every value of every property in filterList gets its select
                // flag cleared; null lists, properties and values are skipped at each level.
                if (!clickConfirmState) {
                    if (filterList != null && filterList.size() > 0) {
                        for (PropertyVo propertyVo : filterList) {
                            if (propertyVo != null) {
                                List<PropertyVo.PValueVo> values = propertyVo.getValues();
                                if (values != null && values.size() > 0) {
                                    for (PropertyVo.PValueVo pValueVo : values) {
                                        if (pValueVo != null) {
                                            pValueVo.setSelect(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 筛选弹窗
     */
    public void showFilterDialog(View showView) {
        // Dialog counterpart of showFilterPop with the same confirm and cancel handling; the
        // dialog is shown last, after its listeners are attached.
        clickConfirmState = false;
        filterDialog = new FilterDialog(context, filterList, skipState);
        filterDialog.setHeaderViewData(maxPrice, minPrice, hasStock);
        filterDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PropertyVo> filterListParam = filterDialog.getSelectDataInfo();
                maxPrice = filterDialog.getMaxPrice();
                minPrice = filterDialog.getMinPrice();
                hasStock = filterDialog.getHasStock();
                clickConfirmState = filterDialog.getClickConfirmState();
                filterRequestDataModel.setFilterList(filterListParam);
                filterRequestDataModel.setMaxPrice(maxPrice);
                filterRequestDataModel.setMinPrice(minPrice);
                filterRequestDataModel.setHasStock(hasStock);
                requestGoodsList(RefreshLoadMoreRecyclerAdapter.LAZY, 1, 20);
            }
        });
        filterDialog.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickConfirmState) {
                    if (filterList != null && filterList.size() > 0) {
                        for (PropertyVo propertyVo : filterList) {
                            if (propertyVo != null) {
                                List<PropertyVo.PValueVo> values = propertyVo.getValues();
                                if (values != null && values.size() > 0) {
                                    for (PropertyVo.PValueVo pValueVo : values) {
                                        if (pValueVo != null) {
                                            pValueVo.setSelect(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        filterDialog.show();
    }


    /**
     * Loads the filter properties for categoryId into filterList and sets the host's title from
     * the category name, using a string resource when the name is empty; a response with null data
     * leaves both unchanged.
     */
    private void getFilterData() {
        API.goodsFilter(context, categoryId, new ResponseListener<FilterResponse>() {
            @Override
            public void onSuccess(FilterResponse response) {
                if (response.getData() != null) {
                    FilterVo data = response.getData();
                    filterList = data.getFilterList();
                    if (context instanceof ProductSortActivity) {
                        String categoryName = data.getCategoryName();
                        if(StringUtils.isNotEmpty(categoryName)){
                            ((ProductSortActivity) context).setGoodsTitle(categoryName);
                        }else {
                            ((ProductSortActivity) context).setGoodsTitle(getString(R.string.bliss_bakery));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed only while showing; popups have dismissPopup called whenever they
        // were created.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        if (sortDialog != null && sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
        if (filterPopup != null) {
            filterPopup.dismissPopup();
        }
        if (sortPopup != null) {
            sortPopup.dismissPopup();
        }
    }
}
