/*
 * Shows a full-screen list of sort options anchored at the top, built from PValueVo items in a
 * RecyclerView. The constructor sets the panel's top margin by state, attaches a SortAdapter with
 * the data, and makes taps on either container close the dialog. Callers receive item choices
 * through setOnItemClick and learn of closing through a listener that dismiss calls with a null
 * view.
 */
package com.jalnevan.app.goods.widget.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.adapter.SortAdapter;
import com.jalnevan.app.services.Constants;

import java.util.List;

/**
 * 排序dialog
 */
public class SortDialog extends BaseDialog {

	private RecyclerView recyclerView;
	private SortAdapter adapter;
	/**
	 * Passed to the adapter as given, without copying.
	 */
	private List<PropertyVo.PValueVo> dataList;
	private RelativeLayout container;
	private RelativeLayout dialogContainer;
	private View.OnClickListener dismissListener;
	private int state;

	public SortDialog(Activity context, List<PropertyVo.PValueVo> data, int state) {
		super(context, R.style.bg_mask_dialog, Gravity.TOP);

		dataList = data;
		this.state = state;
		setFullScreen();
		isNeedAnimation(false);

		initData();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_sort2;
	}

	@Override
	protected void initView(View view) {
		dialogContainer = (RelativeLayout) view
				.findViewById(R.id.rl_dialog_container);
		recyclerView = (RecyclerView) view.findViewById(R.id.sort_recyclerView);
		container = (RelativeLayout) view.findViewById(R.id.rl_sortContainer);
	}

	private void initData() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Uses an h224 top margin for GOODS_PRODUCT_STATE and h314 otherwise, the same rule as the
		// filter dialog.
		if (state == Constants.GoodsSkipKey.GOODS_PRODUCT_STATE) {
			layoutParams.setMargins(0, context.getResources()
					.getDimensionPixelOffset(R.dimen.h224), 0, 0);
			dialogContainer.setLayoutParams(layoutParams);
		} else {
			layoutParams.setMargins(0, context.getResources()
					.getDimensionPixelOffset(R.dimen.h314), 0, 0);
			dialogContainer.setLayoutParams(layoutParams);
		}

		// LinearLayoutManager's default orientation lays the options out in a single vertical
		// column.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		adapter = new SortAdapter(context);

		recyclerView.setAdapter(adapter);

		adapter.setDataAll(dataList);

		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Taps on the panel background also close the dialog, not only taps on the outer
		// container.
		dialogContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		// Forwards the listener to the adapter; nothing here dismisses the dialog when an item is
		// chosen.
		if (adapter != null) {
			adapter.setItemClick(listener);
		}
	}

	public void setOnDismissListener(View.OnClickListener listener) {
		dismissListener = listener;
	}

	@Override
	public void dismiss() {
		// The dismiss listener runs after the base dismiss and receives null, so it must not read
		// its View argument.
		super.dismiss();

		if (dismissListener != null) {
			dismissListener.onClick(null);
		}
	}
}
