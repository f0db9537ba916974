/*
 * Runs the in-app update dialog: it reads an ApkBean from the intent, downloads the package
 * through the shared DownloadManager, and launches the system installer. loadUpdateInfo restores
 * any saved DownloadEntity whose file still exists, so a reopened dialog continues from the stored
 * state and progress. Button taps go through handleDownloadAction, which acts on the entity's
 * current state, and the registered DownloadObserver replaces downloadEntity on every change,
 * updating the button text, progress and, on completion, starting installation. On Android O and
 * later, a missing install permission opens the unknown-sources settings screen, and
 * onActivityResult retries the install with apkPath. Back presses are ignored, so the dialog
 * closes only through its buttons.
 */
package com.ralvevel.hk.controller;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ApkBean;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.DownloadObserver;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.MyUpDataDownloadProgressBar;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import com.ralvevel.hk.framework.Logger;

import java.io.File;

public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private ApkBean appInfo;
    private TextView titleLabel;
    private TextView contentLabel;
    private TextView progressInfoLabel;
    private TextView leftButton;
    private RoundTextView rightButton;
    private RoundTextView installButton;
    private LinearLayout downloadingLayout;
    private LinearLayout idleLayout;
    private DownloadEntity downloadEntity;
    private MyUpDataDownloadProgressBar progressBar;
    private ImageView closeImage;
    private TextView fileSizeLabel;
    private ImageView icon1;
    private ImageView icon2;
    private RoundLinearLayout startButton;

    /**
     * Assigned here but not read anywhere else in this class.
     */
    private int statusCode = 1;
    /**
     * Full path of the downloaded package, set when a download reaches done; the install button
     * and the post-settings retry both read it, so it stays null until a download completes.
     */
    private String apkPath;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // Opens the per-app "install unknown apps" screen for this package; the request code is
        // checked again in onActivityResult.
        Intent settingIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingIntent, 10088);
    }

    private void setDownloadingState(boolean downloading) {
        // The downloading layout and the idle layout (with its two icons) are always shown as
        // opposites.
        titleLabel.setText(downloading ? "下载中" : "发现新版本");
        downloadingLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        idleLayout.setVisibility(downloading ? View.GONE : View.VISIBLE);
        icon1.setVisibility(downloading ? View.GONE : View.VISIBLE);
        icon2.setVisibility(downloading ? View.GONE : View.VISIBLE);
    }

    private String getFileName(String url) {
        // Takes the text after the last slash, so "dir/sub/app.apk" gives "app.apk"; with no slash
        // lastIndexOf is -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private void handleDownloadAction() {
        if (downloadEntity == null) {
            return;
        }

        // Each press acts on the state the entity is in now, so the same button starts, stops or
        // installs.
        switch (downloadEntity.state) {
            case wait:
            case ing:
            case connect:
                DownloadManager.getInstance(getApplicationContext()).stopDownload(downloadEntity);
                break;

            case paused:
            case error:
                DownloadManager.getInstance(getApplicationContext()).pauseDownload(downloadEntity);
                break;

            // Progress views are shown before starting so the first progress update has somewhere
            // to appear.
            case idle:
                showProgressViews();
                DownloadManager.getInstance(getApplicationContext()).startDownload(downloadEntity);
                break;

            case done:
                // The package is expected at the download directory plus the entity id, the same
                // directory startDownload configures.
                apkPath = FileUtils2.getDownloadPath() + downloadEntity.id;
                installApk(apkPath);
                break;
        }
    }

    private void loadUpdateInfo() {
        // Without update info there is nothing to show, so the dialog closes at once.
        appInfo = (ApkBean) getIntent().getSerializableExtra("arg_app_info");
        if (appInfo == null) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(appInfo.getUpdate_info())) {
            contentLabel.setText(appInfo.getUpdate_info());
        }
        titleLabel.setText("发现新版本");
        DownloadEntityDao db = DownloadEntityDao.getInstance(this);
        // Looks up an earlier download record keyed by the file name taken from the URL.
        downloadEntity = db.queryEntity(getFileName(appInfo.getUrl()), "");
        if (downloadEntity != null) {
            String apkPath = FileUtils2.getDownloadPath() + downloadEntity.id;
            File file = new File(apkPath);
            // A stored record whose file has been removed is deleted, and a fresh entity is built
            // below, so the download starts over.
            if (!file.exists()) {
                db.deleteEntity(downloadEntity);
                downloadEntity = null;
            }
        }
        if (downloadEntity == null) {
            downloadEntity = new DownloadEntity(getFileName(appInfo.getUrl()), appInfo.getUrl());
        } else if (downloadEntity.state == DownloadEntity.State.ing) {
            downloadEntity.state = DownloadEntity.State.paused;
            DownloadEntityDao.getInstance(this).save(downloadEntity);
        }

        updateButtonText();
        if (downloadEntity.state != DownloadEntity.State.idle) {
            // Percentage from bytes: 3,000,000 of 12,000,000 gives 25; a zero contentLength makes
            // the double division NaN or Infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            int progress = (int)(downloadEntity.currentLength * 100.0 / downloadEntity.contentLength);
            progressBar.changeProgress(progress);
            progressInfoLabel.setText(formatSize(downloadEntity.currentLength) + "/" + formatSize(downloadEntity.contentLength));
            showProgressViews();
        }
        // A force_update value of 2 hides both the 暂不升级 link and the close icon, and with back
        // ignored the user cannot leave without updating.
        if (appInfo.getForce_update() == 2) {
            leftButton.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        } else {
            leftButton.setText("暂不升级");
            closeImage.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(appInfo.getPackage_size_human())) {
            fileSizeLabel.setVisibility(View.VISIBLE);
            fileSizeLabel.setText("(" + appInfo.getPackage_size_human() + ")");
        }
    }

    private void installApk(String apkPath) {
        // Switches back to the idle layout first, so the user sees the normal buttons again even
        // if installation stops early.
        setDownloadingState(false);

        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        File file = new File(apkPath);
        if (!file.exists()) {
            Toast.makeText(this, "apk 安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, "com.ralvevel.hk.fileprovider", file);
                if (contentUri == null) {
                    return;
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, APK_MIME_TYPE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                    // Without install permission the dialog asks the user to enable it;
                    // installation then resumes from onActivityResult.
                    if (!hasInstallPermission) {
                        showInstallPermissionDialog();
                        return;
                    }
                }

            } else {
                intent.setDataAndType(Uri.parse("file://" + file.toString()), APK_MIME_TYPE);
            }

            startActivity(intent);
        } catch (Exception e) {
            // Any failure building or starting the install intent ends in a toast that points the
            // user to the app store.
            ToastUtils2.showToast(this, "遇到了一些未知的错误，请去应用市场进行更新~");
        }
    }

    private void showInstallPermissionDialog() {
        AgreementDialog agreementDialog = new AgreementDialog(this);
        // The settings screen is opened only on Android O and later, matching the API level
        // openUnknownSourcesSettings requires; both buttons dismiss the dialog.
        agreementDialog.setMessage("在设置中开启安装未知应用权限，以正常安装官方升级包").setTitleText("权限申请").setPositiveText("去设置").setPositiveColor(ContextCompat.getColor(this, R.color.C459ee3)).setNegativeText("取消").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    openUnknownSourcesSettings();
                }
                agreementDialog.dismiss();
            }

            @Override
            public void onCancel() {
                agreementDialog.dismiss();
            }
        }).show();
    }

    private void updateButtonText() {
        switch (downloadEntity.state) {
            case paused:
                rightButton.setText("继续");
                break;
            case wait:
                rightButton.setText("等待");
                break;
            case ing:
            case connect:
                rightButton.setText("下载中");
                break;
            case error:
                rightButton.setText("重试");
                break;
            case idle:
            // cancelled shares the idle label, so a cancelled download can be started again.
            case cancelled:
                rightButton.setText("立即更新");
                break;
            case done: {
                String apkPath = FileUtils2.getDownloadPath() + downloadEntity.id;
                File file = new File(apkPath);
                // If the finished file is missing, the earlier label is left unchanged.
                if (file.exists()) {
                    rightButton.setText("安裝");
                }
                break;
            }
        }
    }
    private void showProgressViews() {
        progressBar.setVisibility(View.VISIBLE);
        progressInfoLabel.setVisibility(View.VISIBLE);
    }

    private void startDownload() {
        setDownloadingState(true);
        // Points the download manager at the same directory that install paths are built from.
        DownloadConfig.getInstance().setDownloadDir(FileUtils2.getDownloadPath());
        handleDownloadAction();
    }


    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        protected void onEntityChanged(DownloadEntity entity) {
            // Keeps the field in step with the manager so later button presses act on the newest
            // state.
            downloadEntity = entity;
            updateButtonText();
            onDownloadStateChanged(entity);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Retries installation only when the user came back from the settings screen with install
        // permission now granted.
        if (requestCode == 10088) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasPermission = getPackageManager().canRequestPackageInstalls();
                if (hasPermission) {
                    installApk(apkPath);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int code = v.getId();
        switch (code) {
            case R.id.mAppUpdateLeftBtn:
                // 暂不升级 returns RESULT_OK to the caller and closes with a fade.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.mAppUpdateRightBtn:
            case R.id.mStartBtn:
                startDownload();
                break;

            case R.id.mInstallBtn:
                installApk(apkPath);
                break;
            case R.id.mCloseImage:
                // Closing stops a running download; downloads in other states are left as they
                // are.
                if (downloadEntity != null && downloadEntity.state == DownloadEntity.State.ing) {
                    DownloadManager.getInstance(getApplicationContext()).stopDownload(downloadEntity);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        // The observer is registered before loadUpdateInfo, and onDestroy removes it so the
        // manager stops calling this activity.
        DownloadManager.getInstance(getApplicationContext()).addObserver(downloadListener);
        titleLabel = findViewById(R.id.mAppUpdateTitleLabel);
        contentLabel = findViewById(R.id.mAppUpdateContentLabel);
        progressInfoLabel = findViewById(R.id.mAppUpdateProgressInfoLabel);
        leftButton = findViewById(R.id.mAppUpdateLeftBtn);
        rightButton = findViewById(R.id.mAppUpdateRightBtn);
        downloadingLayout = findViewById(R.id.mDownDoing);
        idleLayout = findViewById(R.id.mDownLable);
        installButton = findViewById(R.id.mInstallBtn);
        progressBar = findViewById(R.id.myUpDataDownloadProgressBar);
        closeImage = findViewById(R.id.mCloseImage);
        fileSizeLabel = findViewById(R.id.mDownloadFileSize);
        icon1 = findViewById(R.id.mUpDataIcon1);
        icon2 = findViewById(R.id.mUpDataIcon2);
        startButton = findViewById(R.id.mStartBtn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // Adds the underline flag to the existing paint flags, so other flags are kept.
        leftButton.getPaint().setFlags(leftButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        leftButton.getPaint().setAntiAlias(true);

        loadUpdateInfo();

        ViewTreeObserver vto = progressBar.getViewTreeObserver();
        // Passes the bar's measured size to it after each layout pass; the listener is never
        // removed, so it runs on every layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = progressBar.getWidth();
                int height = progressBar.getHeight();
                progressBar.setmProgressWidth(width);
                progressBar.setmProgressHeight(height);
            }
        });
        // Lets long update notes scroll inside the content label.
        contentLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance(getApplicationContext()).removeObserver(downloadListener);
    }

    public void onDownloadStateChanged(DownloadEntity downloadEntity) {
        Logger.log("setUpdateInfo state:" + downloadEntity.state.name());
        // Only ing and done are handled; other states only change the button text through the
        // observer.
        switch (downloadEntity.state) {
            case ing:
                int progress = (int)(downloadEntity.currentLength * 100.0 / downloadEntity.contentLength);
                progressBar.changeProgress(progress);
                progressInfoLabel.setText(formatSize(downloadEntity.currentLength) + "/" + formatSize(downloadEntity.contentLength));
                break;
            case done:
                progressBar.changeProgress(100);
                progressInfoLabel.setText(formatSize(downloadEntity.currentLength) + "/" + formatSize(downloadEntity.contentLength));
                apkPath = FileUtils2.getDownloadPath() + downloadEntity.id;
                installButton.setVisibility(View.VISIBLE);
                // Reaching done installs at once, and the install button stays visible to retry
                // later.
                installApk(apkPath);
                break;
        }
    }

    public String formatSize(long v) {
        return FileUtils.formatSize(v);
    }

    @Override
    public void onBackPressed() { }

}
