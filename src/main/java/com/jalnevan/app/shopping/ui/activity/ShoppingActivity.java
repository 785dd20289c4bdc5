/*
 * Hosts ShoppingFragment in fl_shopping_fragment and passes a type value to it through the
 * fragment arguments.
 */
package com.jalnevan.app.shopping.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.shopping.R;
import com.jalnevan.app.shopping.ui.fragment.ShoppingFragment;

public class ShoppingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        setTitle(R.string.shopping_car);
        // 222 reaches the fragment's arguments under the key shoppingFragmentKey.
        showFragment(ShoppingFragment.class,222);
    }

    @Override
    public Fragment showFragment(Class<? extends Fragment> cls, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("shoppingFragmentKey",type);
        return showFragment(cls, R.id.fl_shopping_fragment, bundle);
    }
}
