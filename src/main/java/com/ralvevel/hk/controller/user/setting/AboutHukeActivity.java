/*
 * Shows the About screen: the app version, a customer-service phone line, and two links that open
 * the agreement and privacy pages in HtmlActivity. The views are looked up in initPresenters and
 * filled in initContent, so initPresenters must run first or the view fields are still null. Taps
 * on the phone line and the two links reach the shared onClick switch. The phone number starts as
 * a built-in default and is replaced by the one in the cached "mine_json" profile when that cache
 * is present. A phone tap goes from showCallPopup to callPhone, and any runtime permission answer
 * returns through onRequestPermissionsResult.
 */
package com.ralvevel.hk.controller.user.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.UserMineInfo;
import com.ralvevel.hk.config.EnvironmentConfigActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.pupwindow.CustomServiceDialog;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;

import java.util.Map;

public class AboutHukeActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionNameView;
    private ImageView logoView;
    private TextView firstLinkView;
    private TextView secondLinkView;
    private TextView customerServicePhoneView; // 客服电话

    /**
     * Default number, shown and dialled whenever no cached profile JSON exists; initContent may
     * overwrite it before the popup can read it.
     */
    private String servicePhone = "400-555-0100";

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * With CALL_PHONE already granted, ACTION_CALL dials at once rather than opening the dialer.
     * Otherwise an explanation dialog comes first, and the permission is requested only after the
     * user confirms.
     */
    public void callPhone(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intentCall);
        } else {
            DescriptionDialogHelper.showDescriptionDialog(AboutHukeActivity.this, "乐学想访问你的 电话权限", "乐学使用“电话”权限，才能通过400电话联系在线客服，你可以通过“设置中心-权限管理”进行权限修改", new CustomDescriptionDialog.ButtonClickListener() {

                @Override
                public void onConfirm() {
                    // The call starts here only when the helper returns true. A result that
                    // arrives later goes to onRequestPermissionsResult instead of dialling from
                    // this block.
                    if (PermissionUtils.checkAndRequestCallPermission(AboutHukeActivity.this, PermissionUtils.CODE_CALL_PHONE)) {
                        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intentCall);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    public void showCallPopup() {
        // Every button dismisses the dialog. Only the phone button also dials, and it calls
        // callPhone before dismissing, so a permission dialog may open while this one closes.
        final CustomServiceDialog dialog = new CustomServiceDialog(this);
        dialog.setNegativeLabel("取消")
                .setPhoneNumber(servicePhone)
                .setListener(new CustomServiceDialog.CustomServiceListener() {
                    @Override
                    public void onPhoneClick() {
                        callPhone(servicePhone);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onQqClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_about_huke, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.toolbar.setTitle("关于乐学");
        // Reads the version name at display time, so it always matches the installed build.
        this.versionNameView.setText("版本号：" + AppVersionUtils.getVersionName(this));
        // The logo opens the environment config screen only in debug mode; in release builds no
        // listener is attached.
        if (MyApplication.getInstance().isDebugMode()) {
            this.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AboutHukeActivity.this, EnvironmentConfigActivity.class);
                    startActivity(intent);
                }
            });
        }
        this.firstLinkView.setOnClickListener(this);
        this.secondLinkView.setOnClickListener(this);
        this.customerServicePhoneView.setOnClickListener(this);
        // An empty or missing cache keeps the default number. Otherwise the phone comes from the
        // profile's service_info, which must be present once the JSON parses.
        String json = PreferenceHelper.getInstance(getContext()).getString("mine_json");
        Gson gson = new Gson();
        if (StringUtils.isNotEmpty(json)) {
            UserMineInfo rootInfo = gson.fromJson(json, UserMineInfo.class);
            servicePhone = rootInfo.getService_info().getPhone();
        }
        this.customerServicePhoneView.setText("客服电话：" + servicePhone);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initPresenters() {
        // These assignments must happen before initContent, which sets text and listeners on the
        // same fields.
        this.versionNameView = (TextView) findTypedView(R.id.versionNameTx);
        this.logoView = (ImageView) findTypedView(R.id.hukeImage);
        this.firstLinkView = (TextView) findTypedView(R.id.Lable1);
        this.secondLinkView = (TextView) findTypedView(R.id.Lable2);
        this.customerServicePhoneView = (TextView) findTypedView(R.id.mCustomerServicePhone);
        // The listener is always attached but acts only in debug mode. It writes an empty string
        // under "up_devicestats_lasttime" and toasts a confirmation.
        this.versionNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isDebugMode()) {
                    ToastUtils2.showText(getContext(), "已清除");
                    PreferenceHelper.getInstance(AboutHukeActivity.this).putString("up_devicestats_lasttime", "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in initContent are handled; taps on any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.mCustomerServicePhone:
                // Reports the tap before the popup opens, so the event counts even if the user
                // then cancels.
                UmengEventReporter.reportEvent(getContext(), "C0913001");
                showCallPopup();
                break;
            case R.id.Lable1:
                Intent firstLinkIntent = new Intent(this, HtmlActivity.class);
                // Both links use the same HtmlActivity and the "web_url" extra and differ only in
                // the ApiUrls getter.
                firstLinkIntent.putExtra("web_url", ApiUrls.getAgreementUrl());
                startActivity(firstLinkIntent);
                break;
            case R.id.Lable2:
                Intent secondLinkIntent = new Intent(this, HtmlActivity.class);
                secondLinkIntent.putExtra("web_url", ApiUrls.getPrivacyAgreementUrl());
                startActivity(secondLinkIntent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every result on to PermissionUtils, which receives the request code to tell
        // CALL_PHONE requests apart.
        PermissionUtils.handlePermissionsResult(this, requestCode, grantResults);
    }

    static class StringPair {
        String first;
        String second;
    }

    static class StringPairMap {
        private Map<String, StringPair> items;
    }
}
