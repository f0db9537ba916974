/*
 * Shows one audio list, filtered by an integer passed through newInstance, with pull-to-refresh,
 * load-more and a loading, empty and error overlay. newInstance stores the integer under "data",
 * onCreate copies it into type, and lazyLoad builds the model and asks for page 1. onPull and
 * onRetry change the shared page counter and call loadList. The callback in loadList then rewrites
 * dataList, the footer state and the overlay, and AudioItemHolder binds each dataList entry to a
 * row.
 */
package com.ralvevel.hk.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AudioListBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.AudioModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class AudioListFragment extends BaseListFragment<AudioListBean.ListBean> implements LoadingView.RetryListener {
    /**
     * Created in lazyLoad, and onPull and onRetry call loadList through it, so they rely on
     * lazyLoad having run first.
     */
    private AudioModelImpl audioModel;
    /**
     * One-based number of the page last asked for, shared between the pull handlers and the
     * callback that reads it after the response arrives.
     */
    private int page = 1;
    /**
     * Sent as the order argument of getAudioList, and 0 when the fragment has no arguments.
     */
    private int type;
    private LoadingView loadingView;

    public static AudioListFragment newInstance(int data) {
        AudioListFragment fragment = new AudioListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Mode 0 starts over at page 1, and any other mode asks for the next page, e.g. 2 becomes
        // 3; the increment comes before the request, so onError undoes it.
        page = mode == 0 ? 1 : page + 1;
        loadList(mode, 0, type);
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadList(0, 0, type);
    }

    @Override
    protected void lazyLoad() {
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        audioModel = new AudioModelImpl((ErrorHandler) getActivity());
        pullRecyclerView.setEnablePullToEnd(true);
        loadList(0, 0, type);
    }

    @Override
    protected void setupViews(View inflate) {
        super.setupViews(inflate);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) type = getArguments().getInt("data", 0);
    }

    private void loadList(final int mode, int classify, int order) {
        // The numbers go over as strings built by concatenation; every call in this class passes 0
        // as classify and type as order.
        audioModel.getAudioList("" + classify, "" + order, page + "", new DataCallback<AudioListBean>() {
            @Override
            public void onSuccess(AudioListBean audioListBean) {
                // On mode 0 the old rows are dropped before the new page is appended, so a refresh
                // replaces the list instead of extending it.
                if (mode == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page shows the empty overlay, while an empty later page falls
                // through to the total_page check.
                if (audioListBean.getAudio_list().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // The pull ends with STATE_NO_MORE_DATA once the last page is reached (page 3
                    // of total_page 3) and with STATE_NORMAL while more pages remain.
                    if (page >= audioListBean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                }
                dataList.addAll(audioListBean.getAudio_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment from onPull so the next load-more asks for the same page
                // again, e.g. a failure on page 3 leaves page at 2.
                if (mode != 0) page--;
                loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }
        });
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AudioItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_audio_list_layout, parent, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_list;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    class AudioItemHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView titleView, durationView, playNumView;

        public AudioItemHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.titleImage);
            titleView = view.findViewById(R.id.titleName);
            durationView = view.findViewById(R.id.timeTx);
            playNumView = view.findViewById(R.id.numTx);
        }

        @Override
        public void bind(final int position) {
            // Reads from the same dataList that loadList fills and then announces with
            // notifyDataSetChanged.
            final AudioListBean.ListBean bean = dataList.get(position);
            ImageLoadHelper.loadRoundedIgnoringSizes(bean.getCover_url(), getActivity(), R.drawable.empty_square, coverImage, 2);
            titleView.setText(bean.getTitle());
            durationView.setText(bean.getDuration());
            playNumView.setText(bean.getPlay_num());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
