/*
 * Shows the product list for one category. It reads the category id from the launching intent and
 * finishes at once if the id is missing; otherwise it adds GoodsProductFragment with that id and a
 * product-state flag. The toolbar cart button opens the shopping screen through an implicit
 * action. Public setters let other code update the cart count, the title, and two indicator views,
 * of which at most one is selected at a time.
 */
package com.jalnevan.app.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.fragment.GoodsProductFragment;
import com.jalnevan.app.services.Constants;

public class ProductSortActivity extends ToolbarActivity {

    /**
     * Two selectable indicator views; the setSelectView methods keep them from both being
     * selected.
     */
    private View view;
    private View view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sort);
        // initView runs before initData, so view and view2 are assigned before the fragment is
        // added.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        view = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        // Passing false keeps the toolbar cart button visible.
        isHiddenShoppingCar(false);
    }

    private void initData() {
        Intent it = getIntent();
        // -1 is the sentinel for a missing extra; for example, an intent without GOODS_ID_KEY
        // yields -1 and the activity finishes without showing a fragment.
        long categoryId = it.getLongExtra(Constants.GoodsSkipKey.GOODS_ID_KEY, -1);
        if (categoryId == -1) {
            finish();
        } else {
            showFragment(GoodsProductFragment.class, categoryId);
        }
    }

    private void initEvent() {
        setShoppingCarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shopping screen is started by action string, so this screen does not depend
                // on that activity's class.
                Intent it = new Intent("com.jalnevan.app.action.SHOPPING");
                Utils.switchActivity(it);
            }
        });
    }

    public Fragment showFragment(Class<? extends Fragment> cls, long categoryId) {
        Bundle bundle = new Bundle();
        // Along with the category id, the bundle marks the fragment as being in product state.
        bundle.putInt(Constants.GoodsSkipKey.GOODS_SKIP_PRODUCT_KEY, Constants.GoodsSkipKey.GOODS_PRODUCT_STATE);
        bundle.putLong(Constants.GoodsSkipKey.GOODS_ID_KEY, categoryId);
        return showFragment(cls, R.id.fl_goods_product_fragment, bundle);
    }

    public void setShoppingNumber(String number) {
        setShoppingCarNumber(number);
    }

    public void setGoodsTitle(String title) {
        setTitle(title);
    }
    public void setSelectView1(boolean isSelect){
        // Selecting view1 always clears view2, so setSelectView1(false) leaves both views
        // unselected.
        view.setSelected(isSelect);
        view2.setSelected(false);
    }
    public void setSelectView2(boolean isSelect){
        view2.setSelected(isSelect);
        view.setSelected(false);
    }
}
