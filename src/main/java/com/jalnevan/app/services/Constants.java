/*
 * Collects string and integer constants in static nested classes, one per screen or feature, so
 * screens that pass data to each other refer to the same names. Most are keys that label extras,
 * codes that select a tab, mode or entry path, or action strings that identify screens. None of
 * the classes hold state or logic; a mismatch shows up only as an extra that is not found or a
 * code that matches no case.
 */
package com.jalnevan.app.services;

public class Constants {

    /**
     * The tab indexes run from 0 to 4 with no gaps, in the order home, delivery, goods, shopping,
     * mine; MAIN_SKIP_KEY is a separate string key and shares no value with them.
     */
    public static class MainTab{

        public static final String MAIN_SKIP_KEY = "mainSkip";

        public static final int MAIN_HOME_TAB = 0;
        public static final int MAIN_DELIVERY_TAB = 1;
        public static final int MAIN_GOODS_TAB = 2;
        public static final int MAIN_SHOPPING_TAB = 3;
        public static final int MAIN_MINE_TAB = 4;

        //广告轮播是时间
        public static final long START_AUTO_PLAY_TIME = 4000L;

    }

    /**
     * 登录状态
     */
    public static class LoginState {

        /**
         * 登陆状态
         */
        public static final int LOGIN_STATE = 1;
        /**
         * 注册装填
         */
        public static final int REGISTER_STATE = 2;
        /**
         * 获取验证吗状态
         */
        public static final int GET_CODE_STATE = 3;
        /**
         * 设置密码状态
         */
        public static final int SETTING_PASSWORD_STATE = 4;


    }

    /**
     * SET_PASSWORD_TYPE is 1, the same number as LoginState.LOGIN_STATE, so an int compared
     * against both classes cannot tell them apart.
     */
    public static class LoginType{

        /**设置密码*/
        public static final int SET_PASSWORD_TYPE = 1;

        /**
         * Same simple name as Address.SKIP_KEY but a different string ("loginSkip" versus
         * "state"), so swapping the class prefix silently reads a different extra.
         */
        public static final String SKIP_KEY = "loginSkip";

        public static final String SHOPPING_CART_SKIP = "shoppingSkip";

    }

    /**
     * Bliss School 的显示类型
     */
    public static class BlissSchoolFragmentType {

        /**
         * 显示文章
         */
        public static final String ARTICLE_TYPE = "1";

        /**
         * 显示视频
         */
        public static final String VIDEO_TYPE = "2";


        /**
         * The type values are the strings "1" and "2", not ints, so they must be stored and read
         * as strings and compared with equals.
         */
        public static final String FRAGMENT_TYPE_KEY = "blissSchoolType";

    }

    /**
     * 地址key
     */
    public static class Address {

        /**
         * 新加一个地址的标识
         */
        public static final String ADD_SKIP_STATE = "1";

        /**
         * 编辑地址的标识
         */
        public static final String EDIT_SKIP_STATE = "2";

        /**
         * 编辑地址中需要传递的r由
         */
        public static final String EDIT_SKIP_VO = "addressVo";


        /**
         * The address entry states mix types: ADD_SKIP_STATE and EDIT_SKIP_STATE are the strings
         * "1" and "2", while SELECT_ADDRESS_STATE is the int 3, so code checking all three cannot
         * use one string comparison.
         */
        public static final String SELECT_ADDRESS_KEY = "selectAddress";


        /**
         * 显示类型的标识，是可以编辑，还是直接显示在当前的activity中
         */
        public static final String SKIP_KEY = "state";
        /**
         * 地址的fragment tag
         */
        public static final String ADDRESS_TAG = "address";

        /**
         * 选择地址的状态
         */
        public static final int SELECT_ADDRESS_STATE = 3;
    }

    /**
     * 生鲜商品列表的fragemnt
     */
    public static class ShoppingFragmentKey {

        public static final String SHOPPING_FRAGMENT_KEY = "shoppingFragmentKey";

    }

    /**
     * 我的订单,去我的订单界面的类型，和相应界面的显示
     */
    public static class MineOrderSkipType {
        /**
         * Named like OrderActivity.ORDER_SKIP_KEY but holds "skipKey" rather than "orderSkip", so
         * the two address different extras.
         */
        public static final String ORDER_SKIP_KEY = "skipKey";

        /**
         * Filter codes are consecutive from 0 to 4; 0 selects all orders and each of 1 to 4
         * selects one order status.
         */
        public static final int ALL_ORDER_TYPE = 0;                                 //查询全部订单
        public static final int PAYMENT_TYPE = 1;                                 //代付款
        public static final int GOODS_TYPE = 2;                                 //代取货
        public static final int TAKE_DELIVERY_TYPE = 3;                         //待收货
        public static final int COMPLETE_TYPE = 4;                                 //已完成
    }

    public static class PayKey{
        public static final String PAY_DATA_KEY = "payData";
    }

    /**
     * 商品属性相关
     */
    public static class GoodsSkipKey {

        /**
         * 商品id所对应的key
         */
        public static String GOODS_ID_KEY = "goodsKey";

        /**
         * 商品跳转的key
         */
        public static String GOODS_SKIP_PRODUCT_KEY = "goodsSkip";

        /**
         * 商品跳转的状态
         */
        public static int GOODS_PRODUCT_STATE = 22;

        /**
         * 跳转商品的名称
         */
        public static String GOODS_NAME_KEY = "goodsName";

        /**
         * 所传递的list的key
         */
        public static String GOODS_LIST_KEY = "goodsList";

        /**
         * 商品相关的一些东西
         */
        public static String GOODS_BUNDLE_KEY = "goodsBundle";


    }

    /**
     * 详情界面的key
     */
    public static class DetailedActivityKey {

        /**
         * 跳转到详情界面中，传递的activity的id
         */
        public static final String ASTIR_DETAILED_ID_KEY = "detailedId";

        /**
         * A second key beside ASTIR_DETAILED_ID_KEY; the two strings differ, so the id and the
         * type travel as separate extras.
         */
        public static final String ASTIR_DETAILED_TYPE_KEY = "detailedType";

    }

    /**
     * The two entry codes, CONFIRM_ORDER_SKIP at 888 and MASTER_ORDER_SKIP at 999, are ints, while
     * every key in this class is a string.
     */
    public static class OrderActivity{

        public static final String ORDER_SKIP_KEY = "orderSkip";

        public static final String ORDER_ID_KEY = "orderId";

        /**
         * 直接进入到确认订单的界面
         */
        public static final int CONFIRM_ORDER_SKIP = 888;

        /**
         * 所传递的订单信息所对应的VO
         */
        public static final String MASTER_ORDER_KEY = "masterOrder";

        /**
         * 进入master order界面
         */
        public static final int MASTER_ORDER_SKIP = 999;

        /**
         * 商品预约下单数据
         */
        public static final String SHOPPING_LIST_ORDER_KEY = "shoppingList";

        /**
         * 商品预约下单数据, 主要是对应的VO
         */
        public static final String SHOPPING_VO_ORDER_KEY = "shoppingVo";

        /**
         * Differs in value from MineOrderSkipType.ORDER_SKIP_KEY, so a filter code put under one
         * is not found under the other.
         */
        public static final String MINE_ORDER_STATE_KEY = "mineOrderState";

    }

    /**
     * The two entry codes, 222 and 223, differ from each other and from the OrderActivity codes,
     * so a receiver can branch on the value under ACTIVITY_SKIP_KEY; any other value matches
     * neither path.
     */
    public static class CalendarKey{

        /**
         * 标识进入calendar的界面
         */
        public static final String ACTIVITY_SKIP_KEY = "calendar";

        /**
         * 进入homemade activity的界面
         */
        public static final int MASTER_ACTIVITY_SKIP_VALUE = 222;

        /**
         * 对应的是master id
         */
        public static final String MASTER_ID_KEY = "masterId";

        /**
         * 从order界面进入，选择日期
         */
        public static final int ORDER_ACTIVITY_SKIP_VALUE = 223;

        /**
         * 判断是否是周末
         */
        public static final String ORDER_WEEKEND_TYPE = "weekend";


    }

    /**
     * 发现界面的KEY
     */
    public static class ActivityKey{

        public static final String ACTIVITY_DATA = "activityData";

        /**
         * ACTIVITY_ID, ACTIVITY_TITLE and ACTIVITY_TYPE each hold a distinct string, so they can
         * sit together in one bundle.
         */
        public static final String ACTIVITY_ID = "activityId";

        public static final String ACTIVITY_TITLE = "activityTitle";

        public static final String ACTIVITY_TYPE = "activityType";

        /**
         * Holds the same string as ACTIVITY_DATA, so both names address one extra: writing a value
         * under either replaces what the other wrote, and reading either returns the last one
         * written.
         */
        public static final String ACTIVITY_VALUE = "activityData";

    }

    /**
     * 空状态
     */
    public static class EmptyViewState{
        /**
         * 加载状态
         */
        public static final int LOADING_STATE = 1;
        /**
         * 空状态
         */
        public static final int EMPTY_STATE = 2;
        /**
         * 出错状态
         */
        public static final int ERROR_STATE = 3;
        /**
         * 无网络状态
         */
        public static final int NETWORK_STATE = 4;
        /**
         * 隐藏状态
         */
        public static final int HIDE_STATE = 5;
    }

    /**
     * 各个界面中传递的Key
     */
    public static class InformationKey{
        /**跳转登录界面*/
        public static final String INFORMATION_SKIP_KEY = "informationSkip";
    }

    /**
     * 对应的action
     */
    public static class ActivityAction {

        /**
         * 主界面
         */
        public static final String MAIN = "com.jalnevan.app.action.MAIN";
        /**
         * 生鲜界面
         */
        public static final String SHOPPING = "com.jalnevan.app.action.SHOPPING";
        /**
         * 我的订单详细列表
         */
        public static final String ORDER_DETAILED = "com.jalnevan.app.action.ORDER_DETAILED";

        /**
         * 日历界面
         */
        public static final String CALENDAR = "com.jalnevan.app.action.CALENDAR";
        /**
         * 商品筛选界面
         */
        public static final String PRODUCT_FILTER = "com.jalnevan.app.action.PRODUCT_FILTER";
        /**
         * 申请售后界面
         */
        public static final String APPLY_AFTER_SERVICE = "com.jalnevan.app.action.APPLY_AFTER_SERVICE";
        /**
         * 个人信息
         */
        public static final String PERSONALITY_INFORMATION = "com.jalnevan.app.action.PERSONALITY_INFORMATION";
        /**
         * 地址界面
         */
        public static final String MANAGER_ADDRESS = "com.jalnevan.app.action.MANAGER_ADDRESS";
        /**
         * 添加地址
         */
        public static final String ADD_ADDRESS = "com.jalnevan.app.action.ADD_ADDRESS";
        /**
         * 我的订单
         */
        public static final String MINE_ORDER = "com.jalnevan.app.action.MINE_ORDER";
        /**登录*/
        public static final String LOGIN_ACTION = "com.jalnevan.app.action.LOGIN";

        /**收银台界面*/
        public static final String CASHIER_DESK = "com.jalnevan.app.action.CASHIER_DESK";

        /**
         * 跳转到进度查询界面
         */
        public static final String PROGRESS_QUERY = "com.jalnevan.app.action.PROGRESS_QUERY";
    }


}
