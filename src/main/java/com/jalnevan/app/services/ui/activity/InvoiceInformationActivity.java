/*
 * Form for invoice details: a personal or company header, the invoice content, the recipient name
 * and the phone number. The titleType field drives which fields are shown and validated.
 * invoiceModel is filled step by step from the selector clicks and the Save action. On Save, the
 * fields are checked in order and the first missing one shows a toast and stops. Otherwise the
 * model is returned to the caller under "activityData" with RESULT_OK and the screen finishes. The
 * phone number is prefilled from the current user when one is known.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.model.InvoiceModel;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.ToolbarLinearLayout;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.dialog.ConditionSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名称: InvoiceInformationActivity
 *
 */
public class InvoiceInformationActivity extends ToolbarActivity implements View.OnClickListener {

    private List<String> invoiceTypeOptions = new ArrayList<>();
    /**
     * Dialog positions map to content types: 0 becomes 1 and 1 becomes 2.
     */
    private List<String> invoiceContentOptions = new ArrayList<>();

    /**
     * A single model is updated by clicks and by the save step, then sent back as the result
     * extra.
     */
    private InvoiceModel invoiceModel = new InvoiceModel();

    /**
     * 0 means personal and 1 means company, as set in onClick; the boxed Byte is unboxed where it
     * is compared with 0.
     */
    private Byte titleType = (byte) 0; //个人和单位的状态

    private TextView invoiceType;
    private TextView person;
    private TextView unit;
    private RelativeLayout unitContainer;
    private RelativeLayout ratePayingContainer; //纳税人识别号
    private EditText unitName;
    private EditText ratePaying;
    private TextView detail;
    private ImageView detailIcon;
    private EditText invoiceName;//接收人
    private EditText invoiceMobile; //手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_information);
        // Keeps the keyboard hidden on open and resizes the layout when it appears, so the lower
        // inputs stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitle(R.string.invoice_info);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        invoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        person = (TextView) findViewById(R.id.tv_invoice_person);
        unit = (TextView) findViewById(R.id.tv_invoice_unit);
        unitContainer = (RelativeLayout) findViewById(R.id.rl_invoice_unitContainer);
        ratePayingContainer = (RelativeLayout) findViewById(R.id.rl_invoice_ratePayingContainer);
        unitName = (EditText) findViewById(R.id.et_invoice_unitName);
        ratePaying = (EditText) findViewById(R.id.tv_invoice_ratePaying);
        detail = (TextView) findViewById(R.id.tv_invoice_detail);
        detailIcon = (ImageView) findViewById(R.id.iv_invoice_title_icon);
        invoiceName = (EditText) findViewById(R.id.et_invoice_name);
        invoiceMobile = (EditText) findViewById(R.id.et_invoice_mobile);

        // Personal is preselected to match titleType 0, so the company name and tax number rows
        // start hidden.
        person.setSelected(true);
        unitContainer.setVisibility(View.GONE);
        ratePayingContainer.setVisibility(View.GONE);
    }

    private void initData() {

        invoiceTypeOptions.add("电子发票");
        invoiceTypeOptions.add("纸质发票");

        invoiceContentOptions.add("明细");
        invoiceContentOptions.add("烘焙用品");

        User user = getCurrentUser();
        if (user != null) {
            String phone = user.getPhone();
            // Prefills the phone only for a logged-in user with a non-empty number; otherwise the
            // field stays as laid out.
            if (StringUtils.isNotEmpty(phone)) {
                invoiceMobile.setText(phone);
            }
        }
        // Defaults are set so that saving without touching any selector still gives title type 0
        // and content type 1.
        invoiceModel.setTitleType(titleType);
        invoiceModel.setContentType(Byte.valueOf("1")); //默认位明细

    }

    private void initEvent() {
        invoiceType.setOnClickListener(this);

        detail.setOnClickListener(this);
        person.setOnClickListener(this);
        unit.setOnClickListener(this);

        // Adds the save action to the toolbar; it runs the checks and returns the result.
        addRightView(new ToolbarLinearLayout
                .RightBuild()
                .setText(R.string.save)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveInvoiceData();
                    }
                })
        );
    }


    /**
     * 整理，校验,保存填写数据
     */
    private void saveInvoiceData() {
        // The invoice type is set to 1 on every save; the invoice type text view plays no part in
        // it.
        invoiceModel.setInvoiceType(Byte.valueOf("1"));

        String inputName = invoiceName.getText().toString().trim();
        String inputMobile = invoiceMobile.getText().toString().trim();

        // A personal header needs only name and phone, while a company header first needs the
        // company name and then the tax number.
        if (titleType == 0) {
            if (!inputInfoJudge(inputName, inputMobile)) return;
        } else {
            String inputUnitName = unitName.getText().toString().trim();
            String inputRatePaying = ratePaying.getText().toString().trim();

            if (!StringUtils.isNotEmpty(inputUnitName)) {
                ToastHint.longToast(R.string.please_input_unit_name);
                return;
            }
            // The title is written only on the company path, before the tax number is checked.
            invoiceModel.setTitle(inputUnitName);

            if (!StringUtils.isNotEmpty(inputRatePaying)) {
                ToastHint.longToast(R.string.please_input_number);
                return;
            }
            invoiceModel.setNsrsbh(inputRatePaying);

            if (!inputInfoJudge(inputName, inputMobile)) return;
        }

        Intent intent = new Intent();
        // putExtra needs InvoiceModel to be Serializable or Parcelable; the caller reads it under
        // "activityData".
        intent.putExtra("activityData", invoiceModel);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * 接收人，联系电话，校验
     *
     * @param inputName   接收人姓名
     * @param inputMobile 电话号码
     * @return
     */
    private boolean inputInfoJudge(String inputName, String inputMobile) {
        // The name is checked before the phone, and each value is stored as it passes. An empty
        // phone still leaves the name written, and the method returns true only when both are
        // non-empty.
        boolean judge = false;
        if (StringUtils.isNotEmpty(inputName)) {
            invoiceModel.setInvoiceRecipientName(inputName);
            if (StringUtils.isNotEmpty(inputMobile)) {
                invoiceModel.setInvoiceRecipientMobile(inputMobile);
                judge = true;
            } else {
                ToastHint.longToast(R.string.please_input_invoice_mobile);
            }
        } else {
            ToastHint.longToast(R.string.please_input_invoice_name);
        }
        return judge;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_invoice_type) {
        } else if (i == R.id.tv_invoice_detail) {//详情
            // The dialog lists invoiceContentOptions under the title "发票内容".
            ConditionSelectDialog contentDialog = new ConditionSelectDialog(this, invoiceContentOptions, "发票内容");
            contentDialog.setOptionsSelectListener(new ConditionSelectDialog.OptionsSelectListener() {
                @Override
                public void onSelect(int position) {
                    // Positions other than 0 and 1 change nothing, but the arrow icon is still
                    // reset.
                    if (position == 0) {
                        //明细
                        invoiceModel.setContentType(Byte.valueOf("1"));
                        detail.setText(invoiceContentOptions.get(position));
                    } else if (position == 1) {
                        //烘焙用品
                        invoiceModel.setContentType(Byte.valueOf("2"));
                        detail.setText(invoiceContentOptions.get(position));
                    }
                    detailIcon.setImageResource(R.mipmap.ic_down);
                }
            });
            contentDialog.show();
            // The arrow points up while the dialog is open; a selection turns it back down.
            detailIcon.setImageResource(R.mipmap.ic_up);

        } else if (i == R.id.tv_invoice_person) {//个人
            // Switching to personal hides the company rows; text already typed there is kept but
            // no longer checked on save.
            titleType = (byte) 0;
            invoiceModel.setTitleType(titleType);
            person.setSelected(true);
            unit.setSelected(false);

            unitContainer.setVisibility(View.GONE);
            ratePayingContainer.setVisibility(View.GONE);

        } else if (i == R.id.tv_invoice_unit) {//单位
            // Switching to company shows the name and tax number rows, which saveInvoiceData then
            // requires.
            titleType = (byte) 1;
            invoiceModel.setTitleType(titleType);
            person.setSelected(false);
            unit.setSelected(true);

            unitContainer.setVisibility(View.VISIBLE);
            ratePayingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
