/*
 * Shows a shopping cart and a product feed in one RecyclerView. Cart rows come first, or a single
 * placeholder row when the cart list is null or empty; then one menu row with three tabs; then
 * product cards taken from the inherited dataList. getItemCounts and getItemViewTypes define that
 * section layout, and onBindViewHolders uses the same arithmetic to map each position back to an
 * index in the cart list or in dataList. The editState field switches cart rows between purchase
 * selection and delete selection with quantity editing, and the click handlers write their changes
 * straight into the caller's ShoppingCartGoodsVo objects before notifying the registered
 * listeners. onViewAttachedToWindow makes every row except product cards span the full width under
 * a staggered grid.
 */
package com.jalnevan.app.shopping.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.holder.ProductHolder;
import com.jalnevan.app.services.utils.NumberUtils;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.ShoppingConfirmDialog;
import com.jalnevan.app.shopping.R;
import com.rey.material.widget.Button;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingAdapter extends RefreshLoadMoreRecyclerAdapter<RecordsProductVo> {

    /**
     * View type codes produced by getItemViewTypes. onCreateViewHolders maps 4, 5 and 6 to their
     * holders and treats any other value, including 7, as a product card, so the four values must
     * stay distinct.
     */
    public final int shopping_type = 4;
    public final int shopping_empty_type = 5;
    public final int product_menu_type = 6;
    public final int product_type = 7;


    /**
     * Every check in this adapter compares editState with NOT_EDIT_STATE only, so any value other
     * than 101, not just EDIT_STATE, puts cart rows into the delete and quantity editing mode.
     */
    public static final int NOT_EDIT_STATE = 101; //不可编辑、删除的状态
    public static  int EDIT_STATE = 102; //可编辑、删除的状态

    /**
     * Read at bind time for row visibility and again at click time inside the container listener.
     * A change through setEditState therefore alters click behaviour at once, but the visible
     * layout changes only after the rows are rebound.
     */
    private int editState = NOT_EDIT_STATE; //编辑界面的状态

    /**
     * Held by reference, not copied, so the caller sees every change that the bindings and click
     * handlers make to select, deleteSelect and num on these objects. May be null, which
     * getItemCounts and getItemViewTypes treat like an empty cart.
     */
    private List<ShoppingCartGoodsVo> shoppingItemModels;

    private LayoutInflater inflater;

    /**
     * Invoked after each cart row click in either edit state, even when the tap toggled nothing
     * because the item is invalid or out of stock.
     */
    private OnClickListener selectShoppingCallback;

    private OnClickListener historyOnClickListener;

    private OnClickListener collectionOnClickListener;

    private OnClickListener likeOnClickListener;

    public ShoppingAdapter(Context context, RefreshLoadRecyclerView recyclerView, EmptyView emptyView, List<ShoppingCartGoodsVo> shoppingItemModels) {
        super(context, recyclerView, emptyView);
        this.shoppingItemModels = shoppingItemModels;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates one of four layouts by view type without attaching it to the parent, because
     * RecyclerView attaches the row itself. ProductHolder is the fallback for any unmatched type
     * and is the only holder that also receives the context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == shopping_type) {
            View shoppingView = inflater.inflate(R.layout.item_shopping_car, parent, false);
            holder = new ShoppingHolder(shoppingView);
        } else if (viewType == shopping_empty_type) {
            View emptyView = inflater.inflate(R.layout.item_shopping_empty, parent, false);
            holder = new EmptyHolder(emptyView);
        } else if (viewType == product_menu_type) {
            View menuView = inflater.inflate(R.layout.item_shopping_car_menu, parent, false);
            holder = new MenuHolder(menuView);
        } else {
            View productView = inflater.inflate(R.layout.item_product, parent, false);
            holder = new ProductHolder(productView, context);
        }
        return holder;
    }

    /**
     * Dispatches on the view type recomputed from the position. The placeholder type has no case,
     * so that row shows only its inflated layout.
     */
    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewTypes(position);
        if (holder == null)
            return;
        switch (type) {

            case shopping_type:
                if (position >= shoppingItemModels.size())
                    break;
                if ((holder instanceof ShoppingHolder)) {
                    final ShoppingHolder shoppingHolder = (ShoppingHolder) holder;
                    // Layout params are rebuilt on every bind because holders are recycled. Only
                    // the first cart row gets the extra top margin h50, while every row keeps the
                    // left margin w60, so a reused first-row view does not carry its top margin
                    // into a later row.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.h221));
                    if (position == 0) {
                        params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w60), context.getResources().getDimensionPixelOffset(R.dimen.h50), 0, 0);
                    } else {
                        params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w60), 0, 0, 0);
                    }
                    shoppingHolder.container.setLayoutParams(params);

                    // Hides the divider under the last cart row only; the else branch restores it
                    // on views recycled from that last row.
                    if (position == shoppingItemModels.size() - 1) {
                        shoppingHolder.line.setVisibility(View.GONE);
                    } else {
                        shoppingHolder.line.setVisibility(View.VISIBLE);
                    }

                    final ShoppingCartGoodsVo itemModel = shoppingItemModels.get(position);
                    // Invalid items never show the quantity editor: they keep the title block in
                    // both states and only swap the purchase checkbox for the delete checkbox when
                    // editing. In edit mode, valid items also swap the title block for the
                    // quantity editor. The two lines just before the inner if are overwritten by
                    // it.
                    final boolean valid = itemModel.isValid();
                    if (!valid) {
                        shoppingHolder.titleContainer.setVisibility(View.VISIBLE);
                        shoppingHolder.numberContainer.setVisibility(View.GONE);
                        shoppingHolder.checkBox.setVisibility(View.VISIBLE);
                        shoppingHolder.deleteCheckBox.setVisibility(View.GONE);
                        if (editState == NOT_EDIT_STATE) {
                            shoppingHolder.checkBox.setVisibility(View.VISIBLE);
                            shoppingHolder.deleteCheckBox.setVisibility(View.GONE);
                        } else {
                            shoppingHolder.checkBox.setVisibility(View.GONE);
                            shoppingHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (editState == NOT_EDIT_STATE) {
                            shoppingHolder.titleContainer.setVisibility(View.VISIBLE);
                            shoppingHolder.numberContainer.setVisibility(View.GONE);
                            shoppingHolder.checkBox.setVisibility(View.VISIBLE);
                            shoppingHolder.deleteCheckBox.setVisibility(View.GONE);
                        } else {
                            shoppingHolder.titleContainer.setVisibility(View.GONE);
                            shoppingHolder.numberContainer.setVisibility(View.VISIBLE);

                            shoppingHolder.checkBox.setVisibility(View.GONE);
                            shoppingHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                        }
                    }

                    String title = itemModel.getGoodsName();
                    String subTitle = itemModel.getGoodsDesc();
                    String image = itemModel.getImgUrl();
                    final BigDecimal price = itemModel.getPrice();
                    BigDecimal sellPrice = itemModel.getMarketPrice();
                    final Integer buyNumber = itemModel.getNum();
                    final Integer stock = itemModel.getStock();
                    boolean checked = itemModel.isSelect();
                    boolean deleteChecked = itemModel.isDeleteSelect();
                    String norms = itemModel.getSkuName();

                    shoppingHolder.checkBox.setSelected(checked);
                    shoppingHolder.deleteCheckBox.setSelected(deleteChecked);
                    shoppingHolder.title.setText(title);
                    shoppingHolder.subTitle.setText(subTitle);
                    // A null price or market price leaves the text empty instead of showing the
                    // currency sign alone.
                    shoppingHolder.price.setText(price != null ? "￥" + price.toString() : "");
                    shoppingHolder.sellPrice.setText(sellPrice != null ? "￥" + sellPrice.toString() : "");
                    GlideUtils.productOrderImage(context, shoppingHolder.image, image);
                    shoppingHolder.norms.setText(norms);
                    // Shows the stored count first; the stock checks below may overwrite it with
                    // the stock figure.
                    shoppingHolder.shoppingNumber.setText(context.getString(R.string.message_number2, buyNumber));
                    if (valid) {
                        shoppingHolder.lapsed.setVisibility(View.GONE);
                    } else {
                        shoppingHolder.lapsed.setVisibility(View.VISIBLE);
                        shoppingHolder.lapsed.setText(R.string.lapsed);
                    }

                    // Binding itself corrects the model. When out of stock, num is set to 0, both
                    // counters show 0, and the badge reads sell_out, or lapsed when the item is
                    // also invalid. Otherwise, with num 5 and stock 3, both counters show 3, a
                    // toast appears and num becomes 3, so the next bind finds 3 <= 3 and no longer
                    // warns.
                    if (stock == 0) {//已售完
                        shoppingHolder.lapsed.setVisibility(View.VISIBLE);
                        shoppingHolder.lapsed.setText(R.string.sell_out);
                        itemModel.setNum(0);
                        shoppingHolder.number.setText(context.getString(R.string.message_number, stock));
                        shoppingHolder.shoppingNumber.setText(context.getString(R.string.message_number2, stock));
                        if (!valid) {
                            shoppingHolder.lapsed.setText(R.string.lapsed);
                        }
                    } else {
                        if (buyNumber > stock) {
                            shoppingHolder.number.setText(context.getString(R.string.message_number, stock));
                            ToastHint.longToast(R.string.not_stoke_hint);
                            itemModel.setNum(stock);
                            shoppingHolder.shoppingNumber.setText(context.getString(R.string.message_number2, stock));
                        } else {
                            shoppingHolder.number.setText(context.getString(R.string.message_number, buyNumber));
                        }
                        // Resets the badge for in-stock rows, since a recycled view may still show
                        // the sold-out text.
                        if (valid) {
                            shoppingHolder.lapsed.setVisibility(View.GONE);
                        } else {
                            shoppingHolder.lapsed.setVisibility(View.VISIBLE);
                            shoppingHolder.lapsed.setText(R.string.lapsed);
                        }
                    }
                    // Normal mode toggles the purchase selection only for valid items with stock
                    // above zero. Edit mode toggles the delete selection for every item, invalid
                    // ones included. View and model are updated together, so the row stays
                    // consistent without a rebind.
                    shoppingHolder.container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editState == NOT_EDIT_STATE) {
                                if (itemModel.isValid() && itemModel.getStock()>0) {
                                    boolean checkBoxIsSelected = !itemModel.isSelect();
                                    shoppingHolder.checkBox.setSelected(checkBoxIsSelected);
                                    itemModel.setSelect(checkBoxIsSelected);
                                }
                            } else {
                                boolean isDeleteSelected = !itemModel.isDeleteSelect();
                                shoppingHolder.deleteCheckBox.setSelected(isDeleteSelected);
                                itemModel.setDeleteSelect(isDeleteSelected);
                            }
                            if (selectShoppingCallback != null) {
                                selectShoppingCallback.onClick(v);
                            }
                        }
                    });
                    shoppingHolder.addButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the current count back from the number TextView, and a result
                            // of -1 makes the tap do nothing. With the field at 3 and stock 3, the
                            // new value 4 exceeds stock, so a toast appears and nothing changes;
                            // with stock 5, the field and num both become 4. The shoppingNumber
                            // label and the select callback are untouched until the next bind.
                            int number = NumberUtils.getBuyNumber(shoppingHolder.number);
                            if (number != -1) {
                                number++;
                                if (number > stock) {
                                    ToastHint.longToast(R.string.sorry_not_stock);
                                } else {
                                    shoppingHolder.number.setText(context.getString(R.string.number_info, number));
                                    itemModel.setNum(number);
                                }
                            }
                        }
                    });
                    shoppingHolder.subtractButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors the add button with a floor of 1: from 1 the new value 0 is
                            // rejected with a toast, so the quantity editor cannot reach zero.
                            int number = NumberUtils.getBuyNumber(shoppingHolder.number);
                            if (number != -1) {
                                number--;
                                if (number < 1) {
                                    ToastHint.longToast(R.string.sorry_not_stock2);
                                } else {
                                    shoppingHolder.number.setText(context.getString(R.string.number_info, number));
                                    itemModel.setNum(number);
                                }
                            }
                        }
                    });

                    // Builds the identifier handed to the dialog. goodsId 12 with skuId 7 gives
                    // "12:7", and goodsId 12 with a null skuId gives "12". It is copied into a
                    // final local so the anonymous listener can capture it.
                    Long goodsId = itemModel.getGoodsId();
                    Long skuId = itemModel.getSkuId();
                    String goodIdString = "";
                    if (goodsId != null) {
                        goodIdString = goodsId.toString();
                    }
                    if (skuId != null) {
                        goodIdString = goodIdString + ":" + skuId.toString();
                    }

                    final String finalGoodIdString = goodIdString;
                    shoppingHolder.editDialogButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog needs an Activity, so a tap does nothing when the adapter
                            // was built with another kind of Context. The listener handed to the
                            // dialog rebinds every row through notifyDataSetChanged when the
                            // dialog invokes it, which reapplies the stock checks above to the
                            // edited item.
                            if (context instanceof Activity) {
                                ShoppingConfirmDialog dialog = new ShoppingConfirmDialog((Activity) context, finalGoodIdString, 2);
                                dialog.setShoppingCartGoodsVo(itemModel, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case product_menu_type:
                // Each tab paints itself 0xFFF8F8F8 and the other two white, then forwards the
                // click to its registered listener if one is set. The colours are set only inside
                // these handlers, so binding the menu row does not reset which tab looks
                // highlighted.
                if ((holder instanceof MenuHolder)) {
                    final MenuHolder menuHolder = (MenuHolder) holder;
                    menuHolder.history.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuHolder.history.setBackgroundColor(0xFFF8F8F8);
                            menuHolder.collection.setBackgroundColor(Color.WHITE);
                            menuHolder.like.setBackgroundColor(Color.WHITE);
                            if (historyOnClickListener != null) {
                                historyOnClickListener.onClick(v);
                            }
                        }
                    });
                    menuHolder.collection.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuHolder.history.setBackgroundColor(Color.WHITE);
                            menuHolder.collection.setBackgroundColor(0xFFF8F8F8);
                            menuHolder.like.setBackgroundColor(Color.WHITE);
                            if (collectionOnClickListener != null) {
                                collectionOnClickListener.onClick(v);
                            }
                        }
                    });
                    menuHolder.like.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuHolder.history.setBackgroundColor(Color.WHITE);
                            menuHolder.collection.setBackgroundColor(Color.WHITE);
                            menuHolder.like.setBackgroundColor(0xFFF8F8F8);
                            if (likeOnClickListener != null) {
                                likeOnClickListener.onClick(v);
                            }
                        }
                    });
                }
                break;

            case product_type:
                // Subtracts every row above the product section to get a dataList index: the cart
                // rows plus the menu row, or the placeholder plus the menu row when the cart is
                // empty. With 3 cart items, position 6 maps to index 2; with an empty cart,
                // position 2 maps to index 0.
                int newPosition;
                if (shoppingItemModels != null && shoppingItemModels.size() > 0)
                    newPosition = position - shoppingItemModels.size() - 1;
                else
                    newPosition = position - 2;

                // Positions past the end of dataList are skipped, and null products are not bound.
                if (newPosition >= dataList.size())
                    break;
                if ((holder instanceof ProductHolder)) {
                    ProductHolder productHolder = (ProductHolder) holder;
                    RecordsProductVo product = dataList.get(newPosition);
                    if (product != null)
                        productHolder.onBind(newPosition, product);
                }
                break;

        }
    }

    /**
     * Adds this adapter's rows to the count passed in: one row per cart item or a single
     * placeholder, one menu row, then one row per product. Starting from 0, 3 cart items and 10
     * products give 14, while an empty cart with 10 products gives 12. This must match the
     * position ranges in getItemViewTypes and the offsets in onBindViewHolders.
     */
    @Override
    public int getItemCounts(int countItem) {
        if (shoppingItemModels != null && shoppingItemModels.size() > 0) {
            countItem += shoppingItemModels.size();
        } else {
            countItem++;
        }

        countItem++;
        if (dataList != null)
            countItem += dataList.size();

        return countItem;
    }

    /**
     * With 3 cart items, positions 0 to 2 are cart rows, 3 is the menu and 4 onward are products.
     * With a null or empty cart, 0 is the placeholder, 1 is the menu and 2 onward are products.
     * Any unmatched position falls through to product_type, including positions beyond the count.
     */
    @Override
    public int getItemViewTypes(int position) {
        if (shoppingItemModels != null && shoppingItemModels.size() > 0) {
            if (position < shoppingItemModels.size()) {
                return shopping_type;
            }
        } else {
            if (position == 0) {
                return shopping_empty_type;
            }
        }
        if (shoppingItemModels != null && shoppingItemModels.size() > 0) {
            // Makes the position relative to the end of the cart rows, so the menu check works the
            // same whatever the cart size.
            position -= shoppingItemModels.size();
            if (position == 0) {
                return product_menu_type;
            }
        } else {
            if (position == 1) {
                return product_menu_type;
            }
        }

        return product_type;
    }

    /**
     * Applies only when rows use StaggeredGridLayoutManager params. The header at position 0, the
     * last row, and the cart, placeholder and menu rows span every column, so only product cards
     * share columns. The header offset is removed before calling getItemViewTypes, which counts
     * from the first content row.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (getItemCount() >= 1 && lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            int position = holder.getLayoutPosition();
            // Header View
            if (headerView != null && position == 0) {
                p.setFullSpan(true);
            }

            // Footer View
            if (position == getItemCount() - 1) {
                p.setFullSpan(true);
            }

            int newPosition = headerView != null ? position - 1 : position;
            int type = getItemViewTypes(newPosition);
            if (type == shopping_type) {
                p.setFullSpan(true);
            } else if (type == shopping_empty_type) {
                p.setFullSpan(true);
            } else if (type == product_menu_type) {
                p.setFullSpan(true);
            }
        }
    }


    /**
     * Placeholder row for an empty cart; it caches no subviews and is never bound with data.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Caches every subview of a cart row once per inflation. The fields are private but read
     * directly by the enclosing adapter, which Java allows for nested classes.
     */
    public static class ShoppingHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        private ImageView checkBox;
        private ImageView image;
        private TextView lapsed;
        private RelativeLayout titleContainer;
        private TextView title;
        private TextView subTitle;
        private TextView price;
        private TextView sellPrice;
        private TextView priceContrast;
        private TextView shoppingNumber;

        private ImageView deleteCheckBox;
        private RelativeLayout numberContainer;
        private Button subtractButton;
        private TextView number;
        private Button addButton;

        private ImageView editDialogButton;
        private TextView norms;

        private View line;

        public ShoppingHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_shopping_car_container);
            this.checkBox = (ImageView) itemView.findViewById(R.id.iv_shopping_car_checkBox);
            this.image = (ImageView) itemView.findViewById(R.id.iv_shopping_car_image);
            this.lapsed = (TextView) itemView.findViewById(R.id.tv_shopping_car_lapsed);
            this.titleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_shopping_titleContainer);
            this.title = (TextView) itemView.findViewById(R.id.iv_shopping_car_title);
            this.subTitle = (TextView) itemView.findViewById(R.id.iv_shopping_car_subTitle);
            this.price = (TextView) itemView.findViewById(R.id.tv_shopping_car_price);
            this.sellPrice = (TextView) itemView.findViewById(R.id.tv_shopping_car_sellPrice);
            this.priceContrast = (TextView) itemView.findViewById(R.id.tv_price_contrast);
            this.shoppingNumber = (TextView) itemView.findViewById(R.id.iv_shopping_car_number);

            this.deleteCheckBox = (ImageView) itemView.findViewById(R.id.iv_shopping_car_deleteCheckBox);
            this.numberContainer = (RelativeLayout) itemView.findViewById(R.id.tv_shopping_numberContainer);
            this.subtractButton = (Button) itemView.findViewById(R.id.shopping_subtract_button);
            this.number = (TextView) itemView.findViewById(R.id.tv_shopping_number);
            this.addButton = (Button) itemView.findViewById(R.id.shopping_add_button);
            this.editDialogButton = (ImageView) itemView.findViewById(R.id.iv_edit_shopping_dialog);
            this.norms = (TextView) itemView.findViewById(R.id.tv_shopping_norms);
            this.line = itemView.findViewById(R.id.line);
            // ORs in the strike-through flag so the market price is drawn crossed out while the
            // paint keeps the flags it already has.
            sellPrice.getPaint().setFlags(sellPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // priceContrast is hidden here and not touched anywhere else in the adapter.
            priceContrast.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the three tab views of the menu row; their clicks are wired in onBindViewHolders.
     */
    public static class MenuHolder extends RecyclerView.ViewHolder {
        private TextView history;
        private TextView collection;
        private TextView like;

        public MenuHolder(View itemView) {
            super(itemView);
            this.history = (TextView) itemView.findViewById(R.id.tv_menu_history);
            this.collection = (TextView) itemView.findViewById(R.id.tv_menu_collection);
            this.like = (TextView) itemView.findViewById(R.id.tv_menu_like);
        }
    }


    /**
     * Nothing here notifies the RecyclerView, so rows change their visible controls only when they
     * are next bound.
     */
    public void setEditState(int editState) {
        this.editState = editState;
    }

    /**
     * Replaces the list reference without notifying. Counts, view types and bindings all read this
     * field live, so the RecyclerView needs a data change notification before the new rows appear
     * consistently. A null list yields the placeholder row.
     */
    public void setShoppingOrderList(List<ShoppingCartGoodsVo> shoppingOrderItem) {
        this.shoppingItemModels = shoppingOrderItem;
    }

    public void setHistoryClickListener(OnClickListener historyOnClickListener) {
        this.historyOnClickListener = historyOnClickListener;
    }

    public void setCollectionClickListener(OnClickListener collectionClickListener) {
        this.collectionOnClickListener = collectionClickListener;
    }

    public void setLikeClickListener(OnClickListener likeClickListener) {
        this.likeOnClickListener = likeClickListener;
    }


    /**
     * The callback receives the tapped row container as its View argument.
     */
    public void setSelectShoppingCallback(OnClickListener callbackListener) {
        this.selectShoppingCallback = callbackListener;
    }
}
