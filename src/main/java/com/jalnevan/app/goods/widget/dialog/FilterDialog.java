/*
 * Shows a full-width dialog anchored at the top where the user picks property values, a price
 * range and a stock toggle to filter goods. The caller's PropertyVo list feeds a FilterAdapter.
 * Tapping a value button flips that value's select flag in place, and getSelectDataInfo later
 * copies out only the selected values. The price inputs and the stock toggle live in a list header
 * inflated during initData, so initEvent must run after initData. Confirm runs the confirm
 * listener and then dismiss, which in turn runs the dismiss listener.
 */
package com.jalnevan.app.goods.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.callback.ItemButtonClick;
import com.jalnevan.app.services.ui.adapter.FilterAdapter;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选dialog
 */
public class FilterDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * The caller's list is held as given, not copied, so select flags changed by item clicks stay
	 * on the caller's PValueVo objects.
	 */
	private List<PropertyVo> filterList;
	private FilterAdapter adapter;
	private ListView listView;
	/**
	 * Stock toggle whose selected state getHasStock reports; it is assigned in getHeaderView, not
	 * in initView.
	 */
	private Button filterButton;
	private EditText bottomPriceInput;
	private EditText topPriceInput;
	private Button cancelButton, confirmButton;
	private RelativeLayout container;
	private LinearLayout dialogContainer;
	private View.OnClickListener confirmClickListener;
	/**
	 * Set by the confirm button and never reset, so it stays true for the rest of this instance's
	 * life.
	 */
	private boolean clickConfirmButton = false;
	/**
	 * Invoked with a null view every time dismiss runs.
	 */
	private View.OnClickListener dismissListener;
	/**
	 * Compared with GOODS_PRODUCT_STATE to choose the panel's top margin.
	 */
	private int state;

	public FilterDialog(Activity context, List<PropertyVo> filterList,
			int state) {
		super(context, R.style.bg_mask_dialog, Gravity.TOP);

		this.filterList = filterList;
		this.state = state;

		setFullWidthScreen();
		isNeedAnimation(false);

		// initData and initEvent dereference the views assigned in initView, so those fields must
		// already be set here. initEvent also needs filterButton, which only getHeaderView inside
		// initData assigns, so swapping these two calls would throw a NullPointerException.
		initData();
		initEvent();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.filter_list_view2;
	}

	@Override
	protected void initView(View view) {
		dialogContainer = (LinearLayout) view
				.findViewById(R.id.ll_dialog_container);
		container = (RelativeLayout) view.findViewById(R.id.rl_sortContainer);
		listView = (ListView) view.findViewById(R.id.filter_listView);

		cancelButton = (Button) view.findViewById(R.id.cancel_button);
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
	}

	private void initData() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The top margin comes from h224 when state equals GOODS_PRODUCT_STATE and from h314 for
		// any other state.
		if (state == Constants.GoodsSkipKey.GOODS_PRODUCT_STATE) {
			layoutParams.setMargins(0, context.getResources()
					.getDimensionPixelOffset(R.dimen.h224), 0, 0);
			dialogContainer.setLayoutParams(layoutParams);
		} else {
			layoutParams.setMargins(0, context.getResources()
					.getDimensionPixelOffset(R.dimen.h314), 0, 0);
			dialogContainer.setLayoutParams(layoutParams);
		}

		// The header holds the stock toggle and the price fields, and this call is what assigns
		// their fields. It is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(getHeaderView());

		adapter = new FilterAdapter(context);

		listView.setAdapter(adapter);

		adapter.setDataSource(filterList);

		adapter.setItemButtonClick(new ItemButtonClick() {

			@Override
			public void onItemClick(int parentPosition,
					AdapterView<?> parent, View view, int position, long id) {

				// parentPosition indexes filterList and position indexes that property's values.
				// Each index is bounds-checked and null entries are skipped, so an out-of-range
				// click does nothing. Example: the second button of the first property gives
				// parentPosition 0 and position 1, which flips values[1] from unselected to
				// selected, or back.
				if (parentPosition < filterList.size()) {
					if (filterList.get(parentPosition) != null) {
						PropertyVo propertyVo = filterList.get(parentPosition);

						if (propertyVo.getValues() != null
								&& propertyVo.getValues().size() > 0) {

							List<PropertyVo.PValueVo> buttonList = propertyVo
									.getValues();
							if (position < buttonList.size()) {
								if (buttonList.get(position) != null) {
									PropertyVo.PValueVo pValueVo = buttonList
											.get(position);
									pValueVo.setSelect(!pValueVo.isSelect());
								}
							}

							// The refresh runs whenever the property has values, even when the
							// index check skipped the toggle.
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// Tapping the outer container closes the dialog without setting clickConfirmButton, just
		// like cancel.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initEvent() {
		filterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The stock toggle only flips its own state; nothing is reported until confirm.
		if (id == R.id.filter_button) {
			filterButton.setSelected(!filterButton.isSelected());
		} else if (id == R.id.cancel_button) {
			dismiss();
		} else if (id == R.id.confirm_button) {
			// The flag is set before the listener and before dismiss, so both the confirm and the
			// dismiss listener see getClickConfirmState() return true.
			clickConfirmButton = true;
			if (confirmClickListener != null) {
				confirmClickListener.onClick(confirmButton);
			}

			dismiss();
		}
	}

	private View getHeaderView() {
		// Inflating with a null parent means the header root's layout params are not applied
		// against the list.
		View view = LayoutInflater.from(context).inflate(R.layout.filter_header,
				null);

		filterButton = (Button) view.findViewById(R.id.filter_button);
		bottomPriceInput = (EditText) view.findViewById(R.id.et_bottom_price);
		topPriceInput = (EditText) view.findViewById(R.id.et_top_price);

		return view;
	}

	/**
	 * Null or empty price strings leave the field's current text unchanged, while hasStock always
	 * overwrites the toggle.
	 */
	public void setHeaderViewData(String maxPrice, String minPrice,
			boolean hasStock) {

		if (topPriceInput != null && StringUtils.isNotEmpty(maxPrice)) {
			topPriceInput.setText(maxPrice);
		}

		if (bottomPriceInput != null && StringUtils.isNotEmpty(minPrice)) {
			bottomPriceInput.setText(minPrice);
		}

		if (filterButton != null) {
			filterButton.setSelected(hasStock);
		}
	}

	@Override
	public void dismiss() {
		// Runs after the base dismiss on every close path: cancel, confirm, a container tap, or
		// any outside dismiss() call.
		super.dismiss();

		if (dismissListener != null) {
			// The listener receives null, so it must not read its View argument.
			dismissListener.onClick(null);
		}
	}

	/**
	 * Builds a fresh PropertyVo for each non-null property, carrying its name, id, brand flag and
	 * only the selected values. Properties with nothing selected still appear, with an empty list.
	 * Example: [brand: A selected, B] and [color: C] give [brand: [A], color: []]. The PValueVo
	 * entries are the original objects, not copies. The result is an empty list when filterList is
	 * null or empty.
	 */
	public List<PropertyVo> getSelectDataInfo() {
		List<PropertyVo> propertyListParam = new ArrayList<PropertyVo>();

		if (filterList != null && filterList.size() > 0) {
			for (PropertyVo propertyVo : filterList) {
				if (propertyVo != null) {
					List<PropertyVo.PValueVo> values = propertyVo.getValues();

					String propertyName = propertyVo.getPropertyName();
					Long propertyId = propertyVo.getPropertyId();
					boolean brand = propertyVo.isBrand();

					PropertyVo prop = new PropertyVo();
					prop.setPropertyName(propertyName);
					prop.setPropertyId(propertyId);
					prop.setBrand(brand);

					List<PropertyVo.PValueVo> pValueVoList = new ArrayList<PropertyVo.PValueVo>();
					if (values != null) {
						for (PropertyVo.PValueVo pValueVo : values) {
							if (pValueVo != null && pValueVo.isSelect()) {
								pValueVoList.add(pValueVo);
							}
						}
					}

					prop.setValues(pValueVoList);

					propertyListParam.add(prop);
				}
			}
		}

		return propertyListParam;
	}

	/**
	 * The text is trimmed, so blank input comes back as an empty string; the result is null only
	 * when the field is absent. No numeric check is made here.
	 */
	public String getMaxPrice() {
		String maxPrice = null;

		if (topPriceInput != null) {
			maxPrice = topPriceInput.getText().toString().trim();
		}

		return maxPrice;
	}

	public String getMinPrice() {
		String minPrice = null;

		if (bottomPriceInput != null) {
			minPrice = bottomPriceInput.getText().toString().trim();
		}

		return minPrice;
	}

	public boolean getHasStock() {
		boolean hasStock = false;

		if (filterButton != null) {
			hasStock = filterButton.isSelected();
		}

		return hasStock;
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setOnDismissListener(View.OnClickListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public boolean getClickConfirmState() {
		return clickConfirmButton;
	}
}
