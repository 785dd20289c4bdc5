/*
 * Builds the goods tab: it inflates a layout with a tab indicator, a pager and an empty view,
 * requests the category list, and on success fills the pager with one child page per category. The
 * empty view starts in the loading state and then moves to hidden, empty or error depending on the
 * response. The cart badge count is fetched during setup, each time the tab is shown again, and
 * when the event bus delivers an event whose type is AddEvent.ADD_SUCCESS. Bus registration
 * happens in onCreate and is undone in onDetach.
 */
package com.jalnevan.app.goods.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.response.GoodsCategoryResponse;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.vo.CategoryVo;
import com.jalnevan.app.api.vo.GoodsCategoryVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.fragment.TabFragment;
import com.jalnevan.app.services.widget.EmptyView;
import com.rey.material.widget.TabIndicatorView;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsFragment extends TabFragment {

    private TabIndicatorView indicator;
    private ViewPager viewPager;
    private EmptyView emptyView;

    @Override
    public void initView() {
        // Inflated without a parent; the view is attached through addView further down.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_goods, null);
        indicator= (TabIndicatorView) contentView.findViewById(R.id.goods_indicator);
        viewPager= (ViewPager) contentView.findViewById(R.id.fl_goods_viewPager);
        emptyView= (EmptyView) contentView.findViewById(R.id.goods_emptyView);
        // Loading state is set before any request, so the user sees it until a callback replaces
        // it.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        setTitle(R.string.goods);
        isHiddenSearch(true);
        isHiddenRightText(true);
        isHiddenLeftText(true);

        // Of the header controls touched here, only the cart icon is left visible.
        isHiddenShoppingCar(false);

        addView(contentView);

        // initData runs only after the fields above are assigned, because its asynchronous
        // callbacks write to viewPager, indicator and emptyView.
        initData();
        initEvent();
    }

    private void initData() {
        // The answer arrives later through the listener; only a response with non-null data builds
        // the pager.
        API.goodsCategory(context, 0l, 1, 100, new ResponseListener<GoodsCategoryResponse>() {
            @Override
            public void onSuccess(GoodsCategoryResponse response) {
                if (response.getData() != null) {
                    GoodsCategoryVo goodsCategoryVo = response.getData();
                    List<CategoryVo> categorys = goodsCategoryVo.getCategorys();
                    // The child fragment manager makes the pages owned by this fragment; a null
                    // category list still works because getCount then reports zero pages.
                    ViewPageIndicatorAdapter viewPageAdapter=new ViewPageIndicatorAdapter(context,getChildFragmentManager(),categorys);
                    viewPager.setAdapter(viewPageAdapter);

                    // The indicator factory is installed after setAdapter so the pager it follows
                    // already has its pages.
                    indicator.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(viewPager));

                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                } else {
                    // A successful response without data shows the empty state, which is separate
                    // from the error state below.
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // The server's error code and message are handed to the empty view for display.
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });

        // Fired right away, in parallel with the category request, not after it finishes.
        getShoppingCarNumber();
    }

    private void initEvent() {
        setShoppingCarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cart through an implicit action string, so whichever activity declares
                // that action handles it.
                Intent intent = new Intent("com.jalnevan.app.action.SHOPPING");
                Utils.switchActivity(intent);
            }
        });
    }


    /**
     * 得到用户购物车商品的数量
     */
    public void getShoppingCarNumber() {
        // On error, or when data is null, the badge keeps its previous number.
        API.cartGoodsNum(context, new ResponseListener<IntegerDataResponse>() {
            @Override
            public void onSuccess(IntegerDataResponse response) {
                if (response.getData() != null) {
                    GoodsFragment.this.setShoppingCarNumber(response.getData().toString());
                }
            }

            @Override
            public void onError(HError error) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again refreshes the count, since the cart may have changed while it was
        // hidden.
        if(!hidden){
            getShoppingCarNumber();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Event event){
        if(event!=null){
            if(event.getType()==AddEvent.ADD_SUCCESS){
                getShoppingCarNumber();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One page per category, with the title taken from the category name.
     */
    public class ViewPageIndicatorAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * Caches created pages by position so repeated getItem calls for the same position reuse
         * one fragment while the entry remains.
         */
        private WeakHashMap<Integer, Fragment> pagerMap = new WeakHashMap<>();
        private List<CategoryVo> categorys;
        public ViewPageIndicatorAdapter(Context context, FragmentManager fm, List<CategoryVo> categorys) {
            super(fm);
            this.context=context;
            this.categorys=categorys;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment= pagerMap.get(position);
            if (fragment == null) {
                // A leaf category gets GoodsProductFragment and any other gets GoodsToolsFragment;
                // both receive the category id under GOODS_ID_KEY, so a leaf with id 7 yields a
                // product page whose arguments hold 7.
                CategoryVo categoryVo=categorys.get(position);
                if(categoryVo!=null) {
                    Long categoryVoId=categoryVo.getId();
                    boolean leaf=categoryVo.isLeaf();
                    if(leaf){
                        fragment=Fragment.instantiate(context,GoodsProductFragment.class.getName());
                        Bundle bundle=new Bundle();
                        bundle.putLong(Constants.GoodsSkipKey.GOODS_ID_KEY,categoryVoId);
                        fragment.setArguments(bundle);
                        pagerMap.put(position, fragment);
                    }else{
                        fragment=Fragment.instantiate(context,GoodsToolsFragment.class.getName());
                        Bundle bundle=new Bundle();
                        bundle.putLong(Constants.GoodsSkipKey.GOODS_ID_KEY,categoryVoId);
                        fragment.setArguments(bundle);
                        pagerMap.put(position, fragment);
                    }
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so getItem is never asked for a position.
            return categorys!=null ? categorys.size():0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title falls back to an empty string when the list is null or empty, or when the
            // entry at that position is null.
            String s="";
            if(categorys!=null && categorys.size() > 0){
                CategoryVo categoryVo=categorys.get(position);
                s=categoryVo!=null ? categoryVo.getName() : "";
            }
            return s;
        }
    }
}
