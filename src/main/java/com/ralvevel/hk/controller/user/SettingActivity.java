/*
 * Settings screen that sends taps on its rows through one onClick switch: feedback, a
 * customer-service call, cache clearing, login or logout, the about page, a database backup and a
 * recovery pass over download records. Most actions first show a CommonDialog confirmation. The
 * call also passes a CALL_PHONE runtime check whose answer arrives in onRequestPermissionsResult.
 * The activity stays registered on the default EventBus between onCreate and onDestroy to refresh
 * its login label. Recovery walks the download records with a shared index, fetching details for
 * any record missing from the user's video table.
 */
package com.ralvevel.hk.controller.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.framework.Logger;
import com.bumptech.glide.Glide;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.ScaleDialogAnimator;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.bean.ServerPhoneBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.api.CollectionPresenter;
import com.ralvevel.hk.net.api.GoodsApi;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.controller.user.setting.AboutHukeActivity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.cache.CacheManager;
import com.ralvevel.hk.utils.PhoneUtils;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.utils.view.ToastUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout retroactionLayout;//反馈回复
    private LinearLayout customerServiceLayout;//电话客服
    private LinearLayout clearCacheLayout;//清除缓存
    private TextView cacheSizeText;//缓存大小
    private TextView logoutButton;//退出登录
    private LinearLayout aboutLayout;
    private LinearLayout copyDbLayout;
    private LinearLayout dataRecoveryLayout;
    private TextView numText;

    /**
     * Set only by a successful server phone lookup. showCallDialog and callPhone read this field,
     * not a parameter.
     */
    private String phoneNumber = "";
    private GoodsApi serverPhoneApi;//客服电话接口
    /**
     * Message that ends the cache-clear loading state in the handler.
     */
    private static final int MSG_CLEAR_CACHE = 100;
    /**
     * Request code matched in onRequestPermissionsResult to resume the call after permission is
     * granted.
     */
    private static final int REQUEST_CALL_PHONE = 1002;
    /**
     * Download records loaded on each recovery tap and walked by recoverNextVideo.
     */
    private List<DownloadEntity> downloadEntities;
    private CollectionPresenter videoDetailApi;
    /**
     * Saved videos for the current user; a record whose id matches one of these is skipped during
     * recovery.
     */
    private ArrayList<VideoListBean.ListBean> videoList;
    /**
     * Position of the next download record to examine; advanced by recoverNextVideo and by the
     * downloadVideo callbacks.
     */
    private int downloadIndex = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives 1500 ms after the caches were cleared; the loading dialog stays visible
                // until this case dismisses it and resets the size text.
                case MSG_CLEAR_CACHE:
                    dismissLoadingDialog();
                    cacheSizeText.setText("");//清除缓存
                    break;
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. onEvents receives RefreshEvent
        // posts only while it is in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_setting, true);
    }

    @Override
    protected void initView() {
        retroactionLayout = (LinearLayout) findView(R.id.mRetroactionLin);
        customerServiceLayout = (LinearLayout) findView(R.id.customerService);
        clearCacheLayout = (LinearLayout) findView(R.id.mClearCache);
        cacheSizeText = (TextView) findView(R.id.mCacheSize);
        logoutButton = (TextView) findView(R.id.mOutLoginBtn);
        aboutLayout = (LinearLayout) findView(R.id.aboutHukeBt);
        copyDbLayout = (LinearLayout) findView(R.id.copyDb);
        dataRecoveryLayout = (LinearLayout) findView(R.id.mDataRecovery);
        numText = (TextView) findView(R.id.numText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("");
        // The size shown is that of Glide's photo cache directory, computed by CacheManager from
        // its path.
        String path = Glide.getPhotoCacheDir(this).getAbsolutePath();
        String cacheSize = CacheManager.getInstance().getCacheSize(path + "");
        cacheSizeText.setText(cacheSize );
        // Sets the button label from the current login state on entry.
        updateLoginButton();
    }

    @Override
    protected void initListener() {
        retroactionLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        copyDbLayout.setOnClickListener(this);
        dataRecoveryLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRetroactionLin://反馈回复
                UmengEventReporter.track(this, "");
                // Feedback needs an account; a guest is sent to the login screen instead.
                startActivityIfLoggedIn(RetroactionActivity.class);
                break;
            case R.id.customerService:
                callCustomerService();
                break;
            case R.id.mClearCache:
                showClearCacheDialog();
                break;
            case R.id.mOutLoginBtn:
                // The same button logs out a logged-in user and opens login otherwise.
                // updateLoginButton keeps its label in step with this choice.
                if (MyApplication.getInstance().isLogin()) {
                    UmengEventReporter.track(this, "");
                    showLogoutDialog();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.aboutHukeBt:
                startActivity(new Intent(this,AboutHukeActivity.class));
                break;
            case R.id.copyDb:
                //备份用户数据数据库
                copyDatabase("download");
                copyDatabase("user_download");
                break;
            case R.id.mDataRecovery:
                //数据恢复
                downloadEntities =DownloadEntityDao.getInstance(this).queryAll();
                videoList = VideoDownloadDao.getInstance(this).queryAllVideos("download_"+MyApplication.getInstance().getUserId());
                recoverNextVideo();
                break;
        }
    }

    /**
     * 客服电话
     */
    private void callCustomerService(){
        // Fetches the support number from the server. Only a value accepted by
        // PhoneUtils.isPhoneNumber is stored and offered for calling. Any other value, or a failed
        // request, ends in a toast.
        serverPhoneApi = new GoodsApi(this);
        serverPhoneApi.getServerPhone(new HttpCallback<ServerPhoneBean>() {
            @Override
            public void onSuccess(ServerPhoneBean bean) {
                if(PhoneUtils.isPhoneNumber(bean.getPhone())) {
                    phoneNumber = bean.getPhone();
                    showCallDialog(phoneNumber);
                }else{
                    ToastUtils2.showToast(SettingActivity.this,"");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.showToast(SettingActivity.this,"");
            }
        });
    }

    /**
     * 清除缓存dialog
     */
    public void showClearCacheDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.mine_clear_cache)).setTitle(getString(R.string.dialog_content_title_hint)).setDialogCancelable(false).setConfirmListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                // Memory and disk caches are cleared at once. The loading dialog and the delayed
                // handler message only control what the user sees afterwards.
                CacheManager.getInstance().clearMemory();
                CacheManager.getInstance().clearDisk();
                showLoadingDialog(getString(R.string.mine_clear_cache_ing));
                handler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, 1500);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 退出登录dialog
     */
    public void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(this, new ScaleDialogAnimator());
        dialog.setMessage(getString(R.string.mine_sure_outlogin)).setTitle(getString(R.string.dialog_content_title_hint)).setDialogCancelable(false).setConfirmListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                logout();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The account manager logs out and the stored user is cleared before updateLoginButton
        // reads the login state, so the label is recomputed from the cleared data. The login
        // screen is then opened.
        MyApplication.getAccountManager().logout(SettingActivity.this);
        MyApplication.getInstance().clearUser();
        updateLoginButton();
        startActivity(new Intent(this,LoginActivity.class));
    }

    /**
     * 是否呼叫客服电话dialog
     */
    public void showCallDialog(final String phone) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(phoneNumber).setTitle(getString(R.string.mine_call_phone)).setDialogCancelable(false).setConfirmListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                callPhone();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * 客服电话
     */
    public void  callPhone(){
        // Without CALL_PHONE this only asks for the permission. The call itself is placed later
        // from onRequestPermissionsResult if the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else {
            // ACTION_CALL places the call directly instead of opening the dialer, which is why the
            // permission check above is required.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(""+phoneNumber)));
        }
    }
    /**
     * Opens the given activity only for a logged-in user; otherwise it routes to login.
     */
    public void startActivityIfLoggedIn(Class activity) {
        if (MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, activity));
        } else {
            gotoLogin();
        }
    }


    /**
     * 去登录
     */
    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 更新退出登录按钮的显示
     */
    public void updateLoginButton() {
        if (MyApplication.getInstance().isLogin()) {
            logoutButton.setText(R.string.mine_outlogin);
        } else {
            logoutButton.setText(R.string.mine_login);
        }
    }


    /**
     * 权限回调方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // An empty result array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    Toast.makeText(this, "请打开电话权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录刷新视图
     * @param refreshEvent
     */
    @Subscribe
    public void onEvents(RefreshEvent refreshEvent) {
        // Only events with the refresh flag set update the button label.
        if (refreshEvent != null && refreshEvent.isRefresh()) {
            updateLoginButton();
        }
    }


    /**
     * Copies the app database with the given name to the external storage root, under the name
     * "copy" plus that name; for example, download becomes copydownload. Nothing happens unless
     * external storage is mounted. createNewFile leaves an existing file in place, and
     * FileOutputStream then overwrites it. The copy is requested from offset 0 through the input
     * size in one transferTo call.
     */
    public void copyDatabase(String databasename) {
        File dir, file;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            dir = MyApplication.getInstance().getDatabasePath(databasename+"");
            file = new File(Environment.getExternalStorageDirectory(),
                    "copy"+databasename+"");

            try {
                file.createNewFile();
                inChannel = new FileInputStream(dir).getChannel();
                outChannel = new FileOutputStream(file).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                ToastUtils2.showToast(this,"");
            } catch (Exception e) {
                Logger.e("copyeroor","copy dataBase to SD error.");
                e.printStackTrace();
            } finally {
                // Both channels are closed whether the copy succeeded or threw. Either may still
                // be null if opening failed.
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException e) {
                    Logger.e("copyeroor","file close error.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 数据恢复
     */
    private void recoverNextVideo(){
        // Progress text shows the record count and the current index, which starts at 0.
        numText.setText(downloadEntities.size()+"条数据 执行第"+downloadIndex+"");
        // Each call handles the record at downloadIndex. A record whose id matches a saved video
        // advances the index and recurses at once; any other record goes to downloadVideo, whose
        // callback advances and recurses. Reaching the record count shows a toast, which happens
        // immediately for an empty list. For example, with three records where only record 1 is
        // saved, record 0 is fetched, its callback moves to 1, which is skipped at once, and then
        // record 2 is fetched.
        if(downloadIndex < downloadEntities.size()) {
            boolean downloadNew = true;
            for (int i = 0; i < videoList.size(); i++) {
                if (downloadEntities.get(downloadIndex).id.equals(videoList.get(i).getVideo_id())) {
                    downloadIndex+=1;
                    recoverNextVideo();
                    // This is cleared after the recursive call so that this frame does not also
                    // fetch a record, since downloadIndex has already moved on.
                    downloadNew = false;
                    break;
                }
            }
            if (downloadNew){
                downloadVideo(downloadEntities.get(downloadIndex).id);
            }
        }else{
            ToastUtils2.showToast(this,"");
        }
    }

    /**
     * 获取视频详情并存入下载缓存
     * @param video_id
     */
    private void downloadVideo(String video_id){
        // Fetches the video's details and copies them field by field into a list bean. video_type
        // is stored as text, and the bean goes into the user's download table.
        videoDetailApi = new CollectionPresenter(this);
        videoDetailApi.getVideoDetail(video_id, "1", new HttpCallback<VideoDetailBean>() {
            @Override
            public void onSuccess(VideoDetailBean bean) {
                VideoListBean.ListBean listBean = new VideoListBean.ListBean();
                listBean.setVideo_id(bean.getVideo_id());
                listBean.setVideo_titel(bean.getVideo_title());
                listBean.setImg_cover_url(bean.getImg_cover_url());
                listBean.setVideo_duration(bean.getVideo_duration());
                listBean.setViedeo_difficulty(bean.getViedeo_difficulty());
                listBean.setVideo_url(bean.getVideo_url());
                listBean.setVideo_application(bean.getVideo_application());
                listBean.setVideo_type(bean.getVideo_type()+"");
                 VideoDownloadDao.getInstance(SettingActivity.this).insertVideo("download_"+MyApplication.getInstance().getUserId() , listBean);

                // Success and failure both advance the index and continue. A failed fetch skips
                // that record rather than stopping the run.
                downloadIndex+=1;
                recoverNextVideo();
            }

            @Override
            public void onFailure(int code, String msg) {
                downloadIndex+=1;
                recoverNextVideo();
            }
        });
        
    }
}
