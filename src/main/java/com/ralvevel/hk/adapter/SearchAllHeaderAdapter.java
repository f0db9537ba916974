/*
 * Shows up to three teacher cards from a search result: avatar, name, follower count, tutorial
 * count, and a follow button whose style reflects is_follow. Follow taps and card taps go to
 * OnHeaderActionListener with the row position. The adapter changes no data itself, so the caller
 * handles the follow change and any navigation. bindVideoList can fill a nested horizontal list
 * with VideoBean items through SuperWrapperBuilder; a tap there reports both the teacher and the
 * video position.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.SearchCourseBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAllHeaderAdapter extends RecyclerView.Adapter {


    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list, held by reference. It must be non-null because getItemCount reads its
     * size.
     */
    private List<SearchCourseBean.TeacherListBean> teachers;
    private OnHeaderActionListener listener;


    public SearchAllHeaderAdapter(Context context, List<SearchCourseBean.TeacherListBean> list){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.teachers = list;
    }


    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacherHeader((HeaderViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        // Caps the rows at three. For example, 5 teachers give 3 rows, 2 give 2, and an empty list
        // gives 0.
        return teachers.size() <= 3 ? teachers.size() : 3;
    }




    /*
    * 设置监听
    * */
    public void setListener(OnHeaderActionListener listener){
        // Null is accepted, because each click handler checks for null before using it.
        this.listener = listener;
    }





    /*
      * 创建 ViewHolder
      * */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_search_header_layout, parent, false));
    }


    /*
     * 绑定数据
     * */
    public void bindTeacherHeader(final HeaderViewHolder holder, final int position) {

        // position is below both 3 and teachers.size() because of the cap in getItemCount.
        final SearchCourseBean.TeacherListBean bean = teachers.get(position);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_poto);
        // Loading into a ViewTarget on the recycled avatar view clears any request Glide still
        // holds for that view. The drawable is applied by hand in onResourceReady.
        Glide.with(context)//获得Glide对象的调用方法
                .load(bean.getAvator())//加载地址  网络 本地 路径
                .apply(options)
                .into(new ViewTarget<CircleImageView, Drawable>(holder.avatarView) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.avatarView.setImageDrawable(resource);
                    }
                });

        holder.nameView.setText(bean.getName());
        // Each label is a fixed text prefix joined to the bean's numeric value.
        holder.fansText.setText("粉丝：" + bean.getFollow());
        holder.videoCountText.setText("教程：" + bean.getCurriculum_num());

        // 1=已关注
        if(bean.getIs_follow()==1){
            // Both branches set text, colour and background, since a recycled card keeps whatever
            // its last bind left. Any value other than 1 gets the unfollowed style.
            holder.followButton.setText("已关注");
            holder.followButton.setTextColor(context.getResources().getColor(R.color.textContentColor));
            holder.followButton.setBackgroundResource(R.drawable.shape_solidgray_border_40dp);
        } else {
            holder.followButton.setText("关注");
            holder.followButton.setTextColor(context.getResources().getColor(R.color.textTitleColor));
            holder.followButton.setBackgroundResource(R.drawable.shape_solid_white_stroke_black_border_40dp);
        }

        // Logs a fixed event ID through UmengEventReporter, then calls onFollowClick. The button
        // changes only after the caller updates is_follow and the row is bound again.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(context, "C1402002");
                if (listener != null) {
                    listener.onFollowClick(position);
                }
            }
        });

        // Passes only the position, so the caller looks the teacher up in its own list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTeacherClick(position);
                }
            }
        });
    }




    /**
     * Builds a new wrapper on each call. It uses a horizontal layout manager and the
     * adapter_my_follow_content_item layout, registers the converter under the "convert_commend"
     * key, and hands videoList over through setData.
     */
    private void bindVideoList(List<VideoBean> videoList, RecyclerView recyclerView, final int teacherPosition) {
        new SuperWrapperBuilder(context)
                .setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false))
                .setLayoutId(R.layout.adapter_my_follow_content_item)
                .addConvert("convert_commend", new ItemConverter(){
                    @Override
                    public void convert(final ViewHolder holder, Object item, final int position) {
                        // Every item is cast to VideoBean, so videoList must hold only VideoBean
                        // objects.
                        VideoBean bean = (VideoBean) item;
                        ImageLoadHelper.loadImage(bean.getImg_cover_url(),context,R.drawable.empty_img, (ImageView) holder.getView(R.id.image));
                        holder.setText(R.id.name, bean.getVideo_title());

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // teacherPosition is the card index captured by this method,
                                    // and position is the video's index in the nested list. The
                                    // image view is passed along with both.
                                    listener.onVideoClick(teacherPosition, position, (ImageView) holder.getView(R.id.image));
                                }
                            }
                        });
                    }
                })
                .build()
                .setData(videoList, true);
    }





    /**
     * Looks up the card's child views once per inflated card, including the nested videoRecycler
     * list.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView fansText;
        private TextView videoCountText;
        private TextView followButton;
        private RecyclerView videoRecycler;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.mCircleImageView);
            nameView = itemView.findViewById(R.id.name);
            fansText = itemView.findViewById(R.id.fans);
            videoCountText = itemView.findViewById(R.id.videoNum);
            followButton = itemView.findViewById(R.id.follow_bt);
            videoRecycler = itemView.findViewById(R.id.recyclerview);
        }
    }



    /*
    * 监听事件
    * */
    public interface OnHeaderActionListener{
        /**
         * The parameters named action carry the row position, which is what bindTeacherHeader
         * passes.
         */
        void onTeacherClick(int action);
        void onFollowClick(int action);
        void onVideoClick(int teacherPosition, int videoPosition,ImageView imageView);
    }

}
