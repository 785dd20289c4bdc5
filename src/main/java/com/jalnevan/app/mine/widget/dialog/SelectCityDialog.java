/*
 * Shows a three-wheel province, city and district picker and passes the chosen three AreaVo values
 * to an OnOptionsSelectListener. The constructor starts initData, which fetches the default city
 * tree. On success it stores the tree as JSON through User, and on failure it falls back to that
 * stored JSON. Either way, getCityInfo flattens the tree into three nested lists, loads them into
 * the wheels and shows the dialog, and the outcome is then reported to the successListener. The
 * confirm button reads the wheel indices and looks the values up in those same lists.
 */
package com.jalnevan.app.mine.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelOptions;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.CityListResponse;
import com.jalnevan.app.api.vo.AreaVo;
import com.jalnevan.app.api.vo.CityListVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BaseDialog {

    WheelOptions<AreaVo> wheelOptions;
    private TextView cancel;
    private TextView confirm;

    //options选项数据
    private List<AreaVo> options1Items = new ArrayList<>();
    /**
     * Read by the confirm handler as options2Items[province][city] and
     * options3Items[province][city][district].
     */
    private List<List<AreaVo>> options2Items = new ArrayList<>();
    private List<List<List<AreaVo>>> options3Items = new ArrayList<>();
    private OnOptionsSelectListener onOptionsSelectListener;
    private final ResponseListener<BooleanDataResponse> successListener;

    /**
     * initEvent sets listeners on cancel and confirm, which only initView assigns, so initView
     * must already have run when this constructor reaches that call.
     */
    public SelectCityDialog(Activity context, ResponseListener<BooleanDataResponse> successListener) {
        super(context);
        this.successListener = successListener;
        initData();
        initEvent();
    }

    @Override
    protected void initView(View view) {
        LinearLayout optionsContainer = (LinearLayout) view.findViewById(R.id.optionspicker);
        cancel = (TextView) view.findViewById(R.id.cancel_button);
        confirm = (TextView) view.findViewById(R.id.confirm_button);

        wheelOptions = new WheelOptions<>(optionsContainer, true);
        wheelOptions.setTextContentSize(15);
        wheelOptions.setLabels("", "", "");//设置选择的三级单位
        wheelOptions.setCyclic(false, false, false);//设置是否循环滚动
        wheelOptions.setDividerColor(0xFFCCCCCC);
        wheelOptions.setTextColorOut(0xFFBDBDBD);
        wheelOptions.setTextColorCenter(0xFF544014);
    }

    private void initData() {

        API.getDefaultCity(context, new ResponseListener<CityListResponse>() {
            @Override
            public void onSuccess(CityListResponse response) {
                // A response without data leaves the wheels unset and the dialog unshown, but the
                // successListener is still told of success.
                if (response.getData() != null) {
                    CityListVo data = response.getData();
                    User user = getUser();
                    // The fetched tree is stored as JSON so that a later failed request can
                    // rebuild the picker from it.
                    if (user != null && user.getGson() != null) {
                        user.storeCityInfoData(user.getGson().toJson(data));
                    }
                    getCityInfo(data);
                }
                if (successListener != null) {
                    successListener.onSuccess(new BooleanDataResponse());
                }
            }

            @Override
            public void onError(HError error) {
                User user = getUser();
                if (user != null && user.getGson() != null) {
                    String cityInfoData = user.getCityInfoData();
                    // Parses the last stored JSON; only a non-null result builds and shows the
                    // picker, so with nothing stored the dialog is not shown here.
                    CityListVo cityListVo = user.getGson().fromJson(cityInfoData, CityListVo.class);
                    if (cityListVo != null) {
                        getCityInfo(cityListVo);
                    }
                }
                // The caller gets the original error even when stored data was shown.
                if (successListener != null) {
                    successListener.onError(error);
                }
            }
        });
    }

    private void getCityInfo(CityListVo data) {
        List<AreaVo> areas = data.getAreas();
        // With a null area list, the previous option lists are kept and are still loaded and
        // shown.
        if (areas != null) {
            options1Items.clear();
            options1Items.addAll(areas);
            options2Items.clear();
            options3Items.clear();
            // Null provinces are skipped in the second and third levels, and null cities in the
            // third; for example, 2 provinces where the second has 3 cities give
            // options3Items.get(1) three district lists.
            for (AreaVo areaVo : areas) {
                if (areaVo != null) {
                    List<AreaVo> cities = areaVo.getAreas();
                    options2Items.add(cities);
                    // 每个省份对应一组城市的区县列表
                    List<List<AreaVo>> options3 = new ArrayList<>();
                    if (cities != null) {
                        for (AreaVo cityVo : cities) {
                            if (cityVo != null) {
                                List<AreaVo> districts = cityVo.getAreas();
                                options3.add(districts);
                            }
                        }
                    }
                    options3Items.add(options3);
                }
            }
        }
        // Shows the dialog only after the wheels hold data, on both the network path and the
        // stored-data path.
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        show();
    }

    private void initEvent() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionsSelectListener != null) {
                    // Example: current items {1, 0, 2} pick options1Items[1], options2Items[1][0]
                    // and options3Items[1][0][2].
                    int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                    int options1 = optionsCurrentItems[0];
                    int options2 = optionsCurrentItems[1];
                    int options3 = optionsCurrentItems[2];
                    // An index out of range or a null inner list lands in the catch, which reports
                    // three nulls instead of a partial choice.
                    try {
                        AreaVo province = options1Items.get(options1);
                        AreaVo city = options2Items.get(options1).get(options2);
                        AreaVo area = options3Items.get(options1).get(options2).get(options3);
                        onOptionsSelectListener.onOptionsSelect(province, city, area);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onOptionsSelectListener.onOptionsSelect(null, null, null);
                    }
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_select_city;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(AreaVo province, AreaVo city, AreaVo area);
    }
}
