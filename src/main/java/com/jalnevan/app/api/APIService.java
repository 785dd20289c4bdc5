/*
 * Declares the app's HTTP endpoints as a Retrofit interface; each method only builds a Call, and
 * nothing is sent until that Call is executed or enqueued. Every endpoint is a POST whose relative
 * path starts with user/ or api/. Arguments reach the server either as the @Body object or as text
 * placed into a {placeholder} by @Path. Several methods share a path, such as
 * api/detail/{type}/{value} or api/collection/mines/{source}, so only the declared response type
 * decides how the same reply is parsed.
 */
package com.jalnevan.app.api;

import com.jalnevan.app.api.model.AutoLoginModel;
import com.jalnevan.app.api.model.BlissOrderReturnInfoModel;
import com.jalnevan.app.api.model.CollectionDeleteModel;
import com.jalnevan.app.api.model.ConfirmOrderModel;
import com.jalnevan.app.api.model.ContentListModel;
import com.jalnevan.app.api.model.FilterRequestDataModel;
import com.jalnevan.app.api.model.GetCodeModel;
import com.jalnevan.app.api.model.GoodsModel;
import com.jalnevan.app.api.model.LeaveMessageModel;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.model.MasterDetailedModel;
import com.jalnevan.app.api.model.MineOrderModel;
import com.jalnevan.app.api.model.MobileModel;
import com.jalnevan.app.api.model.PageModel;
import com.jalnevan.app.api.model.PayModel;
import com.jalnevan.app.api.model.RegisterModel;
import com.jalnevan.app.api.model.ReserveMasterModel;
import com.jalnevan.app.api.model.ReserveOrderDateModel;
import com.jalnevan.app.api.model.ScheduleQueryMaster;
import com.jalnevan.app.api.model.UserNoteItemModel;
import com.jalnevan.app.api.response.AddressListResponse;
import com.jalnevan.app.api.response.AgainBuyResponse;
import com.jalnevan.app.api.response.AstirDetailedResponse;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.CheckVersionResponse;
import com.jalnevan.app.api.response.CityListResponse;
import com.jalnevan.app.api.response.CollectionArticleListResponse;
import com.jalnevan.app.api.response.CollectionProductListResponse;
import com.jalnevan.app.api.response.ConfirmOrderResponse;
import com.jalnevan.app.api.response.ContentDetailedResponse;
import com.jalnevan.app.api.response.ContentListResponse;
import com.jalnevan.app.api.response.ContentNotesResponse;
import com.jalnevan.app.api.response.CustomContentsResponse;
import com.jalnevan.app.api.response.FilterResponse;
import com.jalnevan.app.api.response.GetShoppingCarResponse;
import com.jalnevan.app.api.response.GetVerifyCodeResponse;
import com.jalnevan.app.api.response.GoodsCategoryResponse;
import com.jalnevan.app.api.response.GoodsOrderResponse;
import com.jalnevan.app.api.response.GoodsProductResponse;
import com.jalnevan.app.api.response.HistoryGoodsResponse;
import com.jalnevan.app.api.response.IndexProductResponse;
import com.jalnevan.app.api.response.IndexResponse;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.response.LeaveMessageResponse;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.api.response.LongDataResponse;
import com.jalnevan.app.api.response.MasterOrderResponse;
import com.jalnevan.app.api.response.MasterProductDetailResponse;
import com.jalnevan.app.api.response.MasterProductResponse;
import com.jalnevan.app.api.response.MienAccountResponse;
import com.jalnevan.app.api.response.MineBalanceResponse;
import com.jalnevan.app.api.response.MineOrderResponse;
import com.jalnevan.app.api.response.MonthScheduleResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.OrderAfterSalesDetailResponse;
import com.jalnevan.app.api.response.OrderDetailResponse;
import com.jalnevan.app.api.response.PayChargeResponse;
import com.jalnevan.app.api.response.ProductDetailedResponse;
import com.jalnevan.app.api.response.PublicKeyResponse;
import com.jalnevan.app.api.response.ReserveOrderDateResponse;
import com.jalnevan.app.api.response.SplashResponse;
import com.jalnevan.app.api.response.StringDataResponse;
import com.jalnevan.app.api.response.TokenResponse;
import com.jalnevan.app.api.response.TopContentsResponse;
import com.jalnevan.app.api.response.UserBaseResponse;
import com.jalnevan.app.api.response.UserCenterResponse;
import com.jalnevan.app.api.response.UserNoteDetailResponse;
import com.jalnevan.app.api.vo.AddressVo;
import com.jalnevan.app.api.vo.GetShoppingCarVo;
import com.jalnevan.app.api.vo.ShoppingCartGoodsVo;
import com.jalnevan.app.api.vo.UserBaseVo;
import com.jalnevan.app.api.vo.UserNoteVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/*
* 所有接口
* */

public interface APIService {
    /**
     * 注册
     */
    @POST("user/register")
    Call<LoginResponse> register(@Body RegisterModel register);

    /**
     * 验证码校验
     */
    @POST("user/verifycode")
    Call<NullDataResponse> verifyCode(@Body RegisterModel register);

    /**
     * 设置密码
     */
    @POST("user/setpassword")
    Call<LoginResponse> setpassword(@Body RegisterModel register);

    /**
     * 登录
     */
    @POST("user/login")
    Call<LoginResponse> login(@Body LoginModel loginModel);

    /**
     * 第三方登录
     */
    @POST("user/thirdpartlogin")
    Call<LoginResponse> thirdpartLogin(@Body LoginModel loginModel);

    /**
     * 绑定第三方
     */
    @POST("user/bindThirdpart")
    Call<NullDataResponse> bindThirdpart(@Body LoginModel loginModel);

    /**
     * 第三方登陆时绑定手机
     */
    @POST("user/setTpMobile")
    Call<LoginResponse> setTpMobile(@Body LoginModel loginModel);

    /**
     * 判断第三方账号是否绑定了用户手机
     */
    @POST("user/isBindTp")
    Call<BooleanDataResponse> isBindTp(@Body LoginModel loginModel);

    /**
     * 自动登陆，更新userToken和AccessToken。
     */
    @POST("user/autologin")
    Call<LoginResponse> autoLogin(@Body AutoLoginModel loginModel);

    /**
     * 退出登录
     */
    @POST("user/loginout")
    Call<NullDataResponse> loginOut();

    /**
     * 获取验证码
     *
     * @param codeModel 通过手机号码获取验证码
     */
    @POST("user/getverifycode")
    Call<GetVerifyCodeResponse> getVerifyCode(@Body GetCodeModel codeModel);

    /**
     * 获取加密公钥
     */
    @POST("user/encrypt/getpublickey")
    Call<PublicKeyResponse> getPublickey();

    /**
     * 判断登陆
     */
    @POST("user/islogin")
    Call<BooleanDataResponse> isLogin();


    /**
     * 获取默认城市的
     */
    @POST("user/area/getdefault")
    Call<CityListResponse> getDefaultCity();


    /**
     * 地址库
     **/

    /**
     * 获取地址列表
     */
    @POST("user/address/get")
    Call<AddressListResponse> getAddressList();

    /**
     * 编辑地址
     */
    @POST("user/address/modify")
    Call<LongDataResponse> editAddress(@Body AddressVo addressVo);

    /**
     * 删除地址
     */
    @POST("user/address/delete")
    Call<NullDataResponse> deleteAddress(@Body AddressVo addressVo);

    /**
     * 设置默认地址
     */
    @POST("user/address/setdefault")
    Call<NullDataResponse> setDefaultAddress(@Body AddressVo addressVo);

    /**
     * 添加地址
     */
    @POST("user/address/add")
    Call<LongDataResponse> addAddress(@Body AddressVo addressVo);


    /**
     * 首页
     **/

    /**
     * 首页
     */
    @POST("api/index")
    Call<IndexResponse> index();


    /**
     * 商品
     **/

    /**
     * 商品筛选项
     * @param categoryId 分类ID
     */
    @POST("api/goods/category/{categoryId}/filter")
    Call<FilterResponse> goodsFilter(@Path("categoryId") long categoryId);


    /**
     * 商品详情
     *
     * @param type  详情类型
     * @param value 商品ID
     * @return ProductDetailedResponse
     */
    @POST("api/detail/{type}/{value}")
    Call<ProductDetailedResponse> productDetailed(@Path("type") String type, @Path("value") String value);

    /**
     * 购物车属性
     *
     * @return ProductDetailedResponse 使用ShoppingProperty属性
     */
    @POST("api/goods/{goodsId}/items")
    Call<ProductDetailedResponse> getShoppingProperty(@Path("goodsId") String goodsId);

    /**
     * 商品筛选
     *
     * @return GoodsProductResponse
     */
    @POST("api/goods/category/goods")
    Call<GoodsProductResponse> goodsList(@Body FilterRequestDataModel mFilterRequestDataModel);

    /**
     * 商品分类
     *
     * @return GoodsCategoryResponse
     */
    @POST("api/goods/category/list")
    Call<GoodsCategoryResponse> goodsCategory(@Body GoodsModel goods);

    /**
     * 购物车商品数量
     *
     * @return cartGoodsNum 当前购物车中商品数量
     */
    @POST("api/goods/category/cartGoodsNum")
    Call<IntegerDataResponse> cartGoodsNum();

    /**
     * 首页商品列表
     *
     * @return IndexProductResponse
     */
    @POST("api/index/goods")
    Call<IndexProductResponse> indexGoods(@Body PageModel record);

    /**
     * 历史商品浏览记录
     *
     * @return HistoryGoodsResponse
     */
    @POST("api/history/goods")
    Call<HistoryGoodsResponse> history();


    /**
     * 文章详细
     *
     * @param type  详情类型
     * @param value ID
     * @return ContentDetailedResponse
     */
    @POST("api/detail/{type}/{value}")
    Call<ContentDetailedResponse> articleDetailed(@Path("type") String type, @Path("value") String value);

    /**
     * 文章&空间-详细
     *
     * @param type  详情类型
     * @param value ID
     * @return AstirDetailedResponse
     */
    @POST("api/detail/{type}/{value}")
    Call<AstirDetailedResponse> astirDetailed(@Path("type") String type, @Path("value") String value);

    /**
     * 文章&空间首页模块列表
     *
     * @return ContentListResponse
     */
    @POST("api/content/list")
    Call<ContentListResponse> contentList(@Body ContentListModel record);

    //个人中心


    /**
     * 个人中心订单列表
     *
     * @return MineOrderResponse
     */
    @POST("api/mine/order")
    Call<MineOrderResponse> mineOrder(@Body MineOrderModel record);


    /**
     * 财务相关
     **/
    /**
     * 账户资金
     *
     * @return MineBalanceResponse
     */
    @POST("user/acc/balance")
    Call<MineBalanceResponse> mineBalance();

    /**
     * 账户明细
     *
     * @return MienAccountResponse
     */
    @POST("user/acc/balance/list")
    Call<MienAccountResponse> mineAccountLst(@Body PageModel recode);


    /**
     * 个人中心-单笔订单详情
     *
     * @param orderId 订单ID
     * @return OrderDetailResponse
     */
    @POST("api/mine/order/{orderId}")
    Call<OrderDetailResponse> orderDetailed(@Path("orderId") String orderId);

    /**
     * 取消订单
     *
     * @param orderId    订单ID
     * @param cancelType 取消类型
     * @return NullDataResponse
     */
    @POST("api/mine/order/cancel/{orderId}/{cancelType}")
    Call<NullDataResponse> cancelOrder(@Path("orderId") String orderId, @Path("cancelType") String cancelType);


    /**
     * 删除订单
     *
     * @param orderId 订单ID
     * @return NullDataResponse
     */
    @POST("api/mine/order/delete/{orderId}")
    Call<NullDataResponse> deleteOrder(@Path("orderId") String orderId);


    /**
     * 确认收货
     *
     * @param orderId 订单ID
     * @return NullDataResponse
     */
    @POST("api/mine/order/receive/{orderId}")
    Call<NullDataResponse> confirmDelivery(@Path("orderId") String orderId);


    /**
     * 再次购买
     *
     * @param orderId 订单ID
     * @return AgainBuyResponse
     */
    @POST("api/mine/order/buy/{orderId}")
    Call<AgainBuyResponse> againBuy(@Path("orderId") String orderId);


    /**
     * 预约订单
     *
     * @return MasterOrderResponse
     */
    @POST("api/order/addMasterOrder")
    Call<MasterOrderResponse> addMasterOrder(@Body ReserveMasterModel reserveMasterModel);


    /**
     * 查询排期
     */
    @POST("api/master/schedule/{materProId}")
    Call<MonthScheduleResponse> queryMasterDate(@Path("materProId") long materProId, @Body ScheduleQueryMaster scheduleQueryMaster);

    /**
     * 加入收藏
     *
     * @param collectionId 产品、作者等ID (接口地址中)
     */
    @POST("api/collection/{collectionId}/{source}")
    Call<BooleanDataResponse> collection(@Path("collectionId") String collectionId, @Path("source") String source);

    /**
     * 批量删除收藏
     */
    @POST("api/collection/delete")
    Call<NullDataResponse> collectionDelete(@Body CollectionDeleteModel collectionDelete);

    /**
     * 收藏列表-商品
     */
    @POST("api/collection/mines/{source}")
    Call<CollectionProductListResponse> collectionList(@Path("source") String source, @Body PageModel page);

    /**
     * 收藏列表-文章空间
     */
    @POST("api/collection/mines/{source}")
    Call<CollectionArticleListResponse> collectionArticleList(@Path("source") String source, @Body PageModel page);


    /**
     * 文章空间顶部内容
     *
     * @return TopContentsResponse
     */
    @POST("api/content/top")
    Call<TopContentsResponse> getContentTop();


    /**
     * 提交订单
     */
    @POST("api/order/addGoodsOrder")
    Call<ConfirmOrderResponse> confirmOrder(@Body ConfirmOrderModel confirmOrderModel);


    /**
     * 留言板
     */
    @POST("api/mine/message/userLeaveMessage")
    Call<NullDataResponse> userLeaveMessage(@Body LeaveMessageModel leaveMessage);


    /**
     * 个人中心
     */
    @POST("api/mine/center")
    Call<UserCenterResponse> userCenter();

    /**
     * 留言板列表
     */
    @POST("api/mine/message/queryUserLeaMess")
    Call<LeaveMessageResponse> queryUserLeaMess(@Body PageModel pageModel);

    /**
     * Posts with no body to api/mine/message/countSellerLeaMess and expects an
     * IntegerDataResponse, the same single-number wrapper that cartGoodsNum uses.
     */
    @POST("api/mine/message/countSellerLeaMess")
    Call<IntegerDataResponse> countSellerLeaMess();


    /**
     * 获取基本信息
     */
    @POST("api/mine/getBaseInfo")
    Call<UserBaseResponse> getBaseInfo();

    /**
     * 获取个人信息
     */
    @POST("api/mine/getPersonalInfo")
    Call<UserBaseResponse> getPersonalInfo();


    /**
     * 修改用户基本信息
     */
    @POST("api/mine/modifyBaseInfo")
    Call<NullDataResponse> modifyBaseInfo(@Body UserBaseVo userBaseVo);

    /**
     * 修改用户个人信息
     */
    @POST("api/mine/modifyPersonalInfo")
    Call<NullDataResponse> modifyPersonalInfo(@Body UserBaseVo userBaseVo);


    /**
     * 获取七牛上传凭证
     */
    @POST("api/qiniu/token/{keyCount}")
    Call<TokenResponse> getQiNiuToken(@Path("keyCount") int keyCount);

    /**
     * 查询是否已设置密码
     */
    @POST("user/existPW")
    Call<NullDataResponse> existPW(@Body MobileModel model);


    /**
     * 加入购物车
     */
    @POST("api/cart/addGoods")
    Call<NullDataResponse> addShopping(@Body ShoppingCartGoodsVo shoppingCartGoodsVo);


    /**
     * 获取购物车中商品
     */
    @POST("api/cart/get")
    Call<GetShoppingCarResponse> getShopping();

    /**
     * 移除购物车中商品
     */
    @POST("api/cart/delete")
    Call<NullDataResponse> deleteShopping(@Body GetShoppingCarVo getShoppingCarVo);

    /**
     * 修改购物车中商品
     */
    @POST("api/cart/modify")
    Call<NullDataResponse> modifyShopping(@Body GetShoppingCarVo getShoppingCarVo);

    /**
     * 结算
     */
    @POST("api/cart/settleAccounts")
    Call<GoodsOrderResponse> settleAccounts(@Body GetShoppingCarVo getShoppingCarVo);


    /**
     * 定制专属内容
     * id :内容模块项目ID
     */
    @POST("api/detail/10/{id}")
    Call<CustomContentsResponse> customContents(@Path("id") String id);

    /**
     * 申请售后信息
     */
    @POST("api/mine/order/comApplyAfterSel")
    Call<NullDataResponse> applyAfterService(@Body BlissOrderReturnInfoModel infoModel);

    /**
     * 退货填写物流单号
     */
    @POST("api/mine/order/deliveryInfo")
    Call<NullDataResponse> deliveryInfo(@Body BlissOrderReturnInfoModel infoModel);


    /**
     * 售后详情
     */
    @POST("api/mine/order/{orderId}/afterSalesInfo")
    Call<OrderAfterSalesDetailResponse> afterDetailed(@Path("orderId") String orderId);

    /**
     * 售后订单列表
     */
    @POST("api/mine/order/afterSales")
    Call<MineOrderResponse> afterSales(@Body PageModel pageModel);

    /**
     * 支付
     */
    @POST("api/charge/create")
    Call<PayChargeResponse> pay(@Body PayModel payModel);

    /**
     * 余额支付
     */
    @POST("user/acc/balance/charge")
    Call<BooleanDataResponse> balancePay(@Body PayModel payModel);


    /**
     * 获取包月模块信息
     */
    @POST("api/master/list")
    Call<MasterProductResponse> masterList(@Body PageModel pageModel);


    /**
     * 获取包月模块详情
     */
    @POST("api/master/{materProId}")
    Call<MasterProductDetailResponse> masterDetailed(@Path("materProId") Long materProDisId, @Body MasterDetailedModel masterDetailedModel);

    /**
     * 查询上次选择的时间
     */
    @POST("api/order/getTipInfoByDTT")
    Call<ReserveOrderDateResponse> reserveOrderDate(@Body ReserveOrderDateModel reserveOrderDateModel);

    /**
     * 订单确认收货地址
     */
    @POST("api/order/returnAddr")
    Call<StringDataResponse> getDeliveryAddress();


    /**
     * 获取闪屏等信息
     */
    @POST("api/app/splashes")
    Call<SplashResponse> splashes();


    /**
     * 获取APP版本
     */
    @POST("api/app/version")
    Call<CheckVersionResponse> checkVersion();

    /**
     * 添加留言信息
     */
    @POST("api/note/create")
    Call<NullDataResponse> createNote(@Body UserNoteVo userNote);

    /**
     * 修改留言信息
     */
    @POST("api/note/modify")
    Call<NullDataResponse> modifyNote(@Body UserNoteVo userNote);


    /**
     * 留言详情
     */
    @POST("api/note/info/{noteId}")
    Call<UserNoteDetailResponse> noteDetailedList(@Path("noteId") Long noteId);


    /**
     * 留言列表
     */
    @POST("api/note/{source}/list")
    Call<ContentNotesResponse> getNoteList(@Path("source") String source);

    /**
     * 删除留言信息
     */
    @POST("api/note/delete/{noteId}")
    Call<NullDataResponse> deleteNote(@Path("noteId") Long noteId);

    /**
     * 删除留言中的作品
     */
    @POST("api/note/item/delete")
    Call<NullDataResponse> deleteCollection(@Body UserNoteItemModel noteItem);

    /**
     * 留言作品收藏
     */
    @POST("api/note/item/collect")
    Call<BooleanDataResponse> contentCollection(@Body UserNoteItemModel noteItem);


}
