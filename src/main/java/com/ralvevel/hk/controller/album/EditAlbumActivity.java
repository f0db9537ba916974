/*
 * Edits an existing album passed in under the "data" extra: its name, introduction and cover, with
 * a delete option. Name and labels are edited on child screens started for a result and read back
 * in onActivityResult. A picked cover is compressed off the main thread and only stored locally.
 * Submitting then either uploads that file to Qiniu and takes the returned key as the cover, or
 * sends the album's current cover unchanged. A successful update or delete posts a
 * CollectChangedEvent. The views bound in initPresenters must exist before initContent fills them.
 */
package com.ralvevel.hk.controller.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.bean.ChooseLableBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.QiniuUploader;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.flowLayout.FlowLayout;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import com.ralvevel.hk.event.CollectChangedEvent;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public class EditAlbumActivity extends BaseActivity implements View.OnClickListener {

    private TextView albumNameText;
    private TextView lableNonText;
    private LinearLayout albumNameLayout;
    private LinearLayout chooseLableLayout;
    private ImageView coverImage;
    private EditText albumEditText;
    private FlowLayout flowLayout;
    private TextView numText;
    private LinearLayout photoLayout;
    private RoundRelativeLayout deleteLayout;
    /**
     * Latest labels from ChooseLableActivity; null until one returns, and passed back to it so
     * earlier picks open already checked.
     */
    private List<ChooseLableBean> chosenLables;
    /**
     * Distinct request codes let onActivityResult tell the label and name results apart; the cover
     * code goes to GalleryFinal, which answers through its own callback instead.
     */
    private final int chooseLableRequestCode = 10001;
    private final int albumNameRequestCode = 10002;
    /**
     * Must equal the key InputAlbumNameActivity reads and writes, or the name is lost in both
     * directions.
     */
    private final String albumNameKey = "album_name";
    private final int pickCoverRequestCode = 10003;
    private AlbumDetailBean album;
    private VideoApiImpl presenter;
    /**
     * Path of the compressed cover; while null, submit skips the upload and keeps coverUrl.
     */
    private String localCoverPath;
    private UserApiImpl uploadModel;
    /**
     * Starts as the album's existing cover and is replaced by the uploaded file's key, so
     * updateAlbum always sends some cover value.
     */
    private String coverUrl;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_editer_album_layout, true);
    }


    @Override
    protected void initContent(Bundle bundle) {
        setTitle("编辑专辑");
        // Registering here lets ActivityStack.finishAll() in deleteAlbum close this screen too.
        ActivityStack.push(this);
        toolbar.setRightText("完成");
        // A null album leaves the fields empty; fillAlbumData needs the album, so it is skipped
        // then.
        album = (AlbumDetailBean) getIntent().getSerializableExtra("data");
        presenter = new VideoApiImpl(this);
        if (album != null) {
            coverUrl = album.getCover();
            fillAlbumData();
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        albumNameLayout.setOnClickListener(this);
        chooseLableLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        albumEditText.addTextChangedListener(new NumberTextWatcher());
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initPresenters() {
        albumNameText = findViewById(R.id.mAlbumLable);
        lableNonText = findViewById(R.id.mLableNon);
        albumNameLayout = findViewById(R.id.mAlbumNameLin);
        chooseLableLayout = findViewById(R.id.mChooseLableLin);
        coverImage = findViewById(R.id.mFrontCoverImage);
        albumEditText = findViewById(R.id.mAlbumEditText);
        flowLayout = findViewById(R.id.mFlowLayout);
        numText = findViewById(R.id.mTextNum);
        photoLayout = findViewById(R.id.photoLayout);
        deleteLayout = findViewById(R.id.deleteLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Both child screens finish without a result when nothing was
        // chosen or the name is empty, so the current labels and name stay as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == chooseLableRequestCode) {
            chosenLables = (List<ChooseLableBean>) data.getSerializableExtra("choose_lable");
            // Hides the placeholder shown while no labels have been picked.
            lableNonText.setVisibility(View.GONE);
            showChosenLables(chosenLables);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == albumNameRequestCode) {
            String name = data.getStringExtra(albumNameKey);
            albumNameText.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAlbumNameLin:
                openInputName();
                break;
            case R.id.mChooseLableLin:
                openChooseLable();
                break;
            case R.id.deleteLayout:
                showDeleteDialog();
                break;
            case R.id.photoLayout:
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // pickCoverImage is reached only from a tap made while storage permission is
                // already granted; otherwise the user first sees an explanation and then a
                // permission request.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    pickCoverImage();
                } else {
                    DescriptionDialogHelper.showDescriptionDialog(this,
                            "星图想访问你的 照片权限",
                            "星图使用“存储”权限，才能选择相册中图片进行专辑封面修改，你可以通过“设置中心-权限管理”进行权限修改",
                            new CustomDescriptionDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    PermissionUtils.requestPermission(EditAlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtils.CODE_STORAGE);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }

                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Stops with a toast when StringUtils.isNotEmpty rejects the name text.
        if (!StringUtils.isNotEmpty(albumNameText.getText().toString())) {
            ToastUtils2.showShortText(getContext(), "请输入名称");
            return;
        }
        // A new local cover takes the upload path, which shows its own loading dialog and calls
        // updateAlbum once the upload finishes.
        if (StringUtils.isNotEmpty(localCoverPath)) {
            getUploadToken(localCoverPath);
        }else {
            showLoadingDialog("提交中");
            updateAlbum();
        }
    }


    private void pickCoverImage() {
        GalleryFinal.openGallerySingle(pickCoverRequestCode, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                // Single-pick mode, so only the first entry is read; an empty list would throw
                // here.
                String path = resultList.get(0).getPhotoPath();
                File file = new File(path);
                compressCover(file);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    @SuppressLint("CheckResult")
    private void compressCover(File file) {
        // Compresses on the io scheduler and delivers on the main thread, because showCover
        // touches views. On failure the stack trace is printed and localCoverPath keeps its
        // previous value.
        new Compressor(this)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        showCover(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void getUploadToken(String localCoverPath) {
        showLoadingDialog("提交中");
        uploadModel = new UserApiImpl(this);
        uploadModel.getHeaderParams(new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> params) {
                // The server supplies both the upload token and the object key; the key names the
                // uploaded file.
                uploadToQiniu(localCoverPath, params.get("uptoken"), params.get("key"));
            }

            @Override
            public void onError(int status, String message) {
                // On failure the dialog closes and nothing is uploaded or saved.
                dismissLoadingDialog();
            }
        });
    }


    private void showCover(File file) {
       // Recording the path here is what makes the next submit upload this file.
       localCoverPath = file.getAbsolutePath();
        ImageLoadHelper.loadRounded(localCoverPath, getContext(), coverImage);
        Logger.log("imageSize", String.format("Size : %s", FileUtils.formatBytesDecimal(file.length())));
    }

    private void fillAlbumData() {
        ImageLoadHelper.loadRounded(album.getCover(), getContext(), coverImage);
        albumNameText.setText(album.getName());
        albumEditText.setText(album.getIntroduce());

    }

    private void showDeleteDialog() {
        // The listener captures dialog so that either button can close it; confirming starts the
        // delete request before closing.
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确认删除专辑吗？删除后不可恢复")
                .setTitleText(getString(R.string.dialog_content_title_hint))
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        deleteAlbum();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Keeps numText in step with edits to the introduction, so numText must hold an integer. Pure
     * inserts subtract the count: "100" with 3 typed characters becomes "97". Any edit that
     * removes characters adds the removed count and subtracts the inserted count.
     */
    class NumberTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = 0;
            // Worked case: with numText at 50, typing 3 characters gives 50-3=47, and replacing 2
            // characters with 5 gives 50+2-5=47.
            if (before == 0) {// 由count来返回字符串的数量
                number = Integer.parseInt(numText.getText().toString()) - count;
            } else {
                number = Integer.parseInt(numText.getText().toString()) + before - count;
            }
            numText.setText("" + number);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 显示标签
     */
    private void showChosenLables(List<ChooseLableBean> selected) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the tags from the previous choice so each result replaces them instead of
        // appending.
        flowLayout.removeAllViews();
        // Builds one rounded tag per label; padding is in pixels and text size in sp, and every
        // tag shares the same wrap-content layout params.
        for (int i = 0; i < selected.size(); i++) {
            RoundTextView roundTextView = new RoundTextView(this);
            roundTextView.getDelegate().setCornerRadius(15);
            roundTextView.getDelegate().setStrokeWidth(1);
            roundTextView.getDelegate().setStrokeColor(getResources().getColor(R.color.Cdddddd));
            roundTextView.setGravity(Gravity.CENTER);
            roundTextView.setTextColor(getResources().getColor(R.color.C999999));
            roundTextView.setText(selected.get(i).getName());
            roundTextView.setPadding(30, 10, 30, 10);
            roundTextView.setTextSize(14);
            // Tapping any tag reopens the chooser with the current picks.
            roundTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChooseLable();

                }
            });
            flowLayout.addView(roundTextView, marginLayoutParams);
        }

    }

    /**
     * 打开选择标签
     */
    private void openChooseLable() {
        Intent intent = new Intent(this, ChooseLableActivity.class);
        Bundle bundle = new Bundle();
        // chosenLables may still be null; the chooser then starts with nothing checked.
        bundle.putSerializable("choose_lable", (Serializable) chosenLables);
        intent.putExtras(bundle);
        startActivityForResult(intent, chooseLableRequestCode);
    }

    /**
     * 打开名称编辑页面
     */
    private void openInputName() {
        Intent intent = new Intent(this, InputAlbumNameActivity.class);
        intent.putExtra(albumNameKey, albumNameText.getText().toString());
        startActivityForResult(intent, albumNameRequestCode);
    }

    private void deleteAlbum() {
        // On success a CollectChangedEvent goes out on EventBus and ActivityStack closes every
        // registered screen, this one included.
        showLoadingDialog();
        // On success an CollectChangedEvent goes to EventBus, and every registered activity is
        // finished, this one included.
        presenter.checkByKey(album.getAlbum_id(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                dismissLoadingDialog();
                CollectChangedEvent event = new CollectChangedEvent(true);
                EventBus.getDefault().post(event);
                ActivityStack.finishAll();
            }

            @Override
            public void onError(int status, String message) {
                dismissLoadingDialog();
            }
        });
    }


    private void uploadToQiniu(String filePath, String uptoken, String key) {
        File file = null;
        // The loading dialog from getUploadToken is open here, so each exit path below dismisses
        // it.
        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null) {
            dismissLoadingDialog();
            return;
        }
        // The progress handler does nothing, so the upload shows no progress beyond the loading
        // dialog.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        QiniuUploader.getInstance().upload(file, key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                dismissLoadingDialog();
                if (info.isOK()) {
                    // Prefers the key echoed in the server's JSON response and falls back to the
                    // key sent with the upload; an empty result counts as a failure.
                    String hashKey = key;
                    if (response != null) {
                        if (response.has("key")) {
                            hashKey = response.optString("key");
                        }
                    }
                    if (TextUtils.isEmpty(hashKey)) {
                        ToastUtils2.showShortText(getContext(),
                                "上传失败，请重新选取图片~");
                        return;
                    } else {
                        // The uploaded key becomes the cover sent by updateAlbum.
                        coverUrl = hashKey;
                        updateAlbum();
                    }

                } else {
                    ToastUtils2.showShortText(getContext(),
                            "上传失败，请重新选取图片~");
                }
            }
        }, uploadOptions);

    }

    private void updateAlbum(){
        // Sends the album id, the shown name, the introduction text and coverUrl, which is either
        // the album's original cover or the freshly uploaded key.
        presenter.submitEmptyResult(album.getAlbum_id(), albumNameText.getText().toString(), albumEditText.getText().toString(), coverUrl, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                dismissLoadingDialog();
                // Success posts a CollectChangedEvent for EventBus subscribers and closes only
                // this screen, unlike deleteAlbum, which closes all screens in ActivityStack.
                CollectChangedEvent event = new CollectChangedEvent(true);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onError(int status, String message) {
                dismissLoadingDialog();
            }
        });
    }

}
