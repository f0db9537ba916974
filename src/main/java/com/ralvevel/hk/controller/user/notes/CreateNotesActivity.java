/*
 * Screen that turns a screenshot and a time point into a saved note. It reads a note bean from the
 * "data" extra, shows the local screenshot file, the time point and the privacy state, and lets
 * the user type text. Saving, from the toolbar or from the back-press dialog, runs a chain:
 * fetchUploadToken gets an upload token, uploadScreenshot writes the bitmap to a file and uploads
 * it under the token's save key, and saveNotes sends the note with the returned key. Every failure
 * step in that chain dismisses the loading dialog shown before it starts.
 */
package com.ralvevel.hk.controller.user.notes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GenerateTokenBean;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.QiniuUploader;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

import api.DataCallback;
import format.TimeFormatUtil;

public class CreateNotesActivity extends BaseActivity implements View.OnClickListener {

    private ShapeImageView imageView;
    private RoundTextView timeView;
    private RoundTextView statusView;
    private EditText contentEditText;
    /**
     * Decoded from the path in the note bean; null when decoding fails, which uploadScreenshot
     * treats as a save failure.
     */
    private Bitmap screenshot;
    private NotesModelImpl notesModel;
    /**
     * Note read from the intent extra; its privacy flag is toggled in place and read again when
     * saving.
     */
    private NotesListBean.ListBean.NotesBean notesBean;

    /**
     * Expects the views bound in initPresenters. point_of_time is a whole-seconds string
     * multiplied by 1000 before formatting, so "75" is passed as 75000; a non-numeric value makes
     * Long.parseLong throw.
     */
    private void showScreenshot(NotesListBean.ListBean.NotesBean notesBean) {
        screenshot = BitmapFactory.decodeFile(notesBean.getScreenshot());
        imageView.setImageBitmap(screenshot);
        timeView.setText(TimeFormatUtil.formatTime("%02d:%02d:%02d", Long.parseLong(notesBean.getPoint_of_time()) * 1000));
        updateStatusView();
    }

    private void updateStatusView() {
        // Only is_private == 1 shows the private label and icon; any other value shows public.
        statusView.setText(notesBean.getIs_private()==1 ?"私密":"公开");
        Drawable drawable = ContextCompat.getDrawable(this, notesBean.getIs_private()==1 ? R.drawable.ic_private_2_30:R.drawable.ic_public_2_30);
        statusView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    private void uploadScreenshot(GenerateTokenBean tokenBean) {
        // Stops the chain when the screenshot could not be decoded, so no upload is attempted
        // without an image.
        if (screenshot == null) {
            dismissLoadingDialog();
            ToastUtils2.showShortText(getContext(), "保存失败，请稍后重试");
            return;
        }
        File file = BitmapUtils.saveBitmapToFile(screenshot);
        // Progress callbacks are accepted but ignored; only completion matters here.
        UploadOptions options = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);
        QiniuUploader.getInstance().upload(file, tokenBean.getSaveKey(), tokenBean.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The key from a successful upload becomes the screenshot reference sent by
                // saveNotes; on failure the chain stops here.
                if (info.isOK()) saveNotes(key);
                else {
                    dismissLoadingDialog();
                    ToastUtils2.showShortText(getContext(), "保存失败，请稍后重试");
                }
            }
        }, options);
    }

    private void saveNotes(String key) {
        // Content is trimmed and privacy is sent as its decimal string; the empty-string arguments
        // go blank.
        notesModel.updateNote("", notesBean.getPoint_of_time(), key, notesBean.getVideo_id(), notesBean.getTitle(),
                contentEditText.getText().toString().trim(), notesBean.getIs_private() + "", "", new DataCallback<EmptyResult>() {
                    @Override
                    public void onSuccess(EmptyResult emptyResult) {
                        dismissLoadingDialog();
                        // Business code 200 means saved: RESULT_OK is set for the caller and the
                        // page closes; other codes show the server message and keep the editor
                        // open.
                        if (emptyResult.getBusiness_code() == 200) {
                            ToastUtils2.showShortText(getContext(), "已保存，可在我的tab-我的笔记中查看");
                            setResult(RESULT_OK);
                            closePage();
                        } else ToastUtils2.showCenteredShort(getContext(), emptyResult.getBusiness_message());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // No message is shown on network errors; the user stays on the page and
                        // can retry.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("编辑笔记");
        toolbar.setRightText("保存");
        notesBean = (NotesListBean.ListBean.NotesBean) getIntent().getSerializableExtra("data");
        // With no note extra nothing is shown, notesModel stays null and the keyboard is not
        // raised.
        if (notesBean != null) {
            showScreenshot(notesBean);
            notesModel = new NotesModelImpl(this);
        } else return;
        focusEditor();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        statusView.setOnClickListener(this);
        // Toolbar save skips the confirmation dialog and starts the upload chain directly.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在添加笔记");
                fetchUploadToken();
            }
        });
    }


    /**
     * Positive button shows a loading dialog and runs the same upload chain as the toolbar save;
     * negative closes the page without saving.
     */
    public void showSaveDialog() {
        AgreementDialog downDialog = new AgreementDialog(this);
        downDialog.setMessage("我的-笔记中可以随时查看").setTitleText("是否将此条笔记保存？").setMessageColor(ContextCompat.getColor(getContext(), R.color.textTitleColor))
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor)).setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("不保存").setPositiveText("保存").setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        showLoadingDialog("正在添加笔记");
                        fetchUploadToken();
                    }
                    @Override
                    public void onCancel() {
                        closePage();
                    }
                }).show();
    }

    @Override
    protected void initPresenters() {
        imageView = (ShapeImageView) findTypedView(R.id.mImageView);
        timeView = (RoundTextView) findTypedView(R.id.mTime);
        statusView = (RoundTextView) findTypedView(R.id.mStatus);
        contentEditText = (EditText) findTypedView(R.id.mEditText);
    }


    @Override
    public void onBackClick() {
        // Whitespace-only text counts as empty, so back exits without asking.
        if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            showSaveDialog();
        } else super.onBackClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mStatus) {
            // Toggles between 1 and 0 locally; nothing is sent until the note is saved.
            notesBean.setIs_private(notesBean.getIs_private() == 1 ? 0 : 1);
            updateStatusView();
        }
    }

    private void focusEditor() {
        // Delayed 50 ms on the main thread so focus and the soft keyboard are requested after the
        // screen has been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboardForEditText(CreateNotesActivity.this, contentEditText);
                contentEditText.setFocusable(true);
                contentEditText.setFocusableInTouchMode(true);
                contentEditText.requestFocus();
                contentEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
            }
        }, 50);
    }

    private void fetchUploadToken() {
        notesModel.getGenerateToken(new DataCallback<GenerateTokenBean>() {
            @Override
            public void onSuccess(GenerateTokenBean generateTokenBean) {
                uploadScreenshot(generateTokenBean);
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        // Shares its layout with EditNotesActivity.
        setContentWithReadBook(R.layout.activity_notes_edit, true);
    }
}
