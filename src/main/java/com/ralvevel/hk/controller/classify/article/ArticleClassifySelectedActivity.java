/*
 * Shows article tags passed in under "tag" as a four-column grid and returns the index of the
 * chosen one. selectedIndex tracks the checked tag, so a tap can move the check from it to the new
 * tag. finishWithResult then reports the first checked index under "select_position". The close
 * icon and toolbar navigation both go through onBackPressedSupport to that same result path, which
 * also rotates the close icon. Enter and exit use two-second explode transitions, and login is
 * required.
 */
package com.ralvevel.hk.controller.classify.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightThemeColors;

import java.util.List;

public class ArticleClassifySelectedActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView tagRecyclerView;
    private ImageView closeIcon;
    private List<ArticleListBean.TagsBean> tags;
    /**
     * Index of the checked tag, found in initContent. It stays 0 when no tag arrives checked.
     */
    private int selectedIndex = 0;

    private void initTagList() {
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(tagRecyclerView)
                .setLayoutManager(new GridLayoutManager(getContext(), 4))
                .setItemLayoutId(R.layout.item_article_classify_select)
                .setItemDecoration(new DividerGridItemDecoration(getContext(), NightThemeColors.getBackgroundColor(), 19))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        ArticleListBean.TagsBean bean = (ArticleListBean.TagsBean) item;
                        // Binding is handed to bindTagItem, which captures the holder's view and
                        // this position for the click handler.
                        bindTagItem(holder, bean, position);
                    }
                }).build().setData(tags, true);
    }

    private void bindTagItem(ViewHolder holder, ArticleListBean.TagsBean item, int position) {
        TextView tagView = holder.getView(R.id.mClassifyTypeTextView);
        tagView.setText(item.getName());

        // The style is applied on every bind, so a recycled view never keeps another tag's checked
        // look.
        updateTagStyle(tagView, item.isChecked());

        tagView.setOnClickListener(v -> {
            // Tapping the tag that is already checked does nothing, and the screen stays open.
            if (!tags.get(position).isChecked()) {
                updateTagStyle(tagView, true);
                tags.get(position).setChecked(true);
                // Clears the previous check. With tags A, B, C and B checked (selectedIndex 1),
                // tapping C leaves only C checked and selectedIndex at 2. If no tag was checked on
                // entry, this clears tag 0, which was already unchecked.
                tags.get(selectedIndex).setChecked(false);
                selectedIndex = position;
                // Refreshes all items so the old tag loses its checked style before the screen
                // closes.
                tagRecyclerView.getAdapter().notifyDataSetChanged();

                finishWithResult();
            }
        });
    }

    /**
     * Every way out goes through here: a tag tap, the close icon, toolbar navigation and onBackPressedSupport.
     * So the caller always gets RESULT_OK with a position.
     */
    private void finishWithResult() {
        rotateIcon(closeIcon);

        Intent intent = new Intent();
        // Defaults to 0 when no tag is checked; otherwise the first checked index is sent, so with
        // B checked in A, B, C the result is 1.
        int selectedPosition = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()) {
                selectedPosition = i;
                break;
            }
        }
        intent.putExtra("select_position", selectedPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateTagStyle(TextView view, boolean isChecked) {
        if (isChecked) {
            view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.filtrate_item_shap_selector, null));
            view.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));
        } else {
            view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.filtrate_item_shap_noselector, null));
            view.setTextColor(ResourcesCompat.getColor(getResources(), R.color.textContentColor, null));
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("全部分类");
        tags = (List<ArticleListBean.TagsBean>) getIntent().getSerializableExtra("tag");

        // Finds the first checked tag so a later tap knows which flag to clear; any later checked
        // tags are ignored.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()) {
                selectedIndex = i;
                break;
            }
        }

        initTagList();
    }

    public void rotateIcon(ImageView rotateIcon) {
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_rotate_anim_1);
        // All three callbacks are empty, so the animation triggers nothing when it starts, repeats
        // or ends.
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotateIcon.startAnimation(rotateAnim);
        // Fill-after keeps the icon at the animation's end rotation instead of snapping back.
        rotateAnim.setFillAfter(true);

    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        closeIcon.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });
    }

    @Override
    protected void initPresenters() {
        tagRecyclerView = findViewById(R.id.mRecyclerView);
        closeIcon = findViewById(R.id.mCloseIcon);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * The Explode transitions set below are API 21 classes, and the annotation marks that
     * requirement. Both enter and exit run for 2000 ms.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_article_class_selected, true);

        getWindow().setEnterTransition(new Explode().setDuration(2000));
        getWindow().setExitTransition(new Explode().setDuration(2000));
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this listener in the shown code. The id
        // check keeps any other view from reaching the result path.
        if (v.getId() == R.id.mCloseIcon) {
            onBackPressedSupport();

        }
    }

    @Override
    public void onBackPressedSupport() {
        finishWithResult();
    }
}
