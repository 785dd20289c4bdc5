/*
 * Offers the same goods filter as a popup window anchored to a view: selectable property values, a
 * price range and a stock toggle. The caller's PropertyVo list backs a FilterAdapter, item taps
 * flip select flags on those objects in place, and getSelectDataInfo copies out the selected
 * values. The constructor builds the views, then binds the data, then wires the clicks; the wiring
 * needs the header's filterButton, so this order matters. Confirm marks the popup as confirmed,
 * runs the confirm listener and closes it.
 */
package com.jalnevan.app.goods.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.manager.PopupWindowHelper;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.services.callback.ItemButtonClick;
import com.jalnevan.app.services.ui.adapter.FilterAdapter;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选popup
 */
public class FilterPopup implements View.OnClickListener {

	/**
	 * Shared with the caller, not copied, so select flags changed here stay on the caller's
	 * PValueVo objects.
	 */
	private List<PropertyVo> filterList;
	private FilterAdapter adapter;
	private ListView listView;
	private Button filterButton;
	private EditText bottomPriceInput;
	private EditText topPriceInput;
	private Button cancelButton, confirmButton;
	/**
	 * Wraps the inflated root view; every show, dismiss and dismiss-listener call goes through it.
	 */
	private PopupWindowHelper popupWindowHelper;
	private Activity context;
	private View.OnClickListener confirmClickListener;
	/**
	 * Becomes true on confirm and is never reset.
	 */
	private boolean clickConfirmButton = false;

	public FilterPopup(Activity context, List<PropertyVo> filterList) {
		this.context = context;
		this.filterList = filterList;

		// initView must come before initData because initData uses listView. initEvent must come
		// after initData because only getHeaderView assigns filterButton.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_list_view, null);

		listView = (ListView) view.findViewById(R.id.filter_listView);

		cancelButton = (Button) view.findViewById(R.id.cancel_button);
		confirmButton = (Button) view.findViewById(R.id.confirm_button);

		popupWindowHelper = new PopupWindowHelper(view);

	}

	private void initData() {
		// Same header as the dialog version, holding the stock toggle and price fields; this call
		// is what assigns those fields.
		listView.addHeaderView(getHeaderView());

		adapter = new FilterAdapter(context);

		listView.setAdapter(adapter);

		adapter.setDataSource(filterList);

		adapter.setItemButtonClick(new ItemButtonClick() {

			@Override
			public void onItemClick(int parentPosition,
					AdapterView<?> parent, View view, int position, long id) {

				// Bounds and null checks turn a stale or out-of-range index into a no-op. A valid
				// click flips that value's select flag; for example, position 2 of property 1
				// toggles filterList[1].values[2].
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

							adapter.notifyDataSetChanged();
						}
					}
				}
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
		if (id == R.id.filter_button) {
			filterButton.setSelected(!filterButton.isSelected());
		} else if (id == R.id.cancel_button) {
			dismissPopup();
		} else if (id == R.id.confirm_button) {
			// The flag is set before the listener runs, so the listener already sees
			// getClickConfirmState() return true.
			clickConfirmButton = true;

			if (confirmClickListener != null) {
				confirmClickListener.onClick(confirmButton);
			}
			dismissPopup();
		}
	}

	public void showPopup(View view) {

		if (popupWindowHelper != null) {
			// The vertical offset is the anchor's y plus 4. INPUT_METHOD_NEEDED lets the popup
			// work with the soft keyboard for the price fields. Nothing happens if
			// popupWindowHelper is null.
			popupWindowHelper.setCancelable(true);
			popupWindowHelper.showAsDropDown(view, 0,
					(int) view.getY() + 4, PopupWindow.INPUT_METHOD_NEEDED);
		}
	}

	public void setHeaderViewData(String maxPrice, String minPrice,
			boolean hasStock) {

		// Null or empty strings keep the current text; hasStock always overwrites the toggle.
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

	public void dismissPopup() {
		// Calling this when the popup is not showing does nothing.
		if (popupWindowHelper != null && popupWindowHelper.isShowing()) {
			popupWindowHelper.dismiss();
		}
	}

	private View getHeaderView() {
		View view = LayoutInflater.from(context).inflate(R.layout.filter_header,
				null);

		filterButton = (Button) view.findViewById(R.id.filter_button);
		bottomPriceInput = (EditText) view.findViewById(R.id.et_bottom_price);
		topPriceInput = (EditText) view.findViewById(R.id.et_top_price);

		return view;
	}

	/**
	 * Same rule as the dialog: a fresh PropertyVo for each non-null property, holding only the
	 * selected original PValueVo objects. A property with no selection yields an empty value list,
	 * and the result is empty when filterList is null or empty.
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

	public String getMaxPrice() {
		String maxPrice = null;

		// The text is trimmed, so blank input gives an empty string; the result is null only when
		// the field is absent.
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

	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		if (popupWindowHelper != null) {

			// The confirm flag is checked when the listener is registered, not when the popup is
			// dismissed. Once confirm has been clicked, later calls register nothing.
			if (!clickConfirmButton) {
				popupWindowHelper.setOnDismissListener(onDismissListener);
			}
		}
	}

	public boolean getClickConfirmState() {
		return clickConfirmButton;
	}
}
