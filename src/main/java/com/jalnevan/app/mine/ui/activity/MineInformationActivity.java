/*
 * Lets the user view and edit their profile (nickname, birthday and avatar) and save it to the
 * server. onCreate loads the current profile through getBaseInfo into userBaseVo and the views,
 * fetches an upload token and key with getQiNiuToken, and configures the shared ImagePicker. A
 * picked image goes through onActivityResult and disposeImage to a Qiniu upload, after which the
 * uploaded key becomes the head image. Choosing a birthday, uploading an image or typing a
 * nickname sets isEdit, which shows the toolbar save view and makes finish ask whether to save.
 * modifyBaseInfo sends userBaseVo and, on success, posts an AUTO_REFRESH_DATA event.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.TokenResponse;
import com.jalnevan.app.api.response.UserBaseResponse;
import com.jalnevan.app.api.vo.TokenVo;
import com.jalnevan.app.api.vo.UserBaseVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.DateUtil;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.ToolbarLinearLayout;
import com.jalnevan.app.base.widget.transform.GlideCircleTransform;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.widget.GlideImageLoader;
import com.jalnevan.app.mine.widget.dialog.ImageSelectDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineInformationActivity extends ToolbarActivity implements View.OnClickListener {

    private ImageView headerImage;
    private TextView clickChangeHeader;

    private EditText nickname;
    private TextView birthday;
    private TextView city;

    /**
     * Created in initData and used by uploadHeaderImage for every avatar upload.
     */
    private UploadManager uploadManager;
    /**
     * Upload token from getQiNiuToken. While it is null or empty, disposeImage requests a token
     * first and the upload starts in that request's callback.
     */
    private String qiNiuToken = null;
    /**
     * First key from the token response. It serves both as the upload key and as the head image
     * value stored after a successful upload, and stays null if no response has carried a key yet.
     */
    private String uploadHeaderNameKey = null;
    /**
     * Set in onDestroy; the upload's cancellation signal returns it, so an unfinished upload stops
     * once the activity is destroyed.
     */
    private boolean isCancelUpload = false;
    /**
     * Starts as an empty object and is replaced by the server copy in getBaseInfo. Edits are
     * written into it, and modifyBaseInfo sends the whole object.
     */
    private UserBaseVo userBaseVo = new UserBaseVo();
    /**
     * Set by every kind of edit and cleared only after a successful save; finish reads it to
     * decide whether to prompt.
     */
    private boolean isEdit = false;

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_information);
        setTitle(R.string.information2);
        // The save view stays hidden until an edit calls isHiddenRightView(false).
        isHiddenRightView(true);
        initView();
        initData();
        // Passing a null path means the callback only stores the token and key and starts no
        // upload.
        requestQiNiuToken(null);
        initImageInfo();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        headerImage = ((ImageView) findViewById(R.id.iv_headerImage));
        clickChangeHeader = ((TextView) findViewById(R.id.tv_click_change_header));

        nickname = (EditText) findViewById(R.id.et_nickname);
        birthday = (TextView) findViewById(R.id.tv_birthday);
        city = (TextView) findViewById(R.id.tv_city);
    }

    private void initData() {
        uploadManager = new UploadManager();
        getBaseInfo();
    }

    private void initEvent() {
        headerImage.setOnClickListener(this);
        clickChangeHeader.setOnClickListener(this);
        birthday.setOnClickListener(this);
        city.setOnClickListener(this);
        // The nickname is read from the field at click time, because typing only sets isEdit and
        // never writes into userBaseVo.
        addRightView(new ToolbarLinearLayout.RightBuild().setText(R.string.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickNameStr = nickname.getText().toString().trim();
                userBaseVo.setNickName(nickNameStr);
                modifyBaseInfo();
            }
        }));
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The avatar image and the "change header" text both open the same photo dialog.
        if (viewId == R.id.iv_headerImage) {
            showPhotoDialog();
        } else if (viewId == R.id.tv_click_change_header) {
            showPhotoDialog();
        } else if (viewId == R.id.tv_birthday) {
            showTimeDialog();
        } else if (viewId == R.id.tv_city) {
            // The city cannot be changed here; tapping it only shows a hint toast.
            ToastHint.longToast(R.string.only_shenzhen);
        }
    }

    private void showTimeDialog() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // The selectable range runs from 1 January 1900 to now. endDate also serves as the
        // initially shown date.
        startDate.set(1900, Calendar.JANUARY, 1);

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The birthday is stored as a yyyy/MM/dd string; for example, picking 5 March 1990
                // gives "1990/03/05". The text colour matches the one initUserInfo uses for a set
                // birthday.
                String dateString = DateUtil.parseToFormatDateString(date, "yyyy/MM/dd");
                userBaseVo.setBirthday(dateString);
                birthday.setTextColor(0xFF544014);
                birthday.setText(dateString);
                isEdit = true;
                isHiddenRightView(false);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(15)//滚轮文字大小
                .setTitleSize(12)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF544014)//确定按钮文字颜色
                .setCancelColor(0xFF544014)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(0xFFEEEEEE)//滚轮背景颜色
                .setDate(endDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("", "", "", "", "", "")//年月日时分秒的单位文字均不显示
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * 获取qiniuToken
     */
    private void requestQiNiuToken(final String headerFilePath) {
        // headerFilePath is captured for the callback. A non-null path is uploaded as soon as the
        // token arrives.
        API.getQiNiuToken(this, 1, new ResponseListener<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse response) {
                if (response.getData() != null) {
                    TokenVo data = response.getData();
                    qiNiuToken = data.getToken();
                    List<String> keys = data.getKeys();
                    // Only the first key is used. An empty or null list leaves uploadHeaderNameKey
                    // at its previous value.
                    if (keys != null && keys.size() > 0) {
                        uploadHeaderNameKey = keys.get(0);
                    }
                    if (headerFilePath != null) {
                        uploadHeaderImage(headerFilePath);
                    }
                }
            }

            // On failure the token stays unset, and any headerFilePath passed in is not uploaded.
            // A later image pick requests a token again, because disposeImage checks for an empty
            // token.
            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Request code for the image grid; onActivityResult accepts picker results only when it
     * matches.
     */
    private static final int IMAGE_PICKER = 1011;

    /**
     * 初始化ImagePicker
     */
    private void initImageInfo() {
        // ImagePicker is a shared instance, so these settings are applied before the grid opens:
        // single selection, no camera tile and no crop step.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(1080);
        imagePicker.setFocusHeight(1920);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the picker's RESULT_CODE_ITEMS are handled, and any other result
        // code is ignored silently. Within those, missing data or a different request code shows
        // an error toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //对图片集合进行处理
                disposeImage(images);
            } else {
                ToastHint.longToast(R.string.select_image_error);
            }
        }
    }


    /**
     * 处理上传图片
     */
    private void disposeImage(ArrayList<ImageItem> images) {
        // Only the first picked image is used; a null or empty list does nothing.
        if (images != null && images.size() > 0) {
            ImageItem imageItem = images.get(0);
            String headerFilePath = imageItem.path;

            // Without a token the upload waits for requestQiNiuToken's callback. Either way, the
            // circular preview below loads from the local file straight away, before the upload
            // finishes.
            if (StringUtils.isEmpty(qiNiuToken)) {
                requestQiNiuToken(headerFilePath);
            } else {
                uploadHeaderImage(headerFilePath);
            }
            //显示图片
            Glide.with(Utils.getContext())
                    .load(new File(headerFilePath))
                    .transform(new CenterCrop(this), new GlideCircleTransform(this))
                    .crossFade()
                    .into(headerImage);
        }
    }


    private void uploadHeaderImage(String filePath) {
        // The completion handler runs later, and only its success branch changes userBaseVo.
        uploadManager.put(new File(filePath), uploadHeaderNameKey, qiNiuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    Logger.d("requestAPI", "上传头像成功");
                    // The upload key, not the file path, becomes the head image. Nothing reaches
                    // the profile on the server until modifyBaseInfo is called.
                    userBaseVo.setHeadImg(uploadHeaderNameKey);
                    isEdit = true;
                    isHiddenRightView(false);
                } else {
                    Logger.d("requestAPI", "上传头像失败:  " + info.error);
                    ToastHint.longToast(R.string.change_header_error);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {

            }
        }, new UpCancellationSignal() {
            // Returns the flag that onDestroy sets, which is how the upload learns it should stop.
            @Override
            public boolean isCancelled() {
                return isCancelUpload;
            }
        }));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any unfinished avatar upload through the cancellation signal.
        isCancelUpload = true;
    }

    /**
     * 选择上传的图片
     */
    private void showPhotoDialog() {
        //选择用户头像对话框
        final ImageSelectDialog dialog = new ImageSelectDialog(this);
        dialog.show();
        //通过手机相册上传
        dialog.setOnPhotoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog options open ImageGridActivity with IMAGE_PICKER, so results arrive
                // the same way. The camera option differs only by the "TAKE" extra.
                Intent intent = new Intent(MineInformationActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                dialog.dismiss();
            }
        });
        //使用拍照方式上传
        dialog.setOnPhotographClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInformationActivity.this, ImageGridActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, IMAGE_PICKER);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取基本资料
     */
    private void getBaseInfo() {
        // On success the server object replaces userBaseVo, so later edits and saves work on the
        // server's copy.
        API.getBaseInfo(this, new ResponseListener<UserBaseResponse>() {
            @Override
            public void onSuccess(UserBaseResponse response) {
                if (response.getData() != null) {
                    userBaseVo = response.getData();
                    initUserInfo(userBaseVo);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    private void initUserInfo(UserBaseVo userBaseVo) {
        String headImg = userBaseVo.getHeadImg();
        String nickNameStr = userBaseVo.getNickName();
        String birthdayStr = userBaseVo.getBirthday();
        // An empty nickname is shown as a hint rather than as text, so the field itself stays
        // empty for typing.
        if (StringUtils.isEmpty(nickNameStr)) {
            nickname.setHint(R.string.not_setting_nickname);
        } else {
            nickname.setText(nickNameStr);
        }

        // A missing birthday shows placeholder text in a lighter colour. A set birthday uses
        // 0xFF544014, the same colour showTimeDialog applies after a pick.
        if (StringUtils.isEmpty(birthdayStr)) {
            birthday.setTextColor(0xFF9CDBC0);
            birthday.setText(R.string.not_setting_birthday);
        } else {
            birthday.setTextColor(0xFF544014);
            birthday.setText(birthdayStr);
        }

        //显示图片
        Glide.with(Utils.getContext())
                .load(headImg)
                .placeholder(R.mipmap.ic_default_header)
                .error(R.mipmap.ic_default_header)
                .transform(new CenterCrop(this), new GlideCircleTransform(this))
                .crossFade()
                .into(headerImage);
        // The watcher is added after setText above, so filling in the loaded nickname does not
        // count as an edit, while any later change sets isEdit and shows the save view.
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                isHiddenRightView(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 修改基本信息
     */

    private void modifyBaseInfo() {
        // The whole userBaseVo is sent. On success isEdit is cleared and AUTO_REFRESH_DATA is
        // posted, the event MineHistoryActivity's loginEvent listens for. On error isEdit stays
        // set.
        API.modifyBaseInfo(this, userBaseVo, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.save_information_success);
                isEdit = false;
                EventBus.getDefault().post(new LoginRefreshDataEvent(LoginRefreshDataEvent.AUTO_REFRESH_DATA));
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void finish() {
        // With unsaved edits, finish shows a save-or-discard dialog instead of closing.
        if (isEdit) {
            showDialog();
        } else {
            super.finish();
        }
    }

    private void showDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.showDialog(new MessageDialog.Builder()
                .setMessage(R.string.is_save_edit)
                .setConfirmButton(R.string.save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nickname is re-read just as the toolbar save does. The page closes
                        // without waiting for modifyBaseInfo to answer, and super.finish skips
                        // this class's finish, so the prompt does not reappear.
                        userBaseVo.setNickName(nickname.getText().toString().trim());
                        modifyBaseInfo();
                        dialog.dismiss();
                        MineInformationActivity.super.finish();
                    }
                }).setCancelButton(R.string.not_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discards the edits and closes through super.finish, so no second prompt
                        // appears.
                        dialog.dismiss();
                        MineInformationActivity.super.finish();
                    }
                }));
        dialog.setCancelButtonColor(0xFFC8C8C8);
    }
}
