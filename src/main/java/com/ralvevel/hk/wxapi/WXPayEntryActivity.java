/*
 * Callback activity that WeChat opens with a payment result. It shows the pay_result layout, lets
 * the WeChat API parse the intent, posts a PaySuccessEvent on EventBus whose flag is true only
 * when errCode is 0, and then finishes.
 */
package com.ralvevel.hk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvevel.hk.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.ralvevel.hk.framework.Logger;

import org.greenrobot.eventbus.EventBus;

import event.PaySuccessEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI wxApi;
	private static final String APP_ID="YOUR_WECHAT_APP_ID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// The third argument turns on the SDK's signature check, while WXEntryActivity passes
		// false.
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID,true);
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest result when this activity is reused.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.log(TAG, resp.errStr);
		Logger.log(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Any non-zero code, such as a cancelled payment, posts false.
		if (resp.errCode == 0) {
			PaySuccessEvent flagHolder = new PaySuccessEvent(true);
			EventBus.getDefault().post(flagHolder);
		} else {
			PaySuccessEvent flagHolder = new PaySuccessEvent(false);
			EventBus.getDefault().post(flagHolder);
		}
		finish();
	}
}
