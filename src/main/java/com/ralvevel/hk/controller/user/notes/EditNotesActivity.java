/*
 * Screen for changing the text and privacy of an existing note passed in the "data" extra. It
 * shows the screenshot through ImageLoadHelper, the raw time point and the current text, then
 * saves through createNote when the toolbar button or the back-press dialog asks. On success it
 * stores the new text on the bean, posts a NoteFlagHolder carrying the note on the default
 * EventBus, and closes the page.
 */
package com.ralvevel.hk.controller.user.notes;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import app.event.NoteFlagHolder;
import api.DataCallback;
import org.greenrobot.eventbus.EventBus;

public class EditNotesActivity extends BaseActivity implements View.OnClickListener {

    private ShapeImageView imageView;
    private RoundTextView timeView;
    private RoundTextView statusView;
    private EditText contentEditText;
    private NotesListBean.ListBean.NotesBean notesBean;
    private NotesModelImpl notesModel;

    /**
     * Unlike the create screen, the screenshot is loaded by ImageLoadHelper and point_of_time is
     * shown as the raw string without conversion.
     */
    private void showNotes(NotesListBean.ListBean.NotesBean notesBean) {
        ImageLoadHelper.loadRoundedPlain(notesBean.getScreenshot(), getContext(), imageView);
        timeView.setText(notesBean.getPoint_of_time());
        updatePrivacyView();
        // Empty or null note text leaves the editor untouched.
        if (!TextUtils.isEmpty(notesBean.getNotes())) contentEditText.setText(notesBean.getNotes());
    }

    private void updateNotes() {
        // Sends the note id, its seconds value, video id, trimmed text and privacy as a decimal
        // string; the fourth argument goes blank.
        notesModel.createNote(notesBean.getId(), notesBean.getTitle(),
                notesBean.getSeconds() + "", "", notesBean.getVideo_id(), contentEditText.getText().toString().trim(), notesBean.getIs_private() + "", new DataCallback<EmptyResult>() {
                    @Override
                    public void onSuccess(EmptyResult emptyResult) {
                        dismissLoadingDialog();
                        // Only business code 200 updates the bean and posts the event; any other
                        // code shows the server message and keeps the editor open.
                        if (emptyResult.getBusiness_code() == 200) {
                            ToastUtils2.showCenteredShort(getContext(), emptyResult.getBusiness_message());
                            // The bean is updated before posting, so the event carries the saved
                            // text.
                            notesBean.setNotes(contentEditText.getText().toString().trim());
                            NoteFlagHolder onFlagHolder = new NoteFlagHolder();
                            onFlagHolder.setEnabled(true);
                            onFlagHolder.setNote(notesBean);
                            EventBus.getDefault().post(onFlagHolder);
                            closePage();
                        } else
                            ToastUtils2.showCenteredShort(getContext(), emptyResult.getBusiness_message());

                    }

                    // Network errors close the loading dialog and show the message; the edit stays on screen.
                    @Override
                    public void onError(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils2.showCenteredShort(getContext(), msg);
                    }
                });
    }


    /**
     * is_private == 1 shows private; any other value shows public.
     */
    private void updatePrivacyView() {
        statusView.setText(notesBean.getIs_private() == 1 ? "私密" : "公开");
        Drawable drawable = ContextCompat.getDrawable(this, notesBean.getIs_private() == 1 ? R.drawable.ic_private_2_30 : R.drawable.ic_public_2_30);
        statusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("编辑笔记");
        toolbar.setRightText("保存");
        notesBean = (NotesListBean.ListBean.NotesBean) getIntent().getSerializableExtra("data");
        // A missing note leaves the views empty, notesModel null and the keyboard hidden.
        if (notesBean != null) {
            showNotes(notesBean);
            notesModel = new NotesModelImpl(this);
        } else return;
        focusEditor();
    }

    /**
     * Positive button shows a loading dialog and saves; negative closes the page and drops the
     * edits.
     */
    public void showSaveDialog() {
        AgreementDialog downDialog = new AgreementDialog(this);
        downDialog.setMessage("我的-笔记中可以随时查看").setTitleText("是否将此条笔记保存？").setMessageColor(ContextCompat.getColor(getContext(), R.color.textTitleColor))
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor)).setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("不保存").setPositiveText("保存").setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        showLoadingDialog("正在修改笔记");
                        updateNotes();
                    }
                    @Override
                    public void onCancel() {
                        closePage();
                    }
                }).show();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        statusView.setOnClickListener(this);
        // Toolbar save calls updateNotes directly, without the confirmation dialog or a loading
        // message.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNotes();
            }
        });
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
        // Back prompts only when the trimmed text is non-empty; whitespace-only text exits without
        // asking.
        if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            showSaveDialog();
        } else super.onBackClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mStatus) {
            // Flips between 1 and 0 on the local bean; the server sees the change only when
            // updateNotes runs.
            notesBean.setIs_private(notesBean.getIs_private() == 1 ? 0 : 1);
            updatePrivacyView();
        }
    }

    private void focusEditor() {
        // Runs 50 ms later on the main thread so focus and the keyboard follow the initial setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboardForEditText(EditNotesActivity.this, contentEditText);
                contentEditText.setFocusable(true);
                contentEditText.setFocusableInTouchMode(true);
                contentEditText.requestFocus();
                contentEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
                // Puts the cursor after the text loaded in showNotes, e.g. at index 12 for a
                // 12-character note.
                contentEditText.setSelection(contentEditText.getText().toString().length());
            }
        }, 50);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        // Uses the same layout as CreateNotesActivity.
        setContentWithReadBook(R.layout.activity_notes_edit, true);
    }
}
