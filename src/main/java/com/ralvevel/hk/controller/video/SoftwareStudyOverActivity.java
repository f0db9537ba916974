/*
 * Shows a course completion screen built from the StudySoftWareOverBean passed in the launching
 * intent: the underlined username, the date and a centred congratulation message. initContent
 * reads views that initPresenters binds, so that method has to run first, and onLayoutReady wires
 * the two buttons. Confirming replaces the first panel with a two-column grid of the bean's
 * recommended videos. Tapping a video reports an event, opens DetailPlayActivity with that video's
 * id and closes this screen, while the close area simply finishes it.
 */
package com.ralvevel.hk.controller.video;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.StudySoftWareOverBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SoftwareStudyOverActivity extends BaseActivity {
    private TextView textInfoView;
    private TextView nameTextView;
    private TextView sureButton;
    private RecyclerView recyclerView;
    private LinearLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout closeLayout;
    private TextView dateTextView;
    /**
     * Set once from the intent in initContent and read again whenever the recommendation grid is
     * built.
     */
    private StudySoftWareOverBean studyOverBean;

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_software_study_over);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The extra key is studysoftwareoverbean; showOverInfo reads it straight away, so the
        // launching intent has to supply it.
        studyOverBean = (StudySoftWareOverBean) getIntent().getSerializableExtra("studysoftwareoverbean");
        showOverInfo(studyOverBean);
    }

    @Override
    protected void initPresenters() {
        textInfoView = (TextView) findTypedView(R.id.textinfo);
        nameTextView = (TextView) findTypedView(R.id.nameText);
        sureButton = (TextView) findTypedView(R.id.btSure);
        recyclerView = (RecyclerView) findTypedView(R.id.rvStudySoftware);
        firstLayout = (LinearLayout) findTypedView(R.id.reLayoutOne);
        secondLayout = (RelativeLayout) findTypedView(R.id.reLayoutTwo);
        closeLayout = (RelativeLayout) findTypedView(R.id.coloseLayout);
        dateTextView = (TextView) findTypedView(R.id.dateText);
    }

    @Override
    protected void onLayoutReady() {
        // Confirm swaps the first panel for the second and builds the recommendation grid again on
        // every tap.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                setupRecommendList();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*设置推荐数据*/
    private void setupRecommendList() {
        // Two-column grid with a spacing decoration of 14; each item shows a rounded cover image
        // and the title, both filled in by the convert_commend converter.
        new SuperWrapperBuilder(this)
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_software_study_layout)
                .setLayoutManager(new GridLayoutManager(this, 2))
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.translate, 14))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object item, int position) {
                        // Items are cast to VideoBean, so the list from getVideo_list must contain
                        // only those.
                        final VideoBean video = (VideoBean) item;
                        ImageView mVideoImg = (ImageView) holder.getView(R.id.mVideoImage);
                        ImageLoadHelper.loadRounded(video.getImg_cover_url(), getContext(), mVideoImg);
                        holder.setText(R.id.mVideoLable, video.getVideo_titel());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is reported with event id C0707001 before navigation
                                // starts.
                                UmengEventReporter.reportEvent(SoftwareStudyOverActivity.this, "C0707001");
                                openVideoDetail(video);
                            }
                        });
                    }
                })
                .build().setData(studyOverBean.getVideo_list(), true);
    }

    private void showOverInfo(StudySoftWareOverBean overBean) {
        nameTextView.setText(overBean.getUsername());
        // Underline is added to the paint's existing flags.
        nameTextView.getPaint().setFlags(nameTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dateTextView.setText(overBean.getDate());
        // Builds one centred paragraph. Only the software name and username vary, and the
        // completion share is always the literal 100%.
        SpanTextBuilder.create("")
                .init()
                .align(Layout.Alignment.ALIGN_CENTER)
                .append("经过不懈的努力" + "\n")
                .append("你出色的完成了")
                .append(overBean.getSoftware_name() + "\n")
                .foregroundColor(getResources().getColor(R.color.labelHintColor))
                .append(overBean.getUsername() + "\n")
                .append("完成率超过")
                .append("100%")
                .foregroundColor(getResources().getColor(R.color.labelHintColor))
                .append("的同学，名列前茅！")
                .into(textInfoView);
    }

    /*打开视频详情*/
    private void openVideoDetail(VideoBean video) {
        Intent intent = new Intent(this, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        // Only the video id carries over, in a fresh BaseVideoBean stored under the bean key.
        BaseVideoBean item = new BaseVideoBean();
        item.setVideo_id(video.getVideo_id());
        bundle.putSerializable("bean", item);
        intent.putExtras(bundle);
        startActivity(intent);
        // This screen finishes after starting the player, so pressing back does not return here.
        finish();
    }
}
