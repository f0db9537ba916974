/*
 * Shows audiobook entries as rows and opens the audio reader for a tapped row. Each row binds the
 * cover, the title, an optional short introduction, the duration, the listener count and two
 * flag-driven badges from a BookBean. A tap reports one of two analytics event codes chosen by
 * DateUtils.isEarlyMorning and logs a book statistics record of type "2". It then starts
 * ReadBookAudioActivity with the book id and course id as extras. Callers fill the public items
 * list and notify the adapter.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBean;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeHKReadBookAdapter extends RecyclerView.Adapter<HomeHKReadBookAdapter.ReadBookViewHolder> {
    private Context context;
    /**
     * Backing list that callers edit in place, through the public field or through getItems.
     */
    public List<BookBean> items = new ArrayList<BookBean>();
    private final LayoutInflater inflater;

    public HomeHKReadBookAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ReadBookViewHolder holder, int position) {
        final BookBean book = items.get(position);

        ImageLoadHelper.loadRoundedDefault(book.getCover(), context, holder.coverImage);
        holder.titleView.setText(book.getTitle());
        // INVISIBLE rather than GONE keeps the introduction's space when it is null or empty, so
        // every row keeps the same height.
        holder.introductionView.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.INVISIBLE : View.VISIBLE);
        holder.introductionView.setText(book.getShort_introduce());
        // The duration and the listener count are joined to their labels; for example,
        // listen_number 120 shows as "120人已学".
        holder.durationView.setText("时长 " + book.getTime());
        holder.alreadyStudiedView.setText(book.getListen_number() + "人已学");
        // 打标 0：不标 1：标
        holder.recommendLabel.setVisibility(book.getIs_recommend() == 1 ? View.VISIBLE : View.GONE);
        // 打标 0：不标 1：标
        holder.roundTextView.setVisibility(book.getIs_free() == 1 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event code depends on the time of the tap, not the time of binding.
                UmengEventReporter.reportEvent(context, DateUtils.isEarlyMorning() ? "C0228001" : "C0222001");
                // Passes null for the first two arguments and "2" as the type, before the reader
                // screen is started.
                SlsLogHelper.logBookStatistics(context, null, null, "2");
                Intent it = new Intent(context, ReadBookAudioActivity.class);
                it.putExtra("book_id", book.getBook_id());
                it.putExtra("course_id", book.getCourse_id());
                context.startActivity(it);
            }
        });

    }

    @Override
    public ReadBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.home_read_book_class_fragment_item, parent, false);
        return new ReadBookViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<BookBean> getItems() {
        return items;
    }

    /**
     * Holds the row's views, found once when the layout is inflated and reused on every bind.
     */
    static class ReadBookViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView durationView;
        private TextView alreadyStudiedView;
        private ImageView recommendLabel;
        private RoundTextView roundTextView;
        private TextView introductionView;

        public ReadBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.mHkImageView);
            titleView = (TextView) itemView.findViewById(R.id.mTitle);
            durationView = (TextView) itemView.findViewById(R.id.mDuration);
            alreadyStudiedView = (TextView) itemView.findViewById(R.id.mAlreadyStudyed);
            recommendLabel = (ImageView) itemView.findViewById(R.id.mRecommentLable);
            roundTextView = (RoundTextView) itemView.findViewById(R.id.mRoundView);
            introductionView = (TextView) itemView.findViewById(R.id.mIntroduction);
        }
    }
}
