/*
 * Shows a contact-support screen that shows a count from the server, sends typed messages to
 * support and copies an account string to the clipboard. On creation it binds the views, asks the
 * server for the count, then wires every clickable view to the single onClick, which dispatches on
 * view id. The count decides whether a numeric badge or a plain reply link is shown, and both of
 * them open ServiceReplyActivity.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.IntegerDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.textview.RoundRectTextView;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;

public class ContactServiceActivity extends BaseActivity implements View.OnClickListener {

	private View back ;

	private TextView serviceReply ;

	private EditText leaveMessage ;

	private com.rey.material.widget.TextView submit ;

	private RoundRectTextView replyMessage ;

	private RelativeLayout copyWeixinNumber ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_service);
		// initView must run first, because initData's callbacks and initEvent both use the fields
		// it fills; otherwise they would hit null views.
		initView();
		initData();
		initEvent();
	}

	private void initView(){
		back = findViewById(R.id.iv_back);
		serviceReply = (TextView) findViewById(R.id.tv_service_reply);
		leaveMessage = (EditText) findViewById(R.id.et_leave_message);
		submit = (com.rey.material.widget.TextView) findViewById(R.id.tv_submit_reply);
		replyMessage = (RoundRectTextView) findViewById(R.id.tv_service_reply_message);
		copyWeixinNumber = (RelativeLayout) findViewById(R.id.rl_copy_weixin_number);
	}

	private void initData(){
		// The callback may arrive after the screen is built, and it toggles which of the two reply
		// views is visible.
		API.countSellerLeaMess(this, new ResponseListener<IntegerDataResponse>() {
			@Override
			public void onSuccess(IntegerDataResponse response) {
				if(response.getData() != null){
					final Integer count = response.getData() ;
					// A positive count shows the badge with that number, so a count of 3 shows "3"
					// and hides the plain reply link.
					if(count > 0){
						replyMessage.setVisibility(View.VISIBLE);
						serviceReply.setVisibility(View.GONE);
						replyMessage.setText(count.toString());
					} else {
						serviceReply.setVisibility(View.VISIBLE);
						replyMessage.setVisibility(View.GONE);
					}
				} else {
					// A missing count is treated like zero and shows the plain reply link.
					serviceReply.setVisibility(View.VISIBLE);
					replyMessage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(HError error) {
				// On a failed request the plain link is still shown, so the reply screen stays
				// reachable.
				serviceReply.setVisibility(View.VISIBLE);
				replyMessage.setVisibility(View.GONE);
			}
		});
	}

	private void initEvent(){
		back.setOnClickListener(this);
		serviceReply.setOnClickListener(this);
		replyMessage.setOnClickListener(this);
		submit.setOnClickListener(this);
		copyWeixinNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_back){
			finish();
		} else if(id == R.id.tv_service_reply){
			Utils.switchActivity(ServiceReplyActivity.class);
		} else if(id == R.id.tv_service_reply_message){
			Utils.switchActivity(ServiceReplyActivity.class);
		} else if(id == R.id.rl_copy_weixin_number){
			// 复制微信号
			copyWeiXinNumber();
		} else if(id == R.id.tv_submit_reply){
			// The text is trimmed, so input made only of spaces counts as empty and is rejected.
			String message = leaveMessage.getText().toString().trim();
			if(StringUtils.isEmpty(message)){
				ToastHint.longToast(R.string.please_input_reply_info);
			} else if(message.length() > 500){
				ToastHint.longToast(R.string.sorry_input_info_too_big);
			} else {
				userLeaveMessage(message);
			}
		}
	}

	private void userLeaveMessage(String message){
		API.userLeaveMessage(this, message, new ResponseListener<NullDataResponse>() {
			@Override
			public void onSuccess(NullDataResponse response) {
				ToastHint.longToast(R.string.submit_message_success);
				// The input is cleared only after a successful send, so on an error the typed text
				// stays for another try.
				leaveMessage.setText("");
			}

			@Override
			public void onError(HError error) {
				// Errors get the listener's default handling and nothing is added here.
				super.onError(error);
			}
		});
	}

	private void copyWeiXinNumber(){
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label and always holds the same fixed text.
		ClipData mClipData = ClipData.newPlainText(null, "demo_service_account");
		cm.setPrimaryClip(mClipData);
		ToastHint.longToast(R.string.copy_weixin_number_success);
	}

}
