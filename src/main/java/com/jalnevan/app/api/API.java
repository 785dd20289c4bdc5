/*
 * Static client for the app's HTTP backend. Each public method turns its arguments into a request
 * model, asks the shared apiService for a Call and enqueues it, so it returns at once and the
 * outcome reaches the caller's ResponseListener later through a CallBackListener. The only shared
 * state is apiService, built once when the class loads, from BASE_URL and with a
 * HeaderInterceptor. Five methods (getVerifyCode, login, thirdpartLogin, setTpMobile,
 * bindThirdpart) first pass a payload through the EncryptService singleton and build their Call
 * only inside its success callback, so nothing is sent unless encryption succeeds. The boolean
 * handed to each CallBackListener is chosen per endpoint and interpreted by that class.
 */
package com.jalnevan.app.api;

import android.content.Context;

import com.jalnevan.app.api.business.EncryptService;
import com.jalnevan.app.api.callback.SecretKeySuccessListener;
import com.jalnevan.app.api.model.BlissOrderReturnInfoModel;
import com.jalnevan.app.api.model.CollectionDeleteModel;
import com.jalnevan.app.api.model.ConfirmOrderModel;
import com.jalnevan.app.api.model.ContentListModel;
import com.jalnevan.app.api.model.EncryptModel;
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
import com.jalnevan.app.api.model.SkipPayParamsModel;
import com.jalnevan.app.api.model.UserNoteItemModel;
import com.jalnevan.app.api.model.UserTpDTOModel;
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
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.RetrofitManager;
import com.jalnevan.app.network.callback.CallBackListener;
import com.jalnevan.app.network.callback.ResponseListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * Holds only static members, so callers never create an instance, and every request method goes
 * through the one apiService below.
 */
public class API {

    /**
     * 联调环境
     */
    private static final String DEV_URL = "http://test.api.sweetshop.example/";

    /**
     * 生产环境
     */
    private static final String MAIN_URL = "https://api.sweetshop.example/";

    /**
     * Resolved once at class load. If the JVM system property app.baseUrl is set, its value is
     * used; otherwise MAIN_URL is. Setting the property after the class has loaded changes
     * nothing, because apiService has already been built from this value.
     */
    private static final String BASE_URL = System.getProperty("app.baseUrl", MAIN_URL);

    /**
     * Must stay declared after BASE_URL. Static fields initialize in textual order, and BASE_URL
     * is not a compile-time constant, so if this line moved above it, getApiServiceInstance would
     * read BASE_URL as null. Built once per class load and reused by every request method in this
     * class.
     */
    public static APIService apiService = getApiServiceInstance();


    /**
     * Assembles the single service proxy. It is called only from the static initializer above,
     * never per request.
     */
    private static APIService getApiServiceInstance() {
        // The timeouts are plain numbers (30 to connect, 60 to read and to write) whose unit is
        // set inside RetrofitManager. The HeaderInterceptor is added to this one client, so every
        // request made through this class passes through it.
        RetrofitManager<APIService> retrofitManager = new RetrofitManager.Builder()
                .baseUrl(BASE_URL)
                .connectTimeout(30)
                .readTimeout(60)
                .writeTimeout(60)
                .addInterceptor(new HeaderInterceptor())
                .build();
        // Returns the APIService implementation that every wrapper method below calls into to
        // obtain its Call.
        return retrofitManager.getApiServiceInstance(APIService.class);
    }


    /**
     * Requests a verification code for mobile; type is copied into the request unchanged. The
     * network call is made only after encryption succeeds, so on failure the server is never
     * contacted and the caller gets onError instead of a response.
     */
    public static void getVerifyCode(final Context context, final int type, final String mobile,
                                     final ResponseListener<GetVerifyCodeResponse> responseListener) {

        // EncryptService is reached through getInstance, so every encrypted call in this class
        // shares that one instance and whatever key state it keeps.
        EncryptService encryptService = EncryptService.getInstance();

        // Read once and reused. The same value goes into the encrypted string and into the plain
        // timestamp field of the request, so both carry an identical number; reading the clock
        // twice could give two different values. It is final because the anonymous listener below
        // captures it.
        final long currentTimeMillis = System.currentTimeMillis();

        /**
         * 加密
         */
        String encryptString = "VERIFYCODE_KEY|" + currentTimeMillis + "|" + mobile;

        // The plaintext is the fixed prefix, the timestamp and the mobile, joined by "|". For
        // example, time 1000 and mobile "123" give "VERIFYCODE_KEY|1000|123". Of the three
        // overrides below, the success one makes the network call and the two failure ones report
        // errors.
        encryptService.encryptWithPublicKey(context, encryptString, new SecretKeySuccessListener() {
            @Override
            public void getSecretKeySuccess(EncryptModel t) {
                // The request model is created only here, after encryption, so it can carry the
                // EncryptModel produced for this exact plaintext together with the same type,
                // mobile and timestamp.
                GetCodeModel getCodeModel = new GetCodeModel();
                getCodeModel.setType(type);
                getCodeModel.setMobile(mobile);
                getCodeModel.setTimestamp(currentTimeMillis);
                getCodeModel.setEncryptModel(t);

                Call<GetVerifyCodeResponse> getVerifyCode = apiService.getVerifyCode(getCodeModel);
                // enqueue does not block; the response, or a network failure, is delivered later
                // by CallBackListener to the caller's responseListener.
                getVerifyCode.enqueue(new CallBackListener<GetVerifyCodeResponse>(context, responseListener, true));
            }

            @Override
            public void getSecretKeyError() {
                // Both failure callbacks here report the same HError code and differ only in the
                // message text. A caller that checks only the code sees one kind of encryption
                // failure.
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "加密失败"));
            }

            @Override
            public void getPublicKeyError() {
                // Reached when EncryptService signals getPublicKeyError. No request is created, so
                // the only callback the caller receives is this onError.
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "获取公钥失败"));
            }
        });
    }

    /**
     * Fetches the public key response directly, with no encryption step and no request body, and
     * passes false to CallBackListener.
     */
    public static void getPublicKey(final Context context, final ResponseListener<PublicKeyResponse> responseListener) {
        Call<PublicKeyResponse> publicKey = apiService.getPublickey();
        publicKey.enqueue(new CallBackListener<PublicKeyResponse>(context, responseListener, false));
    }

    /**
     * Submits the caller-built RegisterModel as given; this method neither validates nor reads any
     * of its fields.
     */
    public static void verifyCode(final Context context, RegisterModel registerModel, final ResponseListener<NullDataResponse> responseListener) {
        Call<NullDataResponse> verifyCode = apiService.verifyCode(registerModel);
        verifyCode.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * Uses the same RegisterModel type as verifyCode but expects a LoginResponse on success, the
     * same response type that login returns.
     */
    public static void register(final Context context, RegisterModel registerModel, final ResponseListener<LoginResponse> responseListener) {
        Call<LoginResponse> register = apiService.register(registerModel);
        register.enqueue(new CallBackListener<LoginResponse>(context, responseListener, true));
    }

    /**
     * Sends the model to the service's setpassword call; the reply is also a LoginResponse.
     */
    public static void setPassword(final Context context, RegisterModel registerModel, final ResponseListener<LoginResponse> responseListener) {
        Call<LoginResponse> setPassword = apiService.setpassword(registerModel);
        setPassword.enqueue(new CallBackListener<LoginResponse>(context, responseListener, true));
    }

    /**
     * The plaintext is built from userName, loginType and password after the fixed prefix, joined
     * by "|". For example "u", 1 and "p" give "USERLOGIN_KEY|u|1|p". Java string concatenation
     * turns a null field into the text "null".
     */
    public static void login(final Context context, final LoginModel loginModel, final ResponseListener<LoginResponse> responseListener) {

        /**
         * 加密
         */
        String encryptLogin = "USERLOGIN_KEY|" + loginModel.getUserName() + "|" + loginModel.getLoginType() + "|" + loginModel.getPassword();
        EncryptService encryptService = EncryptService.getInstance();
        // Uses encryptWithPublicKey, the same entry point as getVerifyCode. The login request is
        // created only from its success callback.
        encryptService.encryptWithPublicKey(context, encryptLogin, new SecretKeySuccessListener() {
            @Override
            public void getSecretKeySuccess(EncryptModel t) {
                // Writes the encrypted result into the caller's own loginModel, so after success
                // that object also holds the EncryptModel. The listener captures the parameter,
                // which is why it is declared final.
                loginModel.setEncryptModel(t);

                Call<LoginResponse> login = apiService.login(loginModel);
                login.enqueue(new CallBackListener<LoginResponse>(context, responseListener, true));
            }

            @Override
            public void getSecretKeyError() {
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "加密失败"));
            }

            @Override
            public void getPublicKeyError() {
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "获取公钥失败"));
            }
        });

    }

    /**
     * Takes nothing but the context and callback, and sends no request body of its own.
     */
    public static void loginOut(final Context context, final ResponseListener<NullDataResponse> responseListener) {
        Call<NullDataResponse> loginOut = apiService.loginOut();
        loginOut.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * A read-only query that passes false to CallBackListener, as most of the fetch calls in this
     * class do.
     */
    public static void userCenter(final Context context, final ResponseListener<UserCenterResponse> responseListener) {
        Call<UserCenterResponse> userCenter = apiService.userCenter();
        userCenter.enqueue(new CallBackListener<UserCenterResponse>(context, responseListener, false));
    }

    /**
     * The answer arrives as a BooleanDataResponse; this class keeps no copy of it, so each call
     * goes to the server.
     */
    public static void isLogin(final Context context, final ResponseListener<BooleanDataResponse> responseListener) {
        Call<BooleanDataResponse> isLogin = apiService.isLogin();
        isLogin.enqueue(new CallBackListener<BooleanDataResponse>(context, responseListener, false));
    }

    /**
     * 足迹
     */
    public static void history(final Context context, final ResponseListener<HistoryGoodsResponse> responseListener) {
        // Fetches the list with no paging arguments, so the whole result comes back in one
        // response.
        Call<HistoryGoodsResponse> history = apiService.history();
        history.enqueue(new CallBackListener<HistoryGoodsResponse>(context, responseListener, false));
    }

    /**
     * 获取个人信息
     */
    public static void getPersonalInfo(final Context context, final ResponseListener<UserBaseResponse> responseListener) {
        // Returns the same UserBaseResponse type as getBaseInfo below, but through a different
        // service call.
        Call<UserBaseResponse> personalInfo = apiService.getPersonalInfo();
        personalInfo.enqueue(new CallBackListener<UserBaseResponse>(context, responseListener, false));
    }

    /**
     * 修改个人信息
     */
    public static void modifyPersonalInfo(final Context context, UserBaseVo userBaseVo, final ResponseListener<NullDataResponse> responseListener) {
        // Sends the caller's UserBaseVo directly as the body; success carries no data.
        Call<NullDataResponse> personalInfo = apiService.modifyPersonalInfo(userBaseVo);
        personalInfo.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, false));
    }

    /**
     * 获取个人信息
     */
    public static void getBaseInfo(final Context context, final ResponseListener<UserBaseResponse> responseListener) {
        // Same response type as getPersonalInfo; the two differ only in which service call they
        // use.
        Call<UserBaseResponse> getBaseInfo = apiService.getBaseInfo();
        getBaseInfo.enqueue(new CallBackListener<UserBaseResponse>(context, responseListener, false));
    }

    /**
     * 修改个人信息
     */
    public static void modifyBaseInfo(final Context context, UserBaseVo userBaseVo, final ResponseListener<NullDataResponse> responseListener) {
        // Counterpart of modifyPersonalInfo, sending the same UserBaseVo type to a different
        // service call.
        Call<NullDataResponse> modifyBaseInfo = apiService.modifyBaseInfo(userBaseVo);
        modifyBaseInfo.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, false));
    }

    /**
     * Third-party login. The whole UserTpDTOModel is serialized to JSON with Gson and encrypted
     * with aesEncrypt rather than encryptWithPublicKey. The result is carried by a new LoginModel,
     * so unlike login, no object passed in by the caller is modified.
     */
    public static void thirdpartLogin(final Context context, final UserTpDTOModel userTpDTOModel, final ResponseListener<LoginResponse> responseListener) {

        final LoginModel loginModel = new LoginModel();
        // Login type 2 is set here, in setTpMobile and in isBindTp. login, by contrast, sends
        // whatever type the caller has already put into its model.
        loginModel.setLoginType(2);

        Gson gson = new Gson();
        // A new Gson instance is made per call. The JSON string, not the object, is what gets
        // encrypted, so the field names of UserTpDTOModel shape the plaintext.
        String userTpDTOModelJson = gson.toJson(userTpDTOModel);
        EncryptService encryptService = EncryptService.getInstance();
        encryptService.aesEncrypt(userTpDTOModelJson, new SecretKeySuccessListener() {
            @Override
            public void getSecretKeySuccess(EncryptModel t) {
                // The new loginModel is captured by the listener and receives its encrypted part
                // only on success; until then it holds only login type 2.
                loginModel.setEncryptModel(t);

                Call<LoginResponse> thirdpartLogin = apiService.thirdpartLogin(loginModel);
                // Passes false to CallBackListener here, whereas bindThirdpart passes true.
                thirdpartLogin.enqueue(new CallBackListener<LoginResponse>(context, responseListener, false));
            }

            @Override
            public void getSecretKeyError() {
                // An encryption failure reaches the caller as onError with ENCRYPT_ERROR, and no
                // request is created.
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "加密失败"));
            }

            @Override
            public void getPublicKeyError() {

            }
        });

    }

    /**
     * Same flow as thirdpartLogin, but userName is also put into the LoginModel as a plain field
     * beside the encrypted third-party payload.
     */
    public static void setTpMobile(final Context context, String userName, final UserTpDTOModel userTpDTOModel, final ResponseListener<LoginResponse> responseListener) {

        final LoginModel loginModel = new LoginModel();
        loginModel.setLoginType(2);
        // Set before aesEncrypt runs, so the model already has login type and user name when the
        // success callback adds the encrypted part.
        loginModel.setUserName(userName);

        Gson gson = new Gson();
        String userTpDTOModelJson = gson.toJson(userTpDTOModel);
        EncryptService encryptService = EncryptService.getInstance();
        encryptService.aesEncrypt(userTpDTOModelJson, new SecretKeySuccessListener() {
            @Override
            public void getSecretKeySuccess(EncryptModel t) {
                loginModel.setEncryptModel(t);

                Call<LoginResponse> setTpMobile = apiService.setTpMobile(loginModel);
                setTpMobile.enqueue(new CallBackListener<LoginResponse>(context, responseListener, false));
            }

            @Override
            public void getSecretKeyError() {
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "加密失败"));
            }

            @Override
            public void getPublicKeyError() {

            }
        });

    }


    /**
     * Wraps the single mobile string in a MobileModel body; the reply carries no data.
     */
    public static void existPW(final Context context, String mobile, final ResponseListener<NullDataResponse> responseListener) {
        MobileModel mobileModel = new MobileModel();
        mobileModel.setMobile(mobile);
        Call<NullDataResponse> existPW = apiService.existPW(mobileModel);
        existPW.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, false));
    }

    /**
     * Same Gson-then-aesEncrypt pattern as thirdpartLogin, but the LoginModel gets no login type
     * and no user name, only the encrypted payload.
     */
    public static void bindThirdpart(final Context context, final UserTpDTOModel userTpDTOModel, final ResponseListener<NullDataResponse> responseListener) {

        final LoginModel loginModel = new LoginModel();

        Gson gson = new Gson();
        String userTpDTOModelJson = gson.toJson(userTpDTOModel);
        EncryptService encryptService = EncryptService.getInstance();
        encryptService.aesEncrypt(userTpDTOModelJson, new SecretKeySuccessListener() {
            @Override
            public void getSecretKeySuccess(EncryptModel t) {
                loginModel.setEncryptModel(t);

                Call<NullDataResponse> bindThirdpart = apiService.bindThirdpart(loginModel);
                bindThirdpart.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
            }

            @Override
            public void getSecretKeyError() {
                responseListener.onError(new HError(HError.ENCRYPT_ERROR, "加密失败"));
            }

            @Override
            public void getPublicKeyError() {

            }
        });
    }


    /**
     * The message text travels alone in a LeaveMessageModel body.
     */
    public static void userLeaveMessage(final Context context, String message, final ResponseListener<NullDataResponse> responseListener) {
        LeaveMessageModel leaveMessageModel = new LeaveMessageModel();
        leaveMessageModel.setMessage(message);


        Call<NullDataResponse> userLeaveMessage = apiService.userLeaveMessage(leaveMessageModel);
        userLeaveMessage.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * Takes no arguments and returns a count as an IntegerDataResponse.
     */
    public static void countSellerLeaMess(final Context context, final ResponseListener<IntegerDataResponse> responseListener) {
        Call<IntegerDataResponse> countSellerLeaMess = apiService.countSellerLeaMess();
        countSellerLeaMess.enqueue(new CallBackListener<IntegerDataResponse>(context, responseListener, false));
    }

    /**
     * pageNow and pageSize are copied straight into a PageModel. No range check is made here, so a
     * zero or negative value reaches the server as given.
     */
    public static void queryUserLeaMess(final Context context, final int pageNow, int pageSize, final ResponseListener<LeaveMessageResponse> responseListener) {

        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);


        Call<LeaveMessageResponse> queryUserLeaMess = apiService.queryUserLeaMess(pageModel);
        queryUserLeaMess.enqueue(new CallBackListener<LeaveMessageResponse>(context, responseListener, false));
    }

    /**
     * Builds a LoginModel only to carry login type 2. No user data and no encryption are involved,
     * unlike the other third-party calls.
     */
    public static void isBindTp(final Context context, final ResponseListener<BooleanDataResponse> responseListener) {
        LoginModel loginModel = new LoginModel();
        loginModel.setLoginType(2);

        Call<BooleanDataResponse> isBindTp = apiService.isBindTp(loginModel);
        isBindTp.enqueue(new CallBackListener<BooleanDataResponse>(context, responseListener, true));
    }

    /**
     * 获取地址列表
     */
    public static void getAddressList(final Context context, final ResponseListener<AddressListResponse> responseListener) {

        // No paging arguments; the whole address list comes back in one response.
        Call<AddressListResponse> addressList = apiService.getAddressList();
        addressList.enqueue(new CallBackListener<AddressListResponse>(context, responseListener, false));
    }

    /**
     * Takes no arguments, and passes true to CallBackListener where getAddressList passes false.
     */
    public static void getDefaultCity(final Context context, final ResponseListener<CityListResponse> responseListener) {

        Call<CityListResponse> defaultCity = apiService.getDefaultCity();
        defaultCity.enqueue(new CallBackListener<CityListResponse>(context, responseListener, true));
    }

    /**
     * 添加收货地址
     */
    public static void addAddress(final Context context, AddressVo addressVo, final ResponseListener<LongDataResponse> responseListener) {

        // Sends the caller's AddressVo as the body. addAddress and editAddress both reply with a
        // LongDataResponse.
        Call<LongDataResponse> addAddress = apiService.addAddress(addressVo);
        addAddress.enqueue(new CallBackListener<LongDataResponse>(context, responseListener, true));
    }

    /**
     * 修改收货地址
     */
    public static void editAddress(final Context context, AddressVo addressVo, final ResponseListener<LongDataResponse> responseListener) {

        // Takes the same AddressVo type as addAddress; this method does not pick fields out of it,
        // the whole object is sent.
        Call<LongDataResponse> editAddress = apiService.editAddress(addressVo);
        editAddress.enqueue(new CallBackListener<LongDataResponse>(context, responseListener, true));
    }

    /**
     * 删除收货地址
     */
    public static void deleteAddress(final Context context, AddressVo addressVo, final ResponseListener<NullDataResponse> responseListener) {

        // The whole AddressVo is sent here too, and the reply carries no data.
        Call<NullDataResponse> deleteAddress = apiService.deleteAddress(addressVo);
        deleteAddress.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * Same AddressVo body as the calls above, sent to the default-address service call.
     */
    public static void setDefaultAddress(final Context context, AddressVo addressVo, final ResponseListener<NullDataResponse> responseListener) {

        Call<NullDataResponse> setDefaultAddress = apiService.setDefaultAddress(addressVo);
        setDefaultAddress.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * source goes to the service as its own argument, separate from the PageModel that carries the
     * paging values.
     */
    public static void collectionList(final Context context, String source, int pageNow, int pageSize, final ResponseListener<CollectionProductListResponse> responseListener) {

        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<CollectionProductListResponse> collectionList = apiService.collectionList(source, pageModel);
        collectionList.enqueue(new CallBackListener<CollectionProductListResponse>(context, responseListener, false));
    }

    /**
     * Same shape as collectionList, with source as a separate argument, but it yields a
     * CollectionArticleListResponse.
     */
    public static void collectionArticleList(final Context context, String source, int pageNow, int pageSize, final ResponseListener<CollectionArticleListResponse> responseListener) {

        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<CollectionArticleListResponse> collectionArticleList = apiService.collectionArticleList(source, pageModel);
        collectionArticleList.enqueue(new CallBackListener<CollectionArticleListResponse>(context, responseListener, false));
    }

    /**
     * source and the id list travel together in one CollectionDeleteModel. An empty list is sent
     * as is; nothing here skips the call.
     */
    public static void collectionDelete(final Context context, String source, List<String> collectIds, final ResponseListener<NullDataResponse> responseListener) {

        CollectionDeleteModel collectionDeleteModel = new CollectionDeleteModel();
        collectionDeleteModel.setSource(source);
        collectionDeleteModel.setCollectIds(collectIds);

        Call<NullDataResponse> collectionDelete = apiService.collectionDelete(collectionDeleteModel);
        collectionDelete.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * The parameters are not final, and need not be, since no inner class captures them.
     */
    public static void mineBalance(Context context, ResponseListener<MineBalanceResponse> responseListener) {

        Call<MineBalanceResponse> mineBalance = apiService.mineBalance();
        mineBalance.enqueue(new CallBackListener<MineBalanceResponse>(context, responseListener, false));
    }

    /**
     * Paging values go into a PageModel, as in the other paged calls.
     */
    public static void mineAccountLst(final Context context, int pageNow, int pageSize, final ResponseListener<MienAccountResponse> responseListener) {

        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<MienAccountResponse> mineAccountLst = apiService.mineAccountLst(pageModel);
        mineAccountLst.enqueue(new CallBackListener<MienAccountResponse>(context, responseListener, false));
    }

    /**
     * keyCount goes to the service as a plain argument, with no model wrapped around it.
     */
    public static void getQiNiuToken(final Context context, int keyCount, final ResponseListener<TokenResponse> responseListener) {
        Call<TokenResponse> getQiNiuToken = apiService.getQiNiuToken(keyCount);
        getQiNiuToken.enqueue(new CallBackListener<TokenResponse>(context, responseListener, false));
    }

    /**
     * Takes no arguments and passes false to CallBackListener.
     */
    public static void checkVersion(final Context context, final ResponseListener<CheckVersionResponse> responseListener) {
        Call<CheckVersionResponse> checkVersion = apiService.checkVersion();
        checkVersion.enqueue(new CallBackListener<CheckVersionResponse>(context, responseListener, false));
    }

    /**
     * Takes no arguments and passes false to CallBackListener.
     */
    public static void splashes(final Context context, final ResponseListener<SplashResponse> responseListener) {
        Call<SplashResponse> splashes = apiService.splashes();
        splashes.enqueue(new CallBackListener<SplashResponse>(context, responseListener, false));
    }

    /**
     * Takes no arguments and passes false to CallBackListener.
     */
    public static void index(final Context context, final ResponseListener<IndexResponse> responseListener) {
        Call<IndexResponse> index = apiService.index();
        index.enqueue(new CallBackListener<IndexResponse>(context, responseListener, false));
    }

    /**
     * Paging values go into a PageModel for the service call.
     */
    public static void indexGoods(final Context context, final int pageNow, int pageSize, final ResponseListener<IndexProductResponse> responseListener) {

        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<IndexProductResponse> indexGoods = apiService.indexGoods(pageModel);
        indexGoods.enqueue(new CallBackListener<IndexProductResponse>(context, responseListener, false));
    }

    /**
     * collectionId and source are separate service arguments, and the Boolean reply is handed
     * through unchanged.
     */
    public static void collection(final Context context, String collectionId, String source, final ResponseListener<BooleanDataResponse> responseListener) {
        Call<BooleanDataResponse> collection = apiService.collection(collectionId, source);
        collection.enqueue(new CallBackListener<BooleanDataResponse>(context, responseListener, true));
    }

    /**
     * filterRule and both paging values go into one ContentListModel. The setters touch separate
     * fields, so their order does not matter.
     */
    public static void contentList(final Context context, String filterRule, int pageNow, int pageSize, final ResponseListener<ContentListResponse> responseListener) {

        ContentListModel contentListModel = new ContentListModel();
        contentListModel.setFilterRule(filterRule);
        contentListModel.setPageSize(pageSize);
        contentListModel.setPageNow(pageNow);

        Call<ContentListResponse> contentListResponseCall = apiService.contentList(contentListModel);
        contentListResponseCall.enqueue(new CallBackListener<ContentListResponse>(context, responseListener, false));
    }

    /**
     * 分类接口
     * 根据分类ID获取商品分页信息
     */
    public static void goodsCategory(Context context, long categoryId, int page, int pageSize,
                                     ResponseListener<GoodsCategoryResponse> responseListener) {

        // categoryId is stored in the model's id field, and the page argument becomes pageNow.
        GoodsModel goodsModel = new GoodsModel();
        goodsModel.setId(categoryId);
        goodsModel.setPageNow(page);
        goodsModel.setPageSize(pageSize);

        Call<GoodsCategoryResponse> goods = apiService.goodsCategory(goodsModel);
        goods.enqueue(new CallBackListener<GoodsCategoryResponse>(context, responseListener, false));
    }

    /**
     * 分类接口
     * 获取分类的筛选信息
     */
    public static void goodsFilter(Context context, long categoryId, ResponseListener<FilterResponse> responseListener) {

        // categoryId goes to the service directly, without a model.
        Call<FilterResponse> filter = apiService.goodsFilter(categoryId);
        filter.enqueue(new CallBackListener<FilterResponse>(context, responseListener, false));
    }

    /**
     * 分类接口
     * 根据条件获取商品列表
     */
    public static void goodsList(Context context, FilterRequestDataModel filterRequestDataModel,
                                 ResponseListener<GoodsProductResponse> responseListener) {
        // The caller-built filter model is passed through untouched.
        Call<GoodsProductResponse> goodsList = apiService.goodsList(filterRequestDataModel);
        goodsList.enqueue(new CallBackListener<GoodsProductResponse>(context, responseListener, false));
    }

    /**
     * 分类接口
     * 获取商品购物车数量
     */
    public static void cartGoodsNum(Context context, ResponseListener<IntegerDataResponse> responseListener) {
        // Takes no arguments and returns the count as an IntegerDataResponse.
        Call<IntegerDataResponse> cartGoodsNum = apiService.cartGoodsNum();
        cartGoodsNum.enqueue(new CallBackListener<IntegerDataResponse>(context, responseListener, false));
    }


    /**
     * type and value are passed as plain arguments. articleDetailed and productDetailed below take
     * the same pair, each with its own response type.
     */
    public static void astirDetailed(final Context context, final String type, final String value, final ResponseListener<AstirDetailedResponse> responseListener) {
        Call<AstirDetailedResponse> astir = apiService.astirDetailed(type, value);
        astir.enqueue(new CallBackListener<AstirDetailedResponse>(context, responseListener, false));
    }

    /**
     * Same two-argument form as astirDetailed, returning a ContentDetailedResponse.
     */
    public static void articleDetailed(final Context context, final String type, final String value, final ResponseListener<ContentDetailedResponse> responseListener) {
        Call<ContentDetailedResponse> article = apiService.articleDetailed(type, value);
        article.enqueue(new CallBackListener<ContentDetailedResponse>(context, responseListener, false));
    }

    /**
     * Same two-argument form again. It returns the ProductDetailedResponse type that
     * getShoppingProperty also uses.
     */
    public static void productDetailed(final Context context, final String type, final String value, final ResponseListener<ProductDetailedResponse> responseListener) {
        Call<ProductDetailedResponse> productDetailed = apiService.productDetailed(type, value);
        productDetailed.enqueue(new CallBackListener<ProductDetailedResponse>(context, responseListener, false));
    }

    /**
     * 获取购物车
     */
    public static void getShopping(final Context context, final ResponseListener<GetShoppingCarResponse> responseListener) {
        // Takes no arguments; the whole cart comes back in one response.
        Call<GetShoppingCarResponse> getShopping = apiService.getShopping();
        getShopping.enqueue(new CallBackListener<GetShoppingCarResponse>(context, responseListener, false));
    }


    /**
     * Builds one cart entry from the ids and stock. The boxed Long and Integer arguments may be
     * null and are copied as given.
     */
    public static void addShopping(final Context context, Long goodsId, Long skuId, int buyNumber, Integer stock, final ResponseListener<NullDataResponse> responseListener) {

        ShoppingCartGoodsVo shoppingCartGoodsVo = new ShoppingCartGoodsVo();
        shoppingCartGoodsVo.setGoodsId(goodsId);
        shoppingCartGoodsVo.setSkuId(skuId);
        shoppingCartGoodsVo.setStock(stock);

        // Only -1 is rewritten. For example, a buyNumber of -1 is sent as 0, 3 stays 3, and any
        // other value, including -2, passes through unchanged.
        shoppingCartGoodsVo.setNum(buyNumber == -1 ? 0 : buyNumber);

        Call<NullDataResponse> addShopping = apiService.addShopping(shoppingCartGoodsVo);
        addShopping.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * The list is wrapped in a GetShoppingCarVo, the same wrapper that deleteShopping and
     * settleAccounts build.
     */
    public static void modifyShopping(final Context context, List<ShoppingCartGoodsVo> cartGoods, final ResponseListener<NullDataResponse> responseListener) {

        GetShoppingCarVo getShoppingCarVo = new GetShoppingCarVo();
        getShoppingCarVo.setCartGoods(cartGoods);

        Call<NullDataResponse> modifyShopping = apiService.modifyShopping(getShoppingCarVo);
        modifyShopping.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * 页面名称: 分类接口
     * 获取商品购买属性
     */
    public static void getShoppingProperty(final Context context, final String goodsId, final ResponseListener<ProductDetailedResponse> responseListener) {
        // goodsId is a String here, while addShopping takes it as a Long.
        Call<ProductDetailedResponse> getShoppingProperty = apiService.getShoppingProperty(goodsId);
        getShoppingProperty.enqueue(new CallBackListener<ProductDetailedResponse>(context, responseListener, true));
    }


    /**
     * Same GetShoppingCarVo wrapper as modifyShopping, sent to the delete call.
     */
    public static void deleteShopping(final Context context, List<ShoppingCartGoodsVo> cartGoods, final ResponseListener<NullDataResponse> responseListener) {

        GetShoppingCarVo getShoppingCarVo = new GetShoppingCarVo();
        getShoppingCarVo.setCartGoods(cartGoods);

        Call<NullDataResponse> deleteShopping = apiService.deleteShopping(getShoppingCarVo);
        deleteShopping.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * 结算订单
     */
    public static void settleAccounts(Context context, List<ShoppingCartGoodsVo> cartGoods, final ResponseListener<GoodsOrderResponse> responseListener) {

        // The cart entries to settle are wrapped the same way; the reply is a GoodsOrderResponse.
        GetShoppingCarVo getShoppingCarVo = new GetShoppingCarVo();
        getShoppingCarVo.setCartGoods(cartGoods);

        Call<GoodsOrderResponse> settleAccounts = apiService.settleAccounts(getShoppingCarVo);
        settleAccounts.enqueue(new CallBackListener<GoodsOrderResponse>(context, responseListener, true));
    }

    /**
     * 约大师
     */
    public static void masterList(final Context context, final int pageNow, int pageSize, final ResponseListener<MasterProductResponse> responseListener) {


        // Paging values go into a PageModel.
        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<MasterProductResponse> masterList = apiService.masterList(pageModel);
        masterList.enqueue(new CallBackListener<MasterProductResponse>(context, responseListener, false));
    }

    /**
     * masterId is sent as its own argument. Only dateArrang and timeType go into the
     * MasterDetailedModel body.
     */
    public static void masterDetailed(Context context, Long masterId, String dateArrang, String timeType, ResponseListener<MasterProductDetailResponse> responseListener) {


        MasterDetailedModel masterDetailedModel = new MasterDetailedModel();
        masterDetailedModel.setDateArrang(dateArrang);
        masterDetailedModel.setTimeType(timeType);

        // The id and the body are both handed to the one service call.
        Call<MasterProductDetailResponse> masterDetailed = apiService.masterDetailed(masterId, masterDetailedModel);
        masterDetailed.enqueue(new CallBackListener<MasterProductDetailResponse>(context, responseListener, false));
    }

    /**
     * The caller-built reservation model is sent as is.
     */
    public static void addMasterOrder(Context context, ReserveMasterModel reserveMasterModel, final ResponseListener<MasterOrderResponse> responseListener) {
        Call<MasterOrderResponse> addMasterOrder = apiService.addMasterOrder(reserveMasterModel);
        addMasterOrder.enqueue(new CallBackListener<MasterOrderResponse>(context, responseListener, true));
    }

    /**
     * year and month are strings placed in a ScheduleQueryMaster, while masterId is passed
     * separately to the service.
     */
    public static void queryMasterDate(Context context, long masterId, final String year, final String month, final ResponseListener<MonthScheduleResponse> responseListener) {


        ScheduleQueryMaster scheduleQueryMaster = new ScheduleQueryMaster();
        scheduleQueryMaster.setMonth(month);
        scheduleQueryMaster.setYear(year);

        Call<MonthScheduleResponse> queryMasterDate = apiService.queryMasterDate(masterId, scheduleQueryMaster);
        queryMasterDate.enqueue(new CallBackListener<MonthScheduleResponse>(context, responseListener, true));
    }

    /**
     * 支付充值记录表
     */
    public static void pay(Context context, SkipPayParamsModel skipPayParamsModel, String payment, ResponseListener<PayChargeResponse> responseListener) {

        // PayModel is filled field by field from skipPayParamsModel. A null skipPayParamsModel
        // throws NullPointerException here, before any request is made.
        PayModel payModel = new PayModel();
        // payType becomes type and showOrderId becomes orderNo, while payment comes from the
        // separate argument rather than from skipPayParamsModel.
        payModel.setType(skipPayParamsModel.getPayType());
        payModel.setOrderNo(skipPayParamsModel.getShowOrderId());
        payModel.setAmount(skipPayParamsModel.getAmount());
        payModel.setGoodsName(skipPayParamsModel.getGoodsName());
        payModel.setPayment(payment);

        Call<PayChargeResponse> pay = apiService.pay(payModel);
        pay.enqueue(new CallBackListener<PayChargeResponse>(context, responseListener, true));
    }

    /**
     * Copies the same order number, amount and goods name as pay, but leaves type and payment
     * unset on the PayModel.
     */
    public static void balancePay(Context context, SkipPayParamsModel skipPayParamsModel, ResponseListener<BooleanDataResponse> responseListener) {
        PayModel payModel = new PayModel();
        payModel.setOrderNo(skipPayParamsModel.getShowOrderId());
        payModel.setAmount(skipPayParamsModel.getAmount());
        payModel.setGoodsName(skipPayParamsModel.getGoodsName());

        Call<BooleanDataResponse> balancePay = apiService.balancePay(payModel);
        balancePay.enqueue(new CallBackListener<BooleanDataResponse>(context, responseListener, true));
    }

    /**
     * The state argument is stored in the model's status field, together with the paging values.
     */
    public static void mineOrder(Context context, String state, int pageNow, int pageSize, ResponseListener<MineOrderResponse> responseListener) {
        MineOrderModel mineOrderModel = new MineOrderModel();
        mineOrderModel.setStatus(state);
        mineOrderModel.setPageNow(pageNow);
        mineOrderModel.setPageSize(pageSize);

        Call<MineOrderResponse> mineOrder = apiService.mineOrder(mineOrderModel);
        mineOrder.enqueue(new CallBackListener<MineOrderResponse>(context, responseListener, false));
    }

    /**
     * orderId goes to the service as a plain argument.
     */
    public static void orderDetailed(Context context, String orderId, ResponseListener<OrderDetailResponse> responseListener) {
        Call<OrderDetailResponse> orderDetailed = apiService.orderDetailed(orderId);
        orderDetailed.enqueue(new CallBackListener<OrderDetailResponse>(context, responseListener, false));
    }

    /**
     * 确认下单
     */
    public static void confirmOrder(Context context, ConfirmOrderModel confirmOrderModel, ResponseListener<ConfirmOrderResponse> responseListener) {
        // The caller-built ConfirmOrderModel is sent unchanged.
        Call<ConfirmOrderResponse> confirmOrder = apiService.confirmOrder(confirmOrderModel);
        confirmOrder.enqueue(new CallBackListener<ConfirmOrderResponse>(context, responseListener, true));
    }

    /**
     * All four values go into one ReserveOrderDateModel. The two time arguments are strings passed
     * exactly as given.
     */
    public static void reserveOrderDate(Context context, final String deliveryTimeType, List<ShoppingCartGoodsVo> goodsVoList,
                                        final String fastestDeliveryTime, String deliveryTime,
                                        final ResponseListener<ReserveOrderDateResponse> responseListener) {
        ReserveOrderDateModel reserveOrderDateModel = new ReserveOrderDateModel();
        reserveOrderDateModel.setDeliveryTimeType(deliveryTimeType);
        reserveOrderDateModel.setGoodsVoList(goodsVoList);
        reserveOrderDateModel.setFastestDeliveryTime(fastestDeliveryTime);
        reserveOrderDateModel.setDeliveryTime(deliveryTime);

        Call<ReserveOrderDateResponse> reserveOrderDate = apiService.reserveOrderDate(reserveOrderDateModel);
        reserveOrderDate.enqueue(new CallBackListener<ReserveOrderDateResponse>(context, responseListener, false));
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(Context context, String orderId, String cancelType, final ResponseListener<NullDataResponse> responseListener) {
        // orderId and cancelType are separate service arguments; no model is built.
        Call<NullDataResponse> cancelOrder = apiService.cancelOrder(orderId, cancelType);
        cancelOrder.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * 删除订单
     */
    public static void deleteOrder(Context context, String orderId, ResponseListener<NullDataResponse> responseListener) {

        // orderId alone goes to the service; the reply carries no data.
        Call<NullDataResponse> deleteOrder = apiService.deleteOrder(orderId);
        deleteOrder.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * 确认收货
     */
    public static void confirmDelivery(Context context, String orderId, ResponseListener<NullDataResponse> responseListener) {
        // orderId alone goes to the service; the reply carries no data.
        Call<NullDataResponse> confirmDelivery = apiService.confirmDelivery(orderId);
        confirmDelivery.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * 再次购买
     */
    public static void againBuy(Context context, String orderId, ResponseListener<AgainBuyResponse> responseListener) {
        // orderId alone goes to the service; the reply is an AgainBuyResponse.
        Call<AgainBuyResponse> againBuy = apiService.againBuy(orderId);
        againBuy.enqueue(new CallBackListener<AgainBuyResponse>(context, responseListener, true));
    }

    /**
     * 获取售后订单列表
     */
    public static void afterSales(Context context, int pageNow, int pageSize, ResponseListener<MineOrderResponse> responseListener) {
        // Paging values go into a PageModel. The reply reuses MineOrderResponse, the type that
        // mineOrder returns.
        PageModel pageModel = new PageModel();
        pageModel.setPageNow(pageNow);
        pageModel.setPageSize(pageSize);

        Call<MineOrderResponse> afterSales = apiService.afterSales(pageModel);
        afterSales.enqueue(new CallBackListener<MineOrderResponse>(context, responseListener, false));
    }

    /**
     * 根据订单获取售后详情
     */
    public static void afterDetailed(Context context, String orderId, ResponseListener<OrderAfterSalesDetailResponse> responseListener) {
        // orderId alone goes to the service.
        Call<OrderAfterSalesDetailResponse> afterDetailed = apiService.afterDetailed(orderId);
        afterDetailed.enqueue(new CallBackListener<OrderAfterSalesDetailResponse>(context, responseListener, false));
    }

    /**
     * orderId is stored as showOrderId, the same field that applyAfterService fills; only the
     * delivery name and number are added to it.
     */
    public static void deliveryInfo(Context context, String orderId, String deliveryName, String deliveryNo, ResponseListener<NullDataResponse> responseListener) {
        BlissOrderReturnInfoModel blissOrderReturnInfoModel = new BlissOrderReturnInfoModel();
        blissOrderReturnInfoModel.setShowOrderId(orderId);
        blissOrderReturnInfoModel.setDeliveryName(deliveryName);
        blissOrderReturnInfoModel.setDeliveryNo(deliveryNo);

        Call<NullDataResponse> deliveryInfo = apiService.deliveryInfo(blissOrderReturnInfoModel);
        deliveryInfo.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * Takes no arguments; the reply carries a single string.
     */
    public static void getDeliveryAddress(Context context, ResponseListener<StringDataResponse> responseListener) {
        Call<StringDataResponse> getDeliveryAddress = apiService.getDeliveryAddress();
        getDeliveryAddress.enqueue(new CallBackListener<StringDataResponse>(context, responseListener, false));
    }

    /**
     * 申请售后服务
     */
    public static void applyAfterService(Context context, String problemDesc, List<String> imgUrls, String linkman, String linkmanMobile, String showOrderId, Byte type, ResponseListener<NullDataResponse> responseListener) {
        // Each of the six values is copied one to one into a new BlissOrderReturnInfoModel, and
        // nothing is checked before sending.
        BlissOrderReturnInfoModel blissOrderReturnInfoModel = new BlissOrderReturnInfoModel();
        blissOrderReturnInfoModel.setProblemDesc(problemDesc);
        blissOrderReturnInfoModel.setImgUrls(imgUrls);
        blissOrderReturnInfoModel.setLinkman(linkman);
        blissOrderReturnInfoModel.setLinkmanMobile(linkmanMobile);
        blissOrderReturnInfoModel.setShowOrderId(showOrderId);
        blissOrderReturnInfoModel.setType(type);

        Call<NullDataResponse> applyAfterService = apiService.applyAfterService(blissOrderReturnInfoModel);
        applyAfterService.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, false));
    }

    /**
     * 页面名称: 内容接口
     * 获取内容顶栏信息和首页内容
     */
    public static void getContentTop(Context context, ResponseListener<TopContentsResponse> responseListener) {
        // Takes no arguments and passes false to CallBackListener.
        Call<TopContentsResponse> getContentTop = apiService.getContentTop();
        getContentTop.enqueue(new CallBackListener<TopContentsResponse>(context, responseListener, false));
    }

    /**
     * 页面名称: 个人中心
     * 获取用户笔记列表
     */
    public static void getNoteList(Context context, ResponseListener<ContentNotesResponse> responseListener) {
        // Always sends the fixed argument "1"; a caller cannot choose another value through this
        // method.
        Call<ContentNotesResponse> getNoteList = apiService.getNoteList("1");
        getNoteList.enqueue(new CallBackListener<ContentNotesResponse>(context, responseListener, false));
    }


    /**
     * name and source go into a UserNoteVo with no id set.
     */
    public static void createNote(Context context, String name, String source, final ResponseListener<NullDataResponse> responseListener) {

        UserNoteVo userNoteVo = new UserNoteVo();
        userNoteVo.setName(name);
        userNoteVo.setSource(source);


        Call<NullDataResponse> createNote = apiService.createNote(userNoteVo);
        createNote.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }


    /**
     * Same as createNote, but id is also set so the request refers to an existing note.
     */
    public static void modifyNote(Context context, Long id, String name, String source, final ResponseListener<NullDataResponse> responseListener) {


        UserNoteVo userNoteVo = new UserNoteVo();
        userNoteVo.setId(id);
        userNoteVo.setName(name);
        userNoteVo.setSource(source);


        Call<NullDataResponse> modifyNote = apiService.modifyNote(userNoteVo);
        modifyNote.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * The note id goes to the service directly, without a model.
     */
    public static void deleteNote(Context context, Long id, final ResponseListener<NullDataResponse> responseListener) {

        Call<NullDataResponse> deleteNote = apiService.deleteNote(id);
        deleteNote.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }


    /**
     * The note id goes to the service directly; the reply is a UserNoteDetailResponse.
     */
    public static void noteDetailedList(Context context, Long id, ResponseListener<UserNoteDetailResponse> responseListener) {
        Call<UserNoteDetailResponse> noteDetailedList = apiService.noteDetailedList(id);
        noteDetailedList.enqueue(new CallBackListener<UserNoteDetailResponse>(context, responseListener, false));
    }


    /**
     * noteId, collectId and the isCollection flag all go into one UserNoteItemModel. The reply is
     * a Boolean passed through unchanged.
     */
    public static void contentCollection(Context context, final Long noteId, final Long collectId, final boolean isCollection, final ResponseListener<BooleanDataResponse> responseListener) {

        UserNoteItemModel userNoteItemModel = new UserNoteItemModel();
        userNoteItemModel.setNoteId(noteId);
        userNoteItemModel.setCollectId(collectId);
        // Only this method sets the collect flag; deleteCollection builds the same model type
        // without it.
        userNoteItemModel.setCollect(isCollection);

        Call<BooleanDataResponse> contentCollection = apiService.contentCollection(userNoteItemModel);
        contentCollection.enqueue(new CallBackListener<BooleanDataResponse>(context, responseListener, true));
    }


    /**
     * Builds the same UserNoteItemModel as contentCollection from noteId and collectId alone.
     */
    public static void deleteCollection(Context context, Long noteId, Long collectId, final ResponseListener<NullDataResponse> responseListener) {

        UserNoteItemModel userNoteItemModel = new UserNoteItemModel();
        userNoteItemModel.setNoteId(noteId);
        userNoteItemModel.setCollectId(collectId);


        Call<NullDataResponse> deleteCollection = apiService.deleteCollection(userNoteItemModel);
        deleteCollection.enqueue(new CallBackListener<NullDataResponse>(context, responseListener, true));
    }

    /**
     * id is a String passed straight to the service; this call passes true to CallBackListener.
     */
    public static void customContents(Context context, String id, final ResponseListener<CustomContentsResponse> responseListener) {
        Call<CustomContentsResponse> customContents = apiService.customContents(id);
        customContents.enqueue(new CallBackListener<CustomContentsResponse>(context, responseListener, true));
    }


}
