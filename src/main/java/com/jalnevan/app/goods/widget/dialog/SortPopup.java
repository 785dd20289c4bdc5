/*
 * Shows a list of sort options in a drop-down popup anchored under a view. The constructor
 * inflates the layout, then binds the given values to a vertical list through the adapter. Callers
 * attach item-click and dismiss listeners and then call showPopup. With null data nothing is
 * built, so every public method silently does nothing.
 */
package com.jalnevan.app.goods.widget.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.manager.PopupWindowHelper;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.adapter.SortAdapter;

import java.util.List;

/**
 * 排序popup
 */
public class SortPopup {

	private RecyclerView recyclerView;
	private SortAdapter adapter;
	List<PropertyVo.PValueVo> dataList;
	private PopupWindowHelper popupWindowHelper;
	private RelativeLayout container;
	private Activity context;

	/**
	 * Setup runs only for non-null data, and the context is stored first because both setup steps
	 * build views with it.
	 */
	public SortPopup(Activity context, List<PropertyVo.PValueVo> data) {
		if (data != null) {
			this.context = context;
			this.dataList = data;

			initView();
			// Must follow initView, which creates the list and container that this step wires up.
			initData();
		}
	}

	private void initView() {
		View sortPopView = LayoutInflater.from(context).inflate(
				R.layout.dialog_sort, null);

		container = (RelativeLayout) sortPopView
				.findViewById(R.id.rl_sortContainer);
		recyclerView = (RecyclerView) sortPopView
				.findViewById(R.id.sort_recyclerView);

		popupWindowHelper = new PopupWindowHelper(sortPopView);
	}

	private void initData() {
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		adapter = new SortAdapter(context);

		recyclerView.setAdapter(adapter);

		adapter.setDataAll(dataList);

		// Tapping the container view closes the popup.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissPopup();
			}
		});
	}

	/**
	 * Call after construction; with null data the adapter never exists and the listener is
	 * dropped.
	 */
	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		if (adapter != null) {
			adapter.setItemClick(listener);
		}
	}

	public void showPopup(View view) {

		if (popupWindowHelper != null) {
			popupWindowHelper.setCancelable(true);
			// The vertical offset grows with the anchor's own y position, so an anchor at y = 120
			// drops the popup 124 pixels below it.
			popupWindowHelper.showAsDropDown(view, 0,
					(int) view.getY() + 4, PopupWindow.INPUT_METHOD_NEEDED);
		}
	}

	public void dismissPopup() {
		if (popupWindowHelper != null && popupWindowHelper.isShowing()) {
			popupWindowHelper.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		if (popupWindowHelper != null) {
			popupWindowHelper.setOnDismissListener(onDismissListener);
		}
	}

}
