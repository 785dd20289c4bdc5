/*
 * Shows the user's saved products and articles under two tabs, each one a fragment placed in
 * fl_collection_content, and switches the product tab between viewing and editing. operate_prop
 * holds the mode (1 for view, 2 for edit) and is pushed to the current fragment whenever that
 * fragment is a CollectionFragment. Edit takes effect only when that fragment has data, delete
 * asks the fragment to show its dialog, and complete goes back to view mode and restarts the list.
 * Events received between onCreate and onDestroy switch between the empty container and the
 * content, or ask the fragment to refresh.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.event.CollectionEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.fragment.CollectionFragment;
import com.jalnevan.app.mine.ui.fragment.ProductFragment;
import com.jalnevan.app.services.ui.fragment.NotesFragment;
import com.rey.material.widget.Button;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectionActivity extends ToolbarActivity implements View.OnClickListener {

	private TextView productMenu;

	private TextView articleMenu;

	private View line, line2;

	private Button deleteButton;

	private Button completeButton;

	/**
	* <p>编辑菜单</p>
	*/
	private TextView editMenu;

	/**
	* <p>展示收藏的内容</p>
	*/
	private FrameLayout fragmentContainer;

	/**
	*<p>没有任何收藏的时候展示</p>
	*/
	private LinearLayout emptyContainer;

	/**
	 * 操作属性: （1-->收藏列表， 2-->编辑按钮）默认设置为 查看属性， 当用户点击 编辑 或者 完成按钮的时候需要设置相应的属性
	 */
	private int operate_prop = 1;

	/**
	 * 菜单栏目
	 */
	private RelativeLayout menuContainer;

	/**
	 * 当用户编辑的时候  进行展示 （删除按钮  完成按钮）
	 */
	private RelativeLayout buttonContainer;

	/**
	 * Holds the fragment returned by the latest showFragment. Every edit, delete, complete and
	 * refresh action first checks it with instanceof CollectionFragment, so any other fragment
	 * ignores them.
	 */
	private Fragment fragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_collection);

		EventBus.getDefault().register(this);

		setTitle(R.string.mine_collection);

		// initView must come before initData and initEvent, because both use the views it looks
		// up.
		initView();

		initData();

		initEvent();

	}

	private void initView(){
		menuContainer = (RelativeLayout) findViewById(R.id.rl_collection_menu);
		buttonContainer = (RelativeLayout) findViewById(R.id.rl_collection_buttonContainer);
		productMenu = (TextView) findViewById(R.id.tv_collection_product);
		articleMenu = (TextView) findViewById(R.id.tv_collection_article);
		editMenu = (TextView) findViewById(R.id.tv_collection_edit);
		line = findViewById(R.id.collection_line);
		line2 = findViewById(R.id.collection_line2);

		deleteButton = (Button) findViewById(R.id.delete_Button);

		completeButton = (Button) findViewById(R.id.complete_Button);
		fragmentContainer = (FrameLayout) findViewById(R.id.fl_collection_content);
		emptyContainer = (LinearLayout) findViewById(R.id.ll_collection_empty);
		emptyContainer.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.VISIBLE);
	}

	private void initData() {
		fragment = showFragment(ProductFragment.class);
		// The starting view mode is pushed to the fragment only when ProductFragment is a
		// CollectionFragment.
		if(fragment instanceof CollectionFragment){
			((CollectionFragment)fragment).setOperateProp(operate_prop);
		}
	}

	private void initEvent(){
		productMenu.setOnClickListener(this);
		articleMenu.setOnClickListener(this);
		editMenu.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.tv_collection_product){
			// 产品菜单栏目
			operate_prop = 1;
			productMenu.setTextColor(0xFFDB5C5C);
			articleMenu.setTextColor(0xFF9B9B9B);
			line.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			fragment = showFragment(ProductFragment.class);
			editMenu.setVisibility(View.VISIBLE);
		} else if(id == R.id.tv_collection_article){
			// 文章菜单栏目
			operate_prop = 1;
			productMenu.setTextColor(0xFF9B9B9B);
			articleMenu.setTextColor(0xFFDB5C5C);
			line.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			// The article tab hides the edit menu and forces the content visible, which overrides
			// an earlier empty state shown for products.
			editMenu.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.VISIBLE);
			fragment = showFragment(NotesFragment.class);
		} else if(id == R.id.tv_collection_edit){
			// 编辑按钮
			if(fragment instanceof  CollectionFragment){
				final List<?> dataList = ((CollectionFragment) fragment).getDataList();
				// Edit mode starts only when the fragment holds at least one item; with a null or
				// empty list the click does nothing.
				if(dataList != null && dataList.size() > 0){
					menuContainer.setVisibility(View.GONE);
					buttonContainer.setVisibility(View.VISIBLE);
					operate_prop = 2; // 编辑状态
					((CollectionFragment) fragment).setOperateProp(operate_prop);
				}
			}
		} else if(id == R.id.delete_Button){
			// 删除按钮
			if(fragment instanceof CollectionFragment){
				((CollectionFragment)fragment).showDialog();
			}
		} else if(id == R.id.complete_Button){
			// 完成按钮
			// 切换成默认的状态 此时 菜单需要展示 删除 按钮隐藏
			reset();
			// reset has already set mode 1 on the fragment, and restartList then asks it to
			// restart its list in that mode.
			if(fragment instanceof  CollectionFragment){
				((CollectionFragment) fragment).setOperateProp(operate_prop);
				((CollectionFragment)fragment).restartList();
			}
		}
	}

	/**
	 * Every tab shares the same container, R.id.fl_collection_content.
	 */
	private Fragment showFragment(Class<? extends Fragment> fragmentClass){
		return showFragment(fragmentClass, R.id.fl_collection_content);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void collectionEvent(Event event){
		// Type -1 is ignored. IS_EMPTY_ACTIVITY and NOT_EMPTY_ACTIVITY swap between the empty
		// container and the content, and AUTO_REFRESH_DATA refreshes the current fragment when it
		// is a CollectionFragment.
		if(event != null && event.getType() != -1){
			if(event.getType() == CollectionEvent.IS_EMPTY_ACTIVITY){ // 没有产品收藏
				emptyContainer.setVisibility(View.VISIBLE);
				fragmentContainer.setVisibility(View.GONE);
			} else if(event.getType() == CollectionEvent.NOT_EMPTY_ACTIVITY){
				emptyContainer.setVisibility(View.GONE);
				fragmentContainer.setVisibility(View.VISIBLE);
			} else if(event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA){
				if(fragment instanceof CollectionFragment){
					((CollectionFragment)fragment).autoRefreshData();
				}
			}
		}
	}

	/**
	 * 完成按钮后  重置所有的动作
	 */
	public void reset(){
		// Shows the menu bar, hides the delete and complete buttons, and sets mode 1 on the
		// current fragment.
		menuContainer.setVisibility(View.VISIBLE);
		buttonContainer.setVisibility(View.GONE);
		operate_prop = 1; // 返回到查看
		if(fragment instanceof CollectionFragment){
			((CollectionFragment)fragment).setOperateProp(operate_prop);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters in onDestroy, the counterpart of the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
