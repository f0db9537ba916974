/*
 * Account settings screen where the user changes the avatar, nickname and occupation, binds a
 * phone, and binds or unbinds WeChat, QQ and Weibo logins. The avatar flow runs from the source
 * popup through the permission check, the camera or gallery, a square UCrop crop, a local preview,
 * an upload token request, Luban compression, the Qiniu upload and finally an avatar URL request
 * whose result is stored in preferences. The binding flow has togglePlatformBinding read
 * accountData, confirm in a dialog and run third-party authorization. The result returns through
 * onSuccess or, for WeChat, the EventWXLoginBean event, and bindPlatform or unbindPlatform then
 * calls the server and reloads account data. accountData is the shared state, filled by
 * loadUserInfo, and the activity is registered with EventBus from onCreate until onDestroy so
 * WeChat results reach onEvents.
 */
package com.ralvevel.hk.controller.user.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AccountDataBean;
import com.ralvevel.hk.bean.AvatorUrlBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.EventWXLoginBean;
import com.ralvevel.hk.controller.login.BindingMoblieActivity;
import com.ralvevel.hk.controller.login.BindingPhoneOver;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.pupwindow.PhotoSourcePopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.QiniuUploader;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.ThirdPartyLogin;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.CommonItemView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import app.event.FullStateHolder;
import api.DataCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HeaderEditActivity extends BaseActivity implements PhotoSourcePopup.PhotoSourceCallback, View.OnClickListener, ThirdPartyLogin.LoginCallback {

    private ImageView avatarImage;
    private LinearLayout headerButton;
    private CommonItemView nameItem;
    private CommonItemView phoneItem;
    private CommonItemView occupationItem;
    private CommonItemView wechatItem;
    private CommonItemView qqItem;
    private CommonItemView weiboItem;
    private CommonItemView logoutItem;

    /**
     * Recreated on every platform tap and kept so the confirm dialog's onSure and
     * onActivityResult, which forwards SDK results, both reach the same helper.
     */
    private ThirdPartyLogin shareHelper;
    private UserApiImpl userApi;
    private PhotoSourcePopup imagePicker;
    /**
     * Timestamp-named jpg in the external cache image folder, created once per screen instance;
     * the camera writes into it and both camera and gallery crops write their output back into it.
     */
    private File photoFile;
    /**
     * Request codes that tell camera, gallery, occupation and nickname results apart in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA = 10098;
    private static final int REQUEST_GALLERY = 10167;
    /**
     * Null until the first getAccountData call succeeds; platform taps return early and the
     * support link is skipped while it is null.
     */
    private AccountDataBean accountData;
    /**
     * True when the tapped platform is already bound; it only decides whether the
     * only-login-method check runs before the confirm dialog.
     */
    private boolean isUnbinding;
    private static final int REQUEST_OCCUPATION = 10001;
    private static final int REQUEST_NICKNAME = 10234;

    /**
     * Entry needs no login; the phone item handles the logged-out case itself.
     */
    @Override protected boolean isLoginRequired() { return false; }

    @Override protected void initBeforeCreate() { setContentWithReadBook(R.layout.activity_header_edit_layout, true);}

    /**
     * Uses nameItem and avatarImage, so initPresenters must already have bound the views or these
     * calls throw a NullPointerException.
     */
    @Override protected void initContent(Bundle savedInstanceState) {
        userApi = new UserApiImpl(this);
        loadAvatar();
        nameItem.setRightLableText(PreferenceHelper.getInstance(this).getString("user_name"));
        // Any pending or later capture lands in this folder; FileUtils2.getDirPath turns it into
        // the directory path used for the new file.
        String externalCacheDir = getExternalCacheDir() + "/image/";
        String path = FileUtils2.getDirPath(externalCacheDir);
        // The millisecond timestamp gives each screen instance its own file name, in the form
        // <millis>.jpg.
        photoFile = new File(path, System.currentTimeMillis() + ".jpg");
        // Asynchronous; the labels fill in only when the callback arrives.
        loadUserInfo();
    }

    /**
     * Most items share this activity's onClick switch, while the avatar header and nickname item
     * get their own listeners below.
     */
    @Override protected void onLayoutReady() {
        imagePicker.setOnItemClickListener(this);
        phoneItem.setOnClickListener(this);
        occupationItem.setOnClickListener(this);
        wechatItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { imagePicker.showPopup(); }
        });
        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(HeaderEditActivity.this, EditNickNameActivity.class);
                // The edited name comes back in the REQUEST_NICKNAME branch of onActivityResult as
                // the "username" extra.
                startActivityForResult(intent, REQUEST_NICKNAME);
            }
        });
    }

    /**
     * Uses a fresh UserApiImpl instead of the userApi field, and errors are ignored, so after a
     * failure accountData keeps its previous value, which is null on the first load.
     */
    private void loadUserInfo() {
        new UserApiImpl(this).getAccountData(new DataCallback<AccountDataBean>() {
            @Override public void onSuccess(AccountDataBean data) {
                accountData = data;
                // Refreshes every label so bind state, phone and job match the server after any
                // bind, unbind or occupation change.
                showAccountInfo(data);
            }
            @Override public void onError(int code, String msg) {}
        });
    }

    /**
     * Runs the view lookups and creates the photo popup that onLayoutReady and the permission
     * callbacks rely on.
     */
    @Override protected void initPresenters() {
        setTitle("\u5E10\u53F7\u8D44\u6599");
        avatarImage = findViewById(R.id.mHeaderImageView);
        headerButton = findViewById(R.id.mHeaderLinBtn);
        nameItem = findViewById(R.id.mNameLinBtn);
        phoneItem = findViewById(R.id.mBindingPhoneLin);
        occupationItem = findViewById(R.id.mOccupationLinBtn);
        wechatItem = findViewById(R.id.mBindingWXLin);
        qqItem = findViewById(R.id.mBindingQQLin);
        weiboItem = findViewById(R.id.mBindingSinaLin);
        logoutItem = findViewById(R.id.mAccountNumberLogout);
        imagePicker = new PhotoSourcePopup(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.mBindingPhoneLin:
                // Reports an analytics event before branching on login state.
                UmengEventReporter.reportEvent(this, "C0903002");
                // A logged-in user without a stored phone goes to the binding screen with the
                // binding flag and the current token; one with a phone only sees a toast.
                if (MyApplication.getInstance().isLoggedIn()){
                    String phone = PreferenceHelper.getInstance(this).getString("user_phone");
                    if (TextUtils.isEmpty(phone)){
                        Intent intent = new Intent(this, BindingMoblieActivity.class);
                        intent.putExtra("MINE_BINDING", "1");
                        intent.putExtra("t", MyApplication.getInstance().getToken());
                        startActivity(intent);
                    }else{
                        ToastUtils2.showToast(HeaderEditActivity.this,"\u8BF7\u53BB\u7F51\u7AD9\u4FEE\u6539\u624B\u673A\u53F7\u54E6~");
                    }
                }else{
                    // Logged-out users go through BaseActivity's startActivityIfLoggedIn.
                    startActivityIfLoggedIn(BindingPhoneOver.class);
                }
                break;
            case R.id.mOccupationLinBtn:
                Intent occupationIntent = new Intent(getContext(), OccupationActivity.class);
                // The result triggers loadUserInfo so the occupation label shows the new job.
                startActivityForResult(occupationIntent , REQUEST_OCCUPATION);
                break;
            case R.id.mBindingWXLin:
                togglePlatformBinding(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mBindingQQLin:
                togglePlatformBinding(SHARE_MEDIA.QQ);
                break;
            case R.id.mBindingSinaLin:
                togglePlatformBinding(SHARE_MEDIA.SINA);
                break;
            case R.id.mAccountNumberLogout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Counts bound login methods as each QQ, WeChat or Weibo flag equal to 1 plus a non-empty
     * phone, and reports a single method when the count is at most 1. For example, phone and
     * WeChat give 2 and return false, so unbinding is allowed, while only QQ gives 1 and returns
     * true. accountData must be non-null; togglePlatformBinding checks it first.
     */
    public boolean isOnlyLoginMethod() {
        int loginMethodCount = 0;
        if (accountData.getIs_bind_qq() == 1){
            loginMethodCount++;
        }
        if (accountData.getIs_bind_wechat() == 1){
            loginMethodCount++;
        }
        if (accountData.getIs_bind_weibo() == 1){
            loginMethodCount++;
        }
        if (StringUtils.isNotEmpty(accountData.getPhone())){
            loginMethodCount++;
        }
        boolean isUniqueLoginMethod= loginMethodCount <= 1;
        return isUniqueLoginMethod;
    }

    public void togglePlatformBinding(SHARE_MEDIA shareMedia) {
        if (accountData == null) {
            return;
        }
        // Each tap builds a new helper so the callback and platform match the item just pressed.
        shareHelper = new ThirdPartyLogin(this, shareMedia);
        shareHelper.setLoginCallback(this);
        // Weibo can also be authorized without its client app
        boolean clientMissing = (shareMedia != SHARE_MEDIA.SINA) && !shareHelper.isAppInstalled(shareMedia);
        if (clientMissing) {
            ToastUtils2.showToast(getContext(), "\u8BF7\u5B89\u88C5\u5BA2\u6237\u7AEF");
            return;
        }
        // Title defaults to the unbind wording and switches to the open wording when the platform
        // is not bound yet.
        String message = "";
        String title = "\u89E3\u7ED1";
        switch (shareMedia) {
            case WEIXIN:
                isUnbinding = accountData.getIs_bind_wechat() == 1;
                if (isUnbinding) {
                    message = "\u662F\u5426\u786E\u8BA4\u8981\u89E3\u7ED1\uFF1F\u89E3\u7ED1\u540E\uFF0C \u5FAE\u4FE1\u5C06\u4E0D\u80FD\u767B\u5F55\u864E\u8BFE\u3002";
                } else {
                    message = "\"\u864E\u8BFE\"\u60F3\u8981\u6253\u5F00\"\u5FAE\u4FE1\"";
                    title = "\u6253\u5F00";
                }
                break;
            case SINA:
                isUnbinding = accountData.getIs_bind_weibo() == 1;
                if (isUnbinding) {
                    message = "\u662F\u5426\u786E\u8BA4\u8981\u89E3\u7ED1\uFF1F\u89E3\u7ED1\u540E\uFF0C\u5FAE\u535A\u5C06\u4E0D\u80FD\u767B\u5F55\u864E\u8BFE\u3002";
                } else {
                    message = "\"\u864E\u8BFE\"\u60F3\u8981\u6253\u5F00\"\u5FAE\u535A\"";
                    title = "\u6253\u5F00";
                }
                break;
            case QQ:
                isUnbinding = accountData.getIs_bind_qq() == 1;
                if (isUnbinding) {
                    message = "\u662F\u5426\u786E\u8BA4\u8981\u89E3\u7ED1\uFF1F\u89E3\u7ED1\u540E\uFF0CQQ\u5C06\u4E0D\u80FD\u767B\u5F55\u864E\u8BFE\u3002";
                } else {
                    message = "\"\u864E\u8BFE\"\u60F3\u8981\u6253\u5F00\"QQ\"";
                    title = "\u6253\u5F00";
                }
                break;
            // Other platforms get an empty title and keep the empty message.
            default:
                title = "";
                break;
        }
        // Unbinding the last remaining login method is refused with an info-only dialog, and the
        // method returns before any authorization starts.
        if (isUnbinding) {
            if (isOnlyLoginMethod()){
                final AgreementDialog dialog = new AgreementDialog(this,
                        new TranslateXAnimator());
                dialog.setMessage("\u5F53\u524D\u8D26\u53F7\u4E3A\u552F\u4E00\u8D26\u53F7\uFF0C\u4E0D\u53EF\u89E3\u7ED1\u3002")
                        .setPositiveText("\u77E5\u9053\u4E86")
                        .setHideButtons(true)
                        .setListener(new AgreementDialog.AgreementListener() {
                            @Override
                            public void onSure() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }
        }

        // The same confirm dialog serves both directions; whether the result binds or unbinds is
        // decided later by rereading accountData's flags, not by isUnbinding.
        final AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage(message)
                .setPositiveText(title)
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        // QQ goes through its own login call and the other platforms through
                        // authorize. The outcome comes back through onSuccess, or for WeChat also
                        // through the EventWXLoginBean event.
                        if (shareMedia == SHARE_MEDIA.QQ) {
                            shareHelper.loginQQ();
                        } else {
                            shareHelper.authorize(shareMedia);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows whatever URL is stored under "avator", empty by default, as a circular image;
     * uploadAvatar writes this same key after a successful upload.
     */
    public void loadAvatar() {
        String avatarPath = PreferenceHelper.getInstance(this).getString("avator","");
        ImageLoadHelper.loadCircle(avatarPath, getContext(), avatarImage);
    }

    /**
     * Informational dialog pointing the user to customer service; here onCancel is the branch that
     * opens the support page and onSure only closes.
     */
    public void showLogoutDialog() {
        final AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("\u5982\u9700\u8981\u6CE8\u9500\u864E\u8BFE\u8D26\u53F7\uFF0C\u8BF7\u8054\u7CFB\u5BA2\u670D\n\u5DE5\u4F5C\u65E5\uFF1A9:00-22:00\n\u8282\u5047\u65E5\uFF1A9:00-18:00")
                .setTitleText("\u6CE8\u9500\u8D26\u53F7")
                .setNegativeText("\u5728\u7EBF\u5BA2\u670D")
                .setPositiveText("\u53D6\u6D88")
                .setNegativeColor(ContextCompat.getColor(getContext(),R.color.labelColor))
                .setPositiveColor(ContextCompat.getColor(getContext(),R.color.C555555))
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onCancel() {
                        // Without account data or a support URL it returns without dismissing, so
                        // the dialog stays open.
                        if (accountData == null || accountData.getKf_url() == null){
                            return;
                        }
                        H5JumpHelper.startActivityFromH5(getContext(), accountData.getKf_url());
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceHelper.getInstance(this).getString("user_phone");
        String userName = PreferenceHelper.getInstance(this).getString("user_name");
        nameItem.setRightLableText(userName);
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for onEvents to receive WeChat login results.
        EventBus.getDefault().register(this);
    }

    /**
     * An empty grant array shows a reminder; when PermissionUtils reports the grant for the
     * request code, the pending gallery or camera action resumes, and denial does nothing further
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            ToastUtils2.showToastRes(getBaseContext(), R.string.permissions_remind);
            return;
        }
        if (PermissionUtils.isGranted(this, requestCode, grantResults)) {
            if (requestCode == PermissionUtils.CODE_STORAGE) {
                openGallery();
            } else if (requestCode == PermissionUtils.CODE_CAMERA) {
                openCamera();
            }
        }
    }

    /**
     * Opens a chooser for the media store pick action; the picked image returns under
     * REQUEST_GALLERY and the source popup closes.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "\u8BF7\u9009\u62E9\u56FE\u7247"), REQUEST_GALLERY);
        imagePicker.dismissPopup();
    }

    /**
     * A file Uri of photoFile, used as the crop destination for gallery picks.
     */
    public Uri getPhotoUri() {
        return Uri.fromFile(photoFile);
    }
    /**
     * Asks a camera app to write the full image into photoFile, which is why the camera branch of
     * onActivityResult reads the file instead of the result intent.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file Uri passed to another app throws FileUriExposedException, so a
        // FileProvider content Uri with write permission is used; its authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoUri = FileProvider.getUriForFile(this, "com.ralvevel.hk.fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            Uri photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Sends the platform ids and type code through submitCommentReply; on success it reloads
     * account data so the flags flip, shows a toast and posts an enabled FullStateHolder.
     */
    private void bindPlatform(String openId, String unionId, String type) {
        userApi.submitCommentReply(openId, unionId, type, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                loadUserInfo();
                ToastUtils2.showToast(getContext(), "\u7ED1\u5B9A\u6210\u529F");
                FullStateHolder event = new FullStateHolder();
                event.setEnabled(true);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server's message, or a generic text when it is empty.
                ToastUtils2.showToast(getContext(), TextUtils.isEmpty(message) ? "\u53D1\u751F\u4E86\u4E00\u4E9B\u9519\u8BEF\uFF0C\u8BF7\u8054\u7CFB\u5BA2\u670D~" : message);
            }
        });
    }

    private void unbindPlatform(String openId, String unionId, String type) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId) || TextUtils.isEmpty(type)) {
            ToastUtils2.showToast(getContext(), "\u53D1\u751F\u4E86\u4E00\u4E9B\u9519\u8BEF\uFF0C\u8BF7\u8054\u7CFB\u5BA2\u670D~");
        }
        // The unbind request goes through saveUserSettings, and success reloads account data so
        // the label and later taps see the new state.
        userApi.saveUserSettings(openId, unionId, type, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                loadUserInfo();
                ToastUtils2.showToast(getContext(), "\u89E3\u7ED1\u6210\u529F");
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils2.showToast(getContext(), TextUtils.isEmpty(message) ? "\u53D1\u751F\u4E86\u4E00\u4E9B\u9519\u8BEF\uFF0C\u8BF7\u8054\u7CFB\u5BA2\u670D~" : message);
            }
        });
    }

    /**
     * Set values get textHintColor and missing ones the CFF6400 highlight, for occupation, phone
     * and each platform alike.
     */
    private void showAccountInfo(AccountDataBean data) {
        // \u8D26\u53F7\u7684\u7ED1\u5B9A\u72B6\u6001
        if (StringUtils.isNotEmpty(data.getJob())){
            // Posts an enabled FullStateHolder whenever the account has a job set, on every load.
            FullStateHolder event = new FullStateHolder();
            event.setEnabled(true);
            EventBus.getDefault().post(event);
            occupationItem.setRightLableText(data.getJob());
            occupationItem.setRightLableColor(R.color.textHintColor);
        }else{
            occupationItem.setRightLableText("\u672A\u5B8C\u6210");
            occupationItem.setRightLableColor(R.color.CFF6400);
        }

        // The phone label shows the number itself, the same non-empty test isOnlyLoginMethod
        // counts.
        if (StringUtils.isNotEmpty(data.getPhone())){
            phoneItem.setRightLableText(data.getPhone());
            phoneItem.setRightLableColor(R.color.textHintColor);
        }else{
            phoneItem.setRightLableText("\u672A\u7ED1\u5B9A");
            phoneItem.setRightLableColor(R.color.CFF6400);
        }

        // Only a flag of exactly 1 counts as bound, matching isOnlyLoginMethod and the bind or
        // unbind choice in onSuccess.
        if (data.getIs_bind_wechat() == 1){
            wechatItem.setRightLableText("\u5DF2\u7ED1\u5B9A");
            wechatItem.setRightLableColor(R.color.textHintColor);
        }else{
            wechatItem.setRightLableText("\u672A\u7ED1\u5B9A");
            wechatItem.setRightLableColor(R.color.CFF6400);
        }

        if (data.getIs_bind_qq() == 1){
            qqItem.setRightLableText("\u5DF2\u7ED1\u5B9A");
            qqItem.setRightLableColor(R.color.textHintColor);
        }else{
            qqItem.setRightLableText("\u672A\u7ED1\u5B9A");
            qqItem.setRightLableColor(R.color.CFF6400);
        }

        if (data.getIs_bind_weibo() == 1){
            weiboItem.setRightLableText("\u5DF2\u7ED1\u5B9A");
            weiboItem.setRightLableColor(R.color.textHintColor);
        }else{
            weiboItem.setRightLableText("\u672A\u7ED1\u5B9A");
            weiboItem.setRightLableColor(R.color.CFF6400);
        }
    }

    /**
     * Popup callback; when checkAndRequest returns true the gallery opens at once, otherwise the
     * flow continues in onRequestPermissionsResult under the same code, and the popup closes
     * either way.
     */
    @Override public void onStorageGranted() {
        if (PermissionUtils.checkAndRequest(this, PermissionUtils.CODE_STORAGE)) {
            openGallery();
        }
        if (imagePicker != null) {
            imagePicker.dismissPopup();
        }
    }

    /**
     * Same pattern for the camera, resuming under CODE_CAMERA after a permission prompt.
     */
    @Override public void onCameraGranted() {
        if (PermissionUtils.checkAndRequest(this, PermissionUtils.CODE_CAMERA)) {
            openCamera();
        }
        if (imagePicker != null) {
            imagePicker.dismissPopup();
        }
    }

    /**
     * Every result is first forwarded to the login helper so platform SDKs can finish
     * authorization, then a failed crop shows a toast, and any other non-OK result is ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null){
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastUtils2.showToast(this, "\u88C1\u526A\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u9009\u53D6~");
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera image is cropped in place, using photoFile as both source and
                // destination, to a 1:1 image of at most 1000 by 1000.
                Uri photoUri = Uri.fromFile(photoFile);
                UCrop.of(photoUri, photoUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(1000, 1000)
                        .start(HeaderEditActivity.this);
                break;
            case REQUEST_GALLERY:
                // The picked image is cropped into photoFile with the same 1:1, 1000-pixel limits,
                // and the crop result returns under UCrop.REQUEST_CROP.
                UCrop.of(data.getData(), getPhotoUri())
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(1000, 1000)
                        .start(HeaderEditActivity.this);
                break;
            case REQUEST_OCCUPATION:
                loadUserInfo();
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            case REQUEST_NICKNAME:
                // An empty nickname leaves the label unchanged; onResume also refreshes it from
                // preferences.
                String nickName = data.getStringExtra("username");
                if (TextUtils.isEmpty(nickName)){
                    return;
                }
                nameItem.setRightLableText(nickName);
                break;
            // A crop with no output Uri stops here; otherwise the avatar is previewed and
            // uploaded.
            case UCrop.REQUEST_CROP: final Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) { return; }
                setAvatarFromUri(resultUri);
                break;
        }
    }

    /**
     * WeChat results arrive through EventBus. They act only when the login succeeded and account
     * data is loaded, using type "2" as onSuccess does for WeChat, and the current flag picks
     * unbind or bind.
     */
    @Subscribe
    public void onEvents(EventWXLoginBean loginBean){
        if (loginBean == null){ return;}
        if (loginBean.isLogin()) {
            if (accountData != null) {
                if (accountData.getIs_bind_wechat() == 1) {
                    unbindPlatform(loginBean.getOpenid(), loginBean.getUnionid(), "2");
                } else {
                    bindPlatform(loginBean.getOpenid(), loginBean.getUnionid(), "2");
                }
            }
        }
    }

    /**
     * Cancelled authorization is ignored with no message.
     */
    @Override public void onCancel(SHARE_MEDIA shareMedia) {}

    /**
     * Maps the platform to its server type code, 1 for QQ, 2 for WeChat and 3 for Weibo, and
     * unbinds when the flag is already 1. For example, an unbound Weibo calls bindPlatform(openId,
     * unionId, "3"). Any other platform leaves type empty and binds.
     */
    @Override public void onSuccess(SHARE_MEDIA shareMedia, String openId, String unionId) {
        String type = "";
        boolean alreadyBound = false;
        switch (shareMedia) {
            case QQ:
                alreadyBound = accountData.getIs_bind_qq() == 1;
                type = "1";
                break;
            case WEIXIN:
                alreadyBound = accountData.getIs_bind_wechat() == 1;
                type = "2";
                break;
            case SINA:
                alreadyBound = accountData.getIs_bind_weibo() == 1;
                type = "3";
                break;
        }
        if (alreadyBound) {
            unbindPlatform(openId, unionId, type);
        } else {
            bindPlatform(openId, unionId, type);
        }
    }

    /**
     * Authorization errors are ignored with no message.
     */
    @Override public void onError(SHARE_MEDIA shareMedia) {

    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent,requestCode);
    }

    /**
     * Resolves the cropped Uri to a file path and decodes it; a failed decode shows nothing and
     * skips the upload, while success previews the bitmap at once, before the upload finishes.
     */
    public void setAvatarFromUri(Uri resultUri) {
        if (avatarImage == null || resultUri == null) {
            return;
        }
        String realPathFromUri = FileUtils2.getPathFromUri(this, resultUri);
        Bitmap bitmap = BitmapFactory.decodeFile(realPathFromUri);
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
            requestUploadToken(realPathFromUri);
        }
    }

    /**
     * The server returns the Qiniu token as "uptoken" and the object name as "key"; both go to
     * uploadAvatar, and a failure only shows a toast.
     */
    private void requestUploadToken(String realPathFromUri) {
        userApi.getHeaderParams(new DataCallback<Map<String, String>>() {
            @Override public void onSuccess(Map<String, String> data) {
                uploadAvatar(realPathFromUri, data.get("uptoken"), data.get("key"));
            }

            @Override public void onError(int code, String msg) {
                ToastUtils2.showToast(HeaderEditActivity.this, "\u83B7\u53D6\u4E0A\u4F20\u51ED\u8BC1\u5931\u8D25");
            }
        });
    }

    /**
     * Compression runs first, and the upload starts from the compression listener with the
     * compressed file.
     */
    private void uploadAvatar(String imagePath, String uploadToken, String key) {
        OnCompressListener compressListener = new OnCompressListener() {

            @Override public void onStart() {}

            @Override public void onSuccess(File file) {
                if (file == null) { return; }
                //\u4E0A\u4F20\u5230\u4E03\u725B
                UploadOptions opts = new UploadOptions(null, null, true,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {}
                    }, null);
                QiniuUploader.getInstance().upload(file, key, uploadToken, new UpCompletionHandler() {
                    @Override public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (!info.isOK()) {
                            ToastUtils2.showToast(HeaderEditActivity.this,"\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u9009\u53D6~");
                        } else {
                            // A key in the upload response replaces the requested one, and an
                            // empty key after that counts as a failure.
                            if (response != null && response.has("key")) {
                                key = response.optString("key");
                            }
                            if (TextUtils.isEmpty(key)) {
                                ToastUtils2.showToast(HeaderEditActivity.this,"\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u9009\u53D6~");
                                return;
                            }
                            // The key is sent with a leading slash, for example "abc.jpg" becomes
                            // "/abc.jpg". The returned avatar URL is saved under "avator" for
                            // loadAvatar.
                            userApi.getAvatarUrl("/"+key, new DataCallback<AvatorUrlBean>() {
                                @Override public void onSuccess(AvatorUrlBean data) {
                                    ToastUtils2.showToast(HeaderEditActivity.this, "\u4E0A\u4F20\u6210\u529F");
                                    PreferenceHelper.getInstance(HeaderEditActivity.this).putString("avator", data.getAvator());
                                }

                                @Override public void onError(int code, String msg) {
                                    ToastUtils2.showToast(HeaderEditActivity.this,"\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u9009\u53D6~");
                                }
                            });
                        }
                    }
                }, opts);
            }

            @Override public void onError(Throwable e) {
                ToastUtils2.showToast(HeaderEditActivity.this, "\u56FE\u7247\u538B\u7F29\u5931\u8D25");
            }
        };
        // Luban skips files under 200 KB and writes compressed output into the compress folder.
        // The filter excludes empty paths and GIFs, matched case-insensitively, so "A.GIF" becomes
        // "a.gif" and is not compressed.
        Luban.with(this).load(imagePath)
             .ignoreBy(200)
                .setTargetDir(FileUtils2.getCompressDir())
                .filter(new CompressionPredicate() { @Override public boolean apply(String path) {
                        // \u6839\u636E\u4E0D\u540C\u7684\u9700\u6C42\u5728\u8FD9\u91CC\u7B5B\u9009\u4E0D\u8FDB\u884C\u538B\u7F29\u7684\u56FE\u7247
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                })
                .setCompressListener(compressListener).launch();
    }
}
