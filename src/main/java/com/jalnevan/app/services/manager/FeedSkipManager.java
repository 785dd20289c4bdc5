/*
 * Routes a tapped feed item to its destination according to a numeric type string. Goods,
 * promotions, content and notes open detail screens; URLs open an external browser; categories
 * open a product filter screen; and content and master lists open a list screen or post an
 * EventBus event that switches the main tab. skip compares skipType with the constants in order
 * and acts on the first match, while types "3" and "9" and unknown values do nothing. Screens are
 * started through Utils.switchActivity rather than through the passed context.
 */
package com.jalnevan.app.services.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.activity.AstirDetailedActivity;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;
import com.jalnevan.app.services.ui.activity.ContentListActivity;
import com.jalnevan.app.services.ui.activity.NoteDetailedActivity;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Feed跳转逻辑
 */

public class FeedSkipManager {
    /**
     * Type codes are matched with equals, so a value must be exactly one of these strings, such as
     * "1" and not "01".
     */
    public static final String MODULE_ITEM_TYPE_GOODSID = "1";
    public static final String MODULE_ITEM_TYPE_URL = "2";
    public static final String MODULE_ITEM_TYPE_FEEDID = "3";
    public static final String MODULE_ITEM_TYPE_CATEGORYID = "4";
    public static final String MODULE_ITEM_TYPE_PROMOTIONID = "5";
    public static final String MODULE_ITEM_TYPE_CONTENTID = "6";
    public static final String MODULE_ITEM_TYPE_CONTENTLIST = "7";
    public static final String MODULE_ITEM_TYPE_MASTERLIST = "8";
    public static final String NOT_OPERATION = "9";
    public static final String MODULE_CUSTOM_CONTENTS = "10";

    /**
     * The context only builds explicit intents and checks for a browser. A null skipType matches
     * no branch, because constant.equals(null) is false.
     */
    public static void skip(Context context, String skipType, String itemData) {
        if (MODULE_ITEM_TYPE_GOODSID.equals(skipType)) {
            Intent intent = new Intent(context, ProductDetailedActivity.class);
            intent.putExtra("detailedType", skipType);
            intent.putExtra("detailedId", itemData);
            Utils.switchActivity(intent);
        } else if (MODULE_ITEM_TYPE_URL.equals(skipType)) {
            if (itemData == null) {
                return;
            }
            if (!itemData.startsWith("http://") && !itemData.startsWith("https://")) {
                itemData = "http://" + itemData;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(itemData));
            // The code first checks that some app can view the URL, because starting an intent
            // with no handler throws ActivityNotFoundException. If no app can, a hint toast
            // appears instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Utils.switchActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                ToastHint.longToast(R.string.hint_mobile);
            }
        } else if (MODULE_ITEM_TYPE_FEEDID.equals(skipType)) {

        } else if (MODULE_ITEM_TYPE_CATEGORYID.equals(skipType)) {
            // The category id must parse as a long: "42" becomes 42L under GOODS_ID_KEY, while
            // "abc" throws NumberFormatException, which is caught, and nothing opens. The implicit
            // action needs an activity that declares it.
            if (StringUtils.isNotEmpty(itemData)) {
                try {
                    Long id = Long.valueOf(itemData);
                    Intent intent = new Intent("com.jalnevan.app.action.PRODUCT_FILTER");
                    intent.putExtra(Constants.GoodsSkipKey.GOODS_ID_KEY, id);
                    Utils.switchActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (MODULE_ITEM_TYPE_PROMOTIONID.equals(skipType)) {
            Intent intent = new Intent(context, AstirDetailedActivity.class);
            intent.putExtra("detailedType", skipType);
            intent.putExtra("detailedId", itemData);
            Utils.switchActivity(intent);
        } else if (MODULE_ITEM_TYPE_CONTENTID.equals(skipType)) {
            Intent intent = new Intent(context, ContentDetailedActivity.class);
            intent.putExtra("detailedId", itemData);
            intent.putExtra("detailedType", skipType);
            Utils.switchActivity(intent);
        } else if (MODULE_ITEM_TYPE_CONTENTLIST.equals(skipType)) {
            Intent intent = new Intent(context, ContentListActivity.class);
            Utils.switchActivity(intent);
        } else if (MODULE_ITEM_TYPE_MASTERLIST.equals(skipType)) {
            // The master list is not a separate screen; a MainTabEvent asks a subscriber to switch
            // the main screen to its delivery tab.
            EventBus.getDefault().post(new MainTabEvent(Constants.MainTab.MAIN_DELIVERY_TAB));
        } else if (NOT_OPERATION.equals(skipType)) {

        }else if (MODULE_CUSTOM_CONTENTS.equals(skipType)){
            // Custom content passes the raw itemData as activityData, with SKIP_CONTENT_TYPE
            // telling the note screen how to treat it.
            Intent intent = new Intent(context, NoteDetailedActivity.class);
            intent.putExtra("activityType", NoteDetailedActivity.SKIP_CONTENT_TYPE);
            intent.putExtra("activityData",itemData);
            Utils.switchActivity(intent);
        }
    }

}
