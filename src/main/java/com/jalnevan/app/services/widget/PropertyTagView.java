/*
 * Multi-level specification picker: each level of a nested GoodsItemVo tree, where a chosen item's
 * getItems() holds the options of the next level, becomes one PropertyButton row. itemsArray maps
 * level index to that level's PropertyModel; iterationItems fills it by following the items
 * already marked selected, selectDefaultItems by selecting the first item at each level, and
 * setItemsArray turns it into rows. A tap on a new tag trims the deeper levels, refills them with
 * defaults below the tapped item and rebuilds all rows, while the chosen item is reported to the
 * PropertyDataListener.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.widget.LinearLayout;

import com.jalnevan.app.api.model.PropertyModel;
import com.jalnevan.app.api.vo.GoodsItemVo;
import com.jalnevan.app.services.callback.PropertyDataListener;
import com.jalnevan.app.services.callback.PropertyTagCallback;

import java.util.List;

/**
 * @Descrip: 规格选择控件,递归处理子分类
 */

public class PropertyTagView extends LinearLayout {

    /**
     * Keys are level numbers; the trimming in the tap callback and the size() - 1 checks rely on
     * them being consecutive from 0, so valueAt(i) is level i.
     */
    private LongSparseArray<PropertyModel> itemsArray = new LongSparseArray<>();
    private Context context; //上下文
    private PropertyDataListener propertyDataListener; //已选择的规格属性回掉
    private GoodsItemVo selectGoodsItemVo; //已选择的规格值

    public PropertyTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
    }

    public PropertyTagView(Context context) {
        this(context, null);
    }

    public PropertyTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置整个规格选择选项集合
    public void setItemsArray() {
        if (itemsArray == null || itemsArray.size() == 0) {
            return;
        }
        // Every row is recreated from itemsArray on each call, so tag styles always reflect the
        // current selected flags.
        removeAllViews();

        for (int i = 0; i < itemsArray.size(); i++) {
            PropertyModel propertyModel = itemsArray.valueAt(i);
            String name = propertyModel.getName();
            List<GoodsItemVo> items = propertyModel.getItems();
            PropertyButton propertyButton = new PropertyButton(context);
            propertyButton.setTitle(name);
            // Passing i as the row position makes a tap in row i report level i + 1 to the
            // callback below.
            propertyButton.setItemList(items, i, new PropertyTagCallback() {
                @Override
                public void callback(GoodsItemVo goodsItemVo, int position) {

                    // The children of the tapped item form the next level; none means the tapped
                    // item is itself the final choice and is reported directly.
                    List<GoodsItemVo> items = goodsItemVo.getItems();

                    if (items == null || items.size() == 0) { //子集合没有了,设置父集合信息~
                        selectGoodsItemVo = goodsItemVo;
                        if (propertyDataListener != null) {
                            propertyDataListener.setData(selectGoodsItemVo);
                        }
                    }

                    //移除旧选择遗留的更深层规格
                    while (itemsArray.size() > position) {
                        // Drops levels from position upward, keeping only the rows down to the
                        // tapped one; e.g. with levels 0 to 3 and a tap in row 1 (position 2),
                        // levels 3 and then 2 are removed and 0 and 1 stay.
                        itemsArray.removeAt(itemsArray.size() - 1);
                    }
                    //因为是递归,所以有可能已经是更多层的递归下去的规格属性选择项数据
                    selectDefaultItems(items, position);
                    //选择性的去设置规格属性选择项数据
                    setItemsArray();
                }

            });

            addView(propertyButton);

        }

    }

    //客户端规格选择数据遍历,填充规格选择数据集合
    public void iterationItems(List<GoodsItemVo> items, int key) {
        if (items == null || items.size() == 0) {
            return;
        }

        // A new model per call holds this level's whole option list; its name comes from whichever
        // item is selected.
        PropertyModel propertyModel = new PropertyModel(); //对每个属性data存在缓存
        propertyModel.setItems(items);

        for (GoodsItemVo goodsItemVo : items) {
            if (goodsItemVo != null && goodsItemVo.getSelected()) {
                String propertyName = goodsItemVo.getPropertyName(); //所属属性名
                propertyModel.setName(propertyName);
                itemsArray.put(key, propertyModel);
                // True when this level is now the highest key in itemsArray; the walk reports an
                // item at each new deepest level, so the listener ends up holding the deepest
                // selected item.
                if (key == itemsArray.size() - 1) { //最后一个
                    selectGoodsItemVo = goodsItemVo;
                    if (propertyDataListener != null) {
                        //设置已选择的规格商品数据
                        propertyDataListener.setData(selectGoodsItemVo);
                    }
                }

                List<GoodsItemVo> goodsItem = goodsItemVo.getItems();
                // Recurses into the selected item's children as the next level; the break means
                // only the first selected item per level is followed.
                iterationItems(goodsItem, key + 1);
                break;
            }
        }
    }

    /**
     * Same walk as iterationItems, but it first overwrites the selected flags so the first option
     * at each level becomes the choice, changing the GoodsItemVo objects shared with the rows.
     */
    public void selectDefaultItems(List<GoodsItemVo> items, int key) {
        if (items == null || items.size() == 0) {
            return;
        }

        PropertyModel propertyModel = new PropertyModel(); //对每个属性data存在缓存
        propertyModel.setItems(items);


        //默认选中第一项
        for (int i = 0; i < items.size(); i++) {
            GoodsItemVo nextGoodsItemVo = items.get(i);
            if (i == 0) { //选中
                nextGoodsItemVo.setSelected(true);
            } else { //其他设置非选中状态
                nextGoodsItemVo.setSelected(false);
            }
        }

        for (GoodsItemVo goodsItemVo : items) {
            // After the loop above only index 0 is selected, so this always takes the first option
            // and recurses into its children.
            if (goodsItemVo != null && goodsItemVo.getSelected()) {
                String propertyName = goodsItemVo.getPropertyName(); //所属属性名
                propertyModel.setName(propertyName);
                itemsArray.put(key, propertyModel);
                if (key == itemsArray.size() - 1) { //最后一个
                    selectGoodsItemVo = goodsItemVo;
                    if (propertyDataListener != null) {
                        //设置已选择的规格商品数据
                        propertyDataListener.setData(selectGoodsItemVo);
                    }
                }

                List<GoodsItemVo> goodsItem = goodsItemVo.getItems();
                selectDefaultItems(goodsItem, key + 1);
                break;
            }
        }
    }

    //设置已选择的规格商品数据回掉
    public void setSelectClickListener(PropertyDataListener propertyDataListener) {
        // Only consulted during later walks or taps; setting it after iterationItems has run does
        // not replay the current selection.
        this.propertyDataListener = propertyDataListener;
    }
}
