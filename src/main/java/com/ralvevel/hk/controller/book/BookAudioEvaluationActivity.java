/*
 * Collects a one-to-five star rating and a written opinion for a book and submits them through
 * ReadBookModelImpl. initPresenters looks up the views, initContent reads the book ids from the
 * Intent and resets the stars, which relies on initPresenters having run first, and onLayoutReady
 * attaches the listeners. Rating changes update the label and score, and the commit label runs
 * commitEvaluation, which validates, posts and closes with RESULT_OK only on business code 200. A
 * global layout listener scrolls the form to the bottom whenever the soft keyboard covers more
 * than a third of the screen.
 */
package com.ralvevel.hk.controller.book;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ReadAudioReplyCommentBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.RatingBar;

import api.DataCallback;

public class BookAudioEvaluationActivity extends BaseActivity implements RatingBar.OnRatingChangeListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextWatcher, View.OnTouchListener {


    private TextView difficultyLabel;
    /**
     * Indexed by whole stars minus one, so 1 star reads index 0 and 5 stars read index 4.
     */
    private static int[] ratingTextIds = new int[]{R.string.evaluation_grade_so_bad, R.string.evaluation_grade_bad, R.string.evaluation_common, R.string.evaluation_good, R.string.evaluation_so_good};
    private LinearLayout rootView;
    private NestedScrollView scrollView;
    private EditText evaluationEditText;
    private TextView commitLabel;
    private String bookId, bookCourseId;
    /**
     * Whole-star score sent to the server; 0 means nothing chosen yet, which commitEvaluation
     * rejects.
     */
    private int score;
    private RatingBar ratingBar;
    private ImageView backButton;
    private LinearLayout roundLayout;
    private DataModelImpl evaluationPresenter;
    private ReadBookModelImpl bookModel;

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_evaluation_book_audio);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setReadBookVisible(false);
        bookModel = new ReadBookModelImpl(this);
        bookId = getIntent().getStringExtra("book_id");
        bookCourseId = getIntent().getStringExtra("book_course_id");
        evaluationPresenter = new DataModelImpl(this);
        // Starting at zero stars forces the user to pick a rating before commitEvaluation will
        // accept the form.
        ratingBar.setStar(0.0f);
        score = 0;
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ratingBar.setOnRatingChangeListener(this);
        roundLayout.setOnTouchListener(this);
        // onGlobalLayout fires on every layout pass of this tree, including those caused by the
        // keyboard opening or closing.
        evaluationEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        evaluationEditText.addTextChangedListener(this);
        commitLabel.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        ratingBar = (RatingBar) findViewById(R.id.mEvaluateStar);
        difficultyLabel = (TextView) findViewById(R.id.mEvaluteDifficultyLable);
        roundLayout = (LinearLayout) findViewById(R.id.mEvaluateRoundLiner);
        evaluationEditText = (EditText) findViewById(R.id.mEvaluateEditText);
        commitLabel = (TextView) findViewById(R.id.mEvaluateCommitlable);
        scrollView = (NestedScrollView) findViewById(R.id.mEvaluateScrollView);
        backButton = (ImageView) findViewById(R.id.mBack);
        rootView = (LinearLayout) findViewById(R.id.rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mEvaluateCommitlable:
                commitEvaluation();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Compares the visible window bottom with the full root height: with a root of 1920 and a
        // visible bottom of 1100, the hidden 820 exceeds 640, so the keyboard counts as open.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        boolean open = screenHeight - r.bottom > screenHeight / 3;
        if (open) {
            //软键盘展示了
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int rootViewHeight = rootView.getHeight();
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    roundLayout.setFocusable(false);
                    evaluationEditText.setFocusable(true);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press on the rounded area makes the edit text focusable again; returning false lets
        // the touch continue to normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            evaluationEditText.setFocusable(true);
            evaluationEditText.setFocusableInTouchMode(true);
        }
        return false;
    }

    @Override
    public void onRatingChanged(float mark) {
        difficultyLabel.setText(ratingToText(mark));
        // The cast drops fractions, so 3.5 stars becomes a score of 3, matching the whole-star
        // label index.
        score = (int) (mark);
    }

    private String ratingToText(float a) {
        // For 3 stars this reads index 2, the evaluation_common string.
        return getString(ratingTextIds[((int) a) - 1]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void commitEvaluation() {
        String text = evaluationEditText.getText().toString();
        // Only scores 1 to 5 may be sent; a toast explains and nothing is posted.
        if (score < 1 || score > 5) {
            ToastUtils2.showShortText(this, "还没有完成评价哦~");
            return;
        }
        // At least five characters are required, so four characters are rejected before any
        // request.
        if (text.length() < 5) {
            ToastUtils2.showShortText(this, "您的看法不足5个字，请多写点哦~");
            return;
        }
        showLoadingDialog("正在提交......");
        // The score travels as a string, e.g. 4 becomes "4"; the dialog shown above is dismissed
        // in both callbacks.
        bookModel.getReadAudioReplies(bookId, null, null, score + "", text, new DataCallback<ReadAudioReplyCommentBean>() {
            @Override
            public void onSuccess(ReadAudioReplyCommentBean data) {
                dismissLoadingDialog();
                // The server message is shown for every response, but only business code 200
                // closes the screen; other codes keep the text so the user can edit and resend.
                ToastUtils2.showShortText(getContext(), data.getBusiness_message());
                if (data.getBusiness_code() == 200) {
                    SlsLogHelper.logBookStatistics(getContext(), bookId, bookCourseId, "7");
                    // RESULT_OK tells the caller a review was posted.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), msg);
            }
        });

    }
}
