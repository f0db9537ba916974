/*
 * Binds the entries of one learning-path chapter into rows of a download list, and turns a tap on
 * a row's status area into either a selection toggle or a playback launch. At bind time each row
 * looks up the downloaded-video record for the current user and the download entity behind it. The
 * status area is shown only when that download has finished. The static manageMode flag of
 * DownloadLearningPathActivity decides whether checkboxes show, and the click handler reads that
 * checkbox visibility back to pick its branch. Playback goes through startPlay or
 * startPlayWithChapter, depending on whether a chapter id was supplied.
 */
package com.ralvevel.hk.adapter.download.learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.colorutil.NightResourceMapper;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.HashMap;
import java.util.List;

public class DownloadLearningPathAdapter3 extends BaseAdapter<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean, DownloadLearningPathAdapter3.DownloadItemViewHolder> {

    /**
     * Optional callback told after a row's checked flag flips; while it is null, toggles still
     * happen but nobody is told.
     */
    private OnItemCheckedListener checkedListener;
    /**
     * Chapter id sent to the player as statistics; when it is null or empty, taps go through
     * startPlay instead.
     */
    private String chapterId;
    /**
     * Store of downloaded-video records, queried on every bind and updated when a row is marked as
     * studied.
     */
    private final VideoDownloadDao downloadDao;

    public DownloadLearningPathAdapter3(Context context, List<RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean> data, String chapterId) {
        super(context, data);
        this.chapterId = chapterId;
        downloadDao = VideoDownloadDao.getInstance(this.context);
    }

    /**
     * Builds a BaseVideoBean with id, type, title, origin 1 and a statistics map holding
     * chapter_id, then opens DetailPlayActivity with it as the serialized "bean" extra; unlike
     * startPlay it passes no cover URL.
     */
    private void startPlayWithChapter(RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean data) {
        Intent it = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(data.getVideo_id());
        baseVideoBean.setVideo_type(data.getVideo_type());
        baseVideoBean.setVideo_titel(data.getVideo_title());
        baseVideoBean.setFrom(1);
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("chapter_id", chapterId);
        baseVideoBean.setStatistics(new BaseVideoBean.Statistics(objectObjectHashMap));
        bundle.putSerializable("bean", baseVideoBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    /**
     * Opens DetailPlayActivity with a BaseVideoBean carrying id, title, type, origin 1 and the
     * item's cover URL as the large cover, with no chapter statistics.
     */
    private void startPlay(RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean data) {
        Intent it = new Intent(context, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(data.getVideo_id());
        baseVideoBean.setVideo_titel(data.getVideo_title());
        baseVideoBean.setVideo_type(data.getVideo_type());
        baseVideoBean.setImg_cover_url_big(data.getImg_cover_url()); //封面传递
        baseVideoBean.setFrom(1);
        if ("4".equals(data.getVideo_type())) {
            baseVideoBean.setVideo_type("4");
        } else {
            baseVideoBean.setVideo_type(data.getVideo_type());
        }
        bundle.putSerializable("bean", baseVideoBean);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    protected void onBindItem(DownloadItemViewHolder viewHolder, int i) {
        final RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean dataBean = data.get(i);
        String videoTitel = dataBean.getVideo_title();
        // A null title is shown as empty text, and the rest of the row is still bound.
        if (videoTitel == null) videoTitel = "";
        // A title starting with 练习 loses those two characters, so "练习基础" is shown as "基础".
        if (videoTitel.startsWith("练习")) {
            videoTitel = videoTitel.substring(2, videoTitel.length());
        }
        viewHolder.titleView.setText(videoTitel);
        viewHolder.exerciseImage.setVisibility(View.VISIBLE);
        // The checked state comes from the data item, so a toggle survives rebinding and row
        // recycling.
        viewHolder.checkBox.setChecked(data.get(i).isChecked());
        VideoListBean.ListBean listBean = downloadDao.queryVideo("download", data.get(i).getVideo_id(), data.get(i).getVideo_type());
        VideoListBean.ListBean localVideo = listBean;
        // A record saved under a different user id is treated as if nothing were downloaded, so
        // one user's local copy never shows up for another.
        if (listBean != null && !MyApplication.getInstance().getUserId().equals(listBean.getUserid())) {
            localVideo = null;
        }
        if (localVideo != null) {
            DownloadEntityDao entityDao = DownloadEntityDao.getInstance(context);
            DownloadEntity videoDownloadEntity = entityDao.queryEntity(localVideo.getVideo_id(), data.get(i).getVideo_type());
            // The status area is shown only when a download entity exists and its state is done; a
            // missing or unfinished download hides it.
            viewHolder.statusLayout.setVisibility((videoDownloadEntity == null || videoDownloadEntity.state != DownloadEntity.State.done) ? View.GONE : View.VISIBLE);
            // The studied label stays visible until the record's is_local_study is "1".
            viewHolder.alreadyStudyLabel.setVisibility("1".equals(localVideo.getIs_local_study()) ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.statusLayout.setVisibility(View.GONE);
        }
        viewHolder.exerciseImage.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_practice_v2_10));
        // A manageMode of 1 shows the checkbox and any other value hides it; the click handler
        // below reads this visibility to choose between toggling and playing.
        viewHolder.checkBox.setVisibility(DownloadLearningPathActivity.manageMode == 1 ? View.VISIBLE : View.GONE);
        // Direct touches on the box are turned off, so its state changes only through the
        // status-area handler and the bound data.
        viewHolder.checkBox.setClickable(false);
        viewHolder.statusLayout.setOnClickListener(null);
        // Effectively final copy of the current user's record, so the anonymous listener can mark
        // it studied; it is null when no matching download exists.
        final VideoListBean.ListBean entity = localVideo;
        viewHolder.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible checkbox means manage mode: the item's flag is flipped, all rows are
                // redrawn so the box shows the new state, and the listener is notified if one is
                // set.
                if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
                    data.get(i).setChecked(!data.get(i).isChecked());
                    notifyDataSetChanged();
                    if (checkedListener == null) return;
                    checkedListener.onCheckChanged();
                } else {
                    // Hides the label at once and saves is_local_study "1", so the next bind keeps
                    // it hidden.
                    viewHolder.alreadyStudyLabel.setVisibility(View.GONE);
                    if (entity != null) {
                        entity.setIs_local_study("1");
                        downloadDao.updateVideo("download", entity);
                    }
                    RouteBatchDownloadBean.DirListBean.ChildrenBeanX.ChildrenBean currentBean = data.get(i);
                    // TextUtils.isEmpty treats both null and "" as no chapter, which picks the
                    // path without statistics.
                    if (TextUtils.isEmpty(chapterId))  startPlay(currentBean);
                    else startPlayWithChapter(currentBean);
                }
            }
        });
    }

    @Override
    public DownloadItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.download_common_and_pgc_item, parent, false);
        return new DownloadItemViewHolder(v);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class DownloadItemViewHolder extends BaseHolder {
        private TextView titleView;
        private CheckBox checkBox;
        private LinearLayout statusLayout;
        private RoundTextView alreadyStudyLabel;
        private RoundTextView exerciseLabel;
        private ImageView exerciseImage;

        public DownloadItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.mTextView);
            checkBox = view.findViewById(R.id.mChechBox);
            statusLayout = view.findViewById(R.id.mLin);
            alreadyStudyLabel = view.findViewById(R.id.mIsAlreadyStudy);
            exerciseLabel = view.findViewById(R.id.mIsExercise);
            exerciseImage = view.findViewById(R.id.mExerImg);
        }
    }

    /**
     * Fired after a row's checked flag changes; it carries no arguments, so the host reads the
     * flags from the data list itself.
     */
    public interface OnItemCheckedListener {
        void onCheckChanged();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        checkedListener = listener;
    }
}
