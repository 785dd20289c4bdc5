/*
 * One row of a specification picker: a title above a flow of tags, one tag per GoodsItemVo.
 * setItemList builds the tags through the inner TagViewAdapter, which styles each tag from the
 * item's selected flag, and on a tap marks only the tapped item selected in the given list. When
 * the tapped item was not already selected it hands the item and the next level index to the
 * PropertyTagCallback, which in PropertyTagView rebuilds the deeper rows.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.GoodsItemVo;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.PropertyTagCallback;
import com.jalnevan.app.services.widget.tag.FlowLayout;
import com.jalnevan.app.services.widget.tag.TagAdapter;
import com.jalnevan.app.services.widget.tag.TagFlowLayout;

import java.util.List;

/**
 * @Description: 自定义的规格选择按钮
 */

public class PropertyButton extends LinearLayout {

    private Context context;
    private TextView title; //规格选项标题
    private TagFlowLayout tagFlowLayout; //规格选项值
    public PropertyButton(Context context) {
        this(context, null);
    }

    public PropertyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Fills the parent's width and stacks title over tags vertically, with a left inset from
        // the w66 dimension.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.w66), 0, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches item_property's views directly to this layout, so
        // the lookups below search the button itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_property, this);
        title = (TextView) view.findViewById(R.id.tv_property_title);
        tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_tag_flowLayout); //流式布局
    }

    public void setTitle(String name) {
        title.setText(name);
    }

    public void setItemList(final List<GoodsItemVo> items, final int position,final PropertyTagCallback propertyTagCallback) {
        // A null or empty list leaves the tag area without an adapter, so the row shows only its
        // title.
        if (items == null || items.size() == 0) {
            return;
        }

        TagViewAdapter tagViewAdapter = new TagViewAdapter(context, items);
        tagFlowLayout.setAdapter(tagViewAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // pos indexes the same list the adapter was built from, so items.get(pos) is the
                // tapped item.
                GoodsItemVo goodsItemVo = items.get(pos);
                if(goodsItemVo != null) {
                    // Read before the loop below overwrites the flags, so it records whether the
                    // tap hit the current choice.
                    Boolean selected = goodsItemVo.getSelected(); //是否是已选中的状态
                    for (int i = 0; i < items.size(); i++) { //点击项设为选中,其他设为非选中
                        GoodsItemVo itemVo = items.get(i);
                        if (i == pos) { //选中
                            itemVo.setSelected(true);
                        } else { //其他设置非选中状态
                            itemVo.setSelected(false);
                        }
                    }
                    // Tapping the already chosen tag changes nothing downstream; a new choice
                    // passes position + 1 so the callback knows which deeper level to rebuild,
                    // e.g. a tap in row 0 reports level 1.
                    if (!selected) { //原先处于非选中状态,递归下去处理..
                        if (propertyTagCallback != null) {
                            propertyTagCallback.callback(goodsItemVo, position + 1);
                        }
                    }
                }
                // Tag styles are not redrawn here; when a new choice is made, PropertyTagView's
                // callback recreates every row, which restyles the tags from the updated flags.
                return false;
            }
        });
    }

    private class TagViewAdapter extends TagAdapter<GoodsItemVo> {
        private TagViewAdapter(Context context, List<GoodsItemVo> datas) {
            super(context, datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, GoodsItemVo goodsItemVo) {
            // Inflated with attachToRoot false so the parent's layout params apply while the flow
            // layout decides where the tag is added.
            View view = LayoutInflater.from(PropertyButton.this.context).inflate(R.layout.item_textview, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.item_text);

            if (goodsItemVo != null) {
                String pvalue = goodsItemVo.getPvalue();
                // Selected items get the filled corner background with white text, the others the
                // plain corner background with a fixed opaque text colour; a null item leaves the
                // inflated view unstyled and empty.
                if (goodsItemVo.getSelected()) {
                    tv.setBackgroundResource(R.drawable.button_corner2);//选中样式
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackgroundResource(R.drawable.button_corner);//非选中样式
                    tv.setTextColor(0xff544014);
                }
                tv.setText(pvalue);
            }
            return view;
        }
    }
}
