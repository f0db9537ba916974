/*
 * Plugs a TXVodPlayer into the playerbase BaseInternalPlayer contract. It translates playerbase
 * calls into SDK calls, and SDK play events into playerbase state codes and player events.
 * setDataSource stops the previous playback, then either builds a file-ID model resolved through a
 * PlayProtocol request, or plays a direct data string, URI or copied asset. Playback starts in
 * playVodURL, which stores the URL, applies the protocol token and calls startPlay with autoplay
 * on. Duration, position and buffer are cached from SDK events 2013 and 2005, and a start position
 * requested before preparation waits in mStartSeekPos until event 2013.
 */
package com.ralvevel.hk.playerbase.tplayer;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import videomodel.BitrateOption;
import videomodel.PlaylistItem;

import com.ralvevel.hk.playerbase.tplayer.model.protocol.FileIdPlayProtocol;
import com.ralvevel.hk.playerbase.tplayer.model.protocol.LegacyPlayProtocol;
import com.ralvevel.hk.playerbase.tplayer.model.protocol.PlayProtocol;
import com.ralvevel.hk.playerbase.tplayer.model.protocol.PlayProtocolCallback;
import com.ralvevel.hk.playerbase.tplayer.model.protocol.PlayProtocolParams;
import com.ralvevel.hk.playerbase.tplayer.model.utils.BitrateUtils;
import com.ralvevel.hk.utils.file.FileUtils;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 基于腾讯点播 SDK 的播放器实现。
 */
public class TPlayer extends BaseInternalPlayer implements ITXVodPlayListener {
    /**
     * The decoder plan id that init registers and sets as the default plan.
     */
    public static final int PLAN_ID = 300;
    /**
     * Read when the instance is created, so the application context must already be attached to
     * AppContextAttach by then; the constructor passes it straight to initVodPlayer.
     */
    private final Context mAppContext = AppContextAttach.getApplicationContext();
    private TXVodPlayer mVodPlayer;
    private TXVodPlayConfig mVodPlayConfig;
    private String mCurrentPlayVideoURL;
    /**
     * duration and progress are cached milliseconds and buffer a cached percentage. The getters
     * return these caches without querying the SDK.
     */
    private int duration;
    private int progress;
    private int buffer;
    /**
     * A start position in ms deferred until event 2013; 0 means none is pending.
     */
    private int mStartSeekPos;
    /**
     * Set when a played URL contains .m3u8; changeQuality returns early while it is false.
     */
    private boolean mIsMultiBitrateStream;
    /**
     * Cleared by each playVodURL and set once a default bitrate index is chosen, so the default is
     * applied once per started URL.
     */
    private boolean mDefaultQualitySet;
    private PlayProtocol mCurrentProtocol;
    public TPlayer() {
        initVodPlayer(mAppContext);
    }

    /**
     * Registers this class under PLAN_ID and makes it the default plan before
     * PlayerLibrary.init runs.
     */
    public static void init(Application application) {
        com.kk.taurus.playerbase.config.PlayerConfig.addDecoderPlan(new DecoderPlan(PLAN_ID, TPlayer.class.getName(), "TPlayer"));
        com.kk.taurus.playerbase.config.PlayerConfig.setDefaultPlanId(PLAN_ID);
        PlayerLibrary.init(application);
    }

    /**
     * 初始化播放器配置。
     */
    private void initVodPlayer(Context context) {
        mVodPlayer = new TXVodPlayer(context);
        PlayerConfig playerConfig = PlayerConfig.getInstance();

        // 设置缓存目录等配置项
        mVodPlayConfig = new TXVodPlayConfig();

        // getExternalFilesDir can return null when external storage is unavailable, and the cache
        // folder is then left unset.
        File sdcardDir = context.getExternalFilesDir(null);
        if (sdcardDir != null) {
            String playerPath = sdcardDir.getPath() + "/txcache";
            mVodPlayConfig.setCacheFolderPath(playerPath);
        }
        mVodPlayConfig.setMaxCacheItems(playerConfig.maxCacheItems);
        mVodPlayer.setConfig(mVodPlayConfig);

        mVodPlayer.setRenderMode(playerConfig.renderMode);
        mVodPlayer.setVodListener(this);

        //开启硬件解码
        mVodPlayer.enableHardwareDecode(playerConfig.enableHardwareDecode);
    }

    /**
     * 初始化点播相关数据。
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        try {
            // After destroy() the field is null, so a new TXVodPlayer is created here; otherwise
            // the current playback is stopped, reset and its listener detached, in that order.
            if (mVodPlayer == null) {
                mVodPlayer = new TXVodPlayer(mAppContext);
            } else {
                this.stop();
                this.reset();
                this.resetListener();
            }
            // State 1 and event -99010 are set before the source is resolved, so a start(int) call
            // in the meantime sees state 1 and defers its seek to event 2013.
            updateStatus(1);
            mStartSeekPos = 0;
            submitPlayerEvent(-99010, null);

            // Extract fileId & token from extra.
            String fileId = null;
            String token = null;
            // The protocol path runs only when both file_id and token are non-empty; otherwise the
            // extras are ignored and the data string, URI and asset path are tried in that order.
            HashMap<String, String> extra = dataSource.getExtra();
            if (extra != null) {
                fileId = extra.get("file_id");
                token = extra.get("token");
            }

            if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(token)) {
                SuperPlayerVideoId superVideoId = new SuperPlayerVideoId();
                superVideoId.fileId = fileId;
                superVideoId.pSign = token;

                SuperPlayerModel playerModel = new SuperPlayerModel();
                playerModel.appId = 0; // 点播 AppId
                playerModel.videoId = superVideoId;
                playWithModel(playerModel);
            } else {
                // Cleared so that playVodURL sends a null token for a direct source instead of the
                // previous protocol's token.
                mCurrentProtocol = null;
                // Play a direct url / uri / asset.
                if (!TextUtils.isEmpty(dataSource.getData())) {
                    playVodURL(dataSource.getData());
                } else if (dataSource.getUri() != null) {
                    playVodURL(dataSource.getUri().toString());
                } else if (dataSource.getAssetsPath() != null) {
                    // The asset is copied to the cache first and the returned path is played; if
                    // none of the three sources is set, nothing starts.
                    playVodURL(FileUtils.copyAssetToCache(dataSource.getAssetsPath(), mAppContext));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

    }

    /**
     * 设置渲染 Surface。
     */
    @Override
    public void setSurface(Surface surface) {
        if (mVodPlayer == null) {
            return;
        }
        mVodPlayer.setSurface(surface);
        submitPlayerEvent(-99003, null);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mVodPlayer == null) {
            return;
        }
        // Only leftVolume is used, scaled to 0–100, so 0.5f gives 50; rightVolume has no effect.
        mVodPlayer.setAudioPlayoutVolume((int) (leftVolume * 100));
    }

    @Override
    public void setSpeed(float speed) {
        if (mVodPlayer != null) {
            mVodPlayer.setRate(speed);
        }
    }

    /**
     * Playback already starts automatically in playVodURL; start() itself only calls
     * setStartTime(0).
     */
    @Override
    public void start() {
        if (mVodPlayer != null) {
            mVodPlayer.setStartTime(0);
        }
    }

    @Override
    public void start(int startPos) {
        if (mVodPlayer != null) {
            // startPos is in ms and playback already began in setDataSource; the SDK drops a seek
            // made before it is prepared, so the seek waits for event 2013 until then.
            if (getState() == 1) {
                mStartSeekPos = startPos;
            } else {
                // After preparation the seek runs at once in seconds, so 2500 ms becomes 2.5 s.
                mVodPlayer.seek(startPos / 1000f);
            }
        }
    }

    @Override
    public void pause() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
            // pause and resume set states 4 and 3 and send their events without checking the
            // current state.
            updateStatus(4);
            submitPlayerEvent(-99005, null);
        }
    }

    @Override
    public void resume() {
        if (mVodPlayer != null) {
            mVodPlayer.resume();
            updateStatus(3);
            submitPlayerEvent(-99006, null);
        }
    }

    @Override
    public void reset() {
        // reset restarts the last URL through playVodURL rather than clearing the player; before
        // any URL has played it does nothing, because playVodURL ignores null.
        playVodURL(mCurrentPlayVideoURL);
    }

    @Override
    public void stop() {
        if (mVodPlayer != null) {
            // State 5 is set before stopPlay(false); both covers skip their attach-time visibility
            // restore in state 5.
            updateStatus(5);
            mVodPlayer.stopPlay(false);
        }
    }

    @Override
    public void destroy() {
        // Once the field is null, the null-checked methods do nothing until setDataSource creates
        // a new player.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return progress;
    }

    @Override
    public int getBufferPercentage() {
        return buffer;
    }

    @Override
    public void seekTo(int msc) {
        if (mVodPlayer != null) {
            // progress is set at once so that getCurrentPosition reports the target before the
            // next 2005 event; the -99013 event carries the same target in int_data.
            progress = msc;
            mVodPlayer.seek(msc / 1000);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", msc);
            submitPlayerEvent(-99013, bundle);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mVodPlayer == null) {
            return false;
        }
        return mVodPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mVodPlayer != null ? mVodPlayer.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mVodPlayer != null ? mVodPlayer.getHeight() : 0;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; no audio session id is exposed.
        return 0;
    }

    public void playWithModel(SuperPlayerModel model) {
        // Stops current playback first; the protocol is then chosen by videoId, by legacySource,
        // or left null.
        stop();
        // 根据视频 ID 或旧方式 VideoSource 选择播放协议
        PlayProtocolParams params = new PlayProtocolParams();
        params.appId = model.appId;

        if (model.videoId != null) {
            params.fileId = model.videoId.fileId;
            params.videoId = model.videoId;
            mCurrentProtocol = new FileIdPlayProtocol(params);
        } else if (model.legacySource != null) {
            params.fileId = model.legacySource.fileId;
            params.legacySource = model.legacySource;
            mCurrentProtocol = new LegacyPlayProtocol(params);
        } else {
            mCurrentProtocol = null;
        }

        // Without a video ID or legacy source, the item at position defaultIndex supplies the URL,
        // so defaultIndex 1 over three items plays the second. If no item matches, defaultUrl
        // stays null and playVodURL does nothing; model.url is used only when items is null or
        // empty.
        if (model.videoId == null && model.legacySource == null) {
            // set multi-bitrate url list
            String defaultUrl = null;
            List<PlaylistItem> playlist = new ArrayList<>();
            if (model.items != null && !model.items.isEmpty()) {
                int index = 0;
                for (SuperPlayerModel.PlayItem reso : model.items) {
                    if (index == model.defaultIndex) {
                        defaultUrl = reso.url;
                    }
                    playlist.add(new PlaylistItem(index, reso.name, reso.url));
                    index++;
                }
            } else if (!TextUtils.isEmpty(model.url)) {
                defaultUrl = model.url;
            }
            playVodURL(defaultUrl);
        } else {
            // Playback begins only inside the callback: success goes through playModeVideo, and
            // failure sets state -1 and sends -99052.
            mCurrentProtocol.sendRequest(new PlayProtocolCallback() {
                @Override
                public void onSuccess(PlayProtocol protocol, PlayProtocolParams params) {
                    playModeVideo(protocol);
                }

                @Override
                public void onError(int code, String reason) {
                    updateStatus(-1);
                    submitPlayerEvent(-99052, null);
                }
            });
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Maps SDK play events to playerbase states and events; codes not listed here fall through
        // to the negative-code check below.
        switch (event) {
            case -2307:
            case -2306:
            case 2101:
            case 2102:
                updateStatus(-1);
                submitPlayerEvent(-99052, null);
                break;
            case 2011:
            case 2007:
                submitPlayerEvent(-99010, null);
                break;
            case 2013:
                // On 2013 the duration is cached and state 2 is set. Any deferred start seek is
                // applied, then -99017 is sent with the width and height in int_arg1 and int_arg2,
                // followed by -99018.
                duration = (int) mVodPlayer.getDuration();
                updateStatus(2);
                if (mStartSeekPos > 0) {
                    mVodPlayer.seek(mStartSeekPos / 1000f);
                    mStartSeekPos = 0;
                }

                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", mVodPlayer.getWidth());
                bundle.putInt("int_arg2", mVodPlayer.getHeight());
                submitPlayerEvent(-99017, bundle);
                submitPlayerEvent(-99018, null);
                List<TXBitrateItem> bitrateItems = mVodPlayer.getSupportedBitrates();
                if (bitrateItems == null || bitrateItems.size() == 0) {
                    break;
                }
                // The items are sorted in their natural order before the last one is taken, and
                // that entry's index is applied as the default once per URL.
                Collections.sort(bitrateItems); // 码率排序
                if (!mDefaultQualitySet) {
                    int defaultIndex = bitrateItems.get(bitrateItems.size() - 1).index;
                    mVodPlayer.setBitrateIndex(defaultIndex);
                    mDefaultQualitySet = true;
                }
                break;
            case 2014:
                submitPlayerEvent(-99011, null);
                break;
            case 2004:
            case 2008:
                // 2004 and 2008 both set state 3 and send -99015, -99004 and -99014 in that order;
                // ShortVideoProgressCover answers -99015 with receiver event -129.
                updateStatus(3);
                submitPlayerEvent(-99015, null);
                submitPlayerEvent(-99004, null);
                submitPlayerEvent(-99014, null);
                break;
            case 2005:
                // Refreshes the cached progress and duration in ms; buffer is the playable share
                // as a percentage plus 2, so 6000 playable ms of 20000 gives round(30) + 2 = 32.
                progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                duration = param.getInt("EVT_PLAY_DURATION_MS");
                Float playableDuration = Float.parseFloat(param.getInt("EVT_PLAYABLE_DURATION_MS") + "");
                Float totalDuration = Float.parseFloat(duration + "");
                buffer = Math.round(playableDuration / totalDuration * 100) + 2;
                break;
            case 2006:
                // State 6 goes with -99016, which ShortVideoProgressCover answers with a replay
                // request.
                updateStatus(6);
                submitPlayerEvent(-99016, null);
                break;
        }
        // Any negative SDK code stops playback with stopPlay(true), sets state -1 and sends
        // -99052; for -2307 and -2306 this follows the case above.
        if (event < 0) {
            mVodPlayer.stopPlay(true);
            updateStatus(-1);
            submitPlayerEvent(-99052, null);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle param) {

    }

    private void resetListener() {
        if (mVodPlayer == null) {
            return;
        }
        mVodPlayer.setVodListener(null);
    }

    private void playModeVideo(PlayProtocol protocolVideoModel) {
        // Starting from the last option, moves to any option with both a higher bitrate and a
        // greater width. For example, (500,640), (1200,1280), (800,960) starts at index 2 and ends
        // at index 1.
        List<BitrateOption> bitrateItems = protocolVideoModel.getBitrateOptions();
        if (bitrateItems != null && bitrateItems.size() > 0) {
            int defaultIndex = bitrateItems.size() - 1;
            int defaultBitrate = bitrateItems.get(defaultIndex).bitrate;
            int defaultWidth = bitrateItems.get(defaultIndex).width;
            for (int i = 0; i < bitrateItems.size(); i++) {
                BitrateOption model = bitrateItems.get(i);
                if (model.bitrate > defaultBitrate && model.width > defaultWidth) {
                    defaultIndex = i;
                    defaultBitrate = model.bitrate;
                    defaultWidth = model.width;
                }
            }
            // The index passed is the position in the protocol's option list.
            mVodPlayer.setBitrateIndex(defaultIndex);
        }
        String videoURL = protocolVideoModel.getUrl();
        playVodURL(videoURL);
    }

    private void playVodURL(String url) {
        // A null or empty URL returns before any field changes, so a caller with no source starts
        // nothing.
        if (url == null || "".equals(url)) {
            return;
        }
        mCurrentPlayVideoURL = url;
        if (url.contains(".m3u8")) {
            mIsMultiBitrateStream = true;
        }
        if (mVodPlayer != null) {
            // Clearing the flag lets event 2013 choose a default bitrate for this URL.
            mDefaultQualitySet = false;
            mVodPlayer.setStartTime(0);
            // With autoplay on, startPlay begins playback without a separate start call.
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.setVodListener(this);
            if (mCurrentProtocol != null) {
                // The protocol token is set and onPlayStart called before startPlay; a direct
                // URL gets a null token.
                mVodPlayer.setToken(mCurrentProtocol.getToken());
                mCurrentProtocol.onPlayStart();
            } else {
                mVodPlayer.setToken(null);
            }
            mVodPlayer.startPlay(url);
        }
    }

    /**
     * Builds a quality list from the sorted SDK bitrates, matched to the protocol's options or,
     * without a protocol, made from each position. It then applies the last sorted index once, as
     * event 2013 does.
     */
    private void changeQuality() {
        if (!mIsMultiBitrateStream) {
            return;
        }
        List<TXBitrateItem> bitrateItems = mVodPlayer.getSupportedBitrates();
        if (bitrateItems == null || bitrateItems.size() == 0) {
            return;
        }
        Collections.sort(bitrateItems); // 码率排序
        List<BitrateOption> videoQualityList = new ArrayList<>();
        int size = bitrateItems.size();
        // 构造视频清晰度列表
        List<BitrateOption> protocolItems = mCurrentProtocol != null ? mCurrentProtocol.getBitrateOptions() : null;
        for (int j = 0; j < size; j++) {
            BitrateOption playInfo = protocolItems != null
                ? BitrateUtils.findMatching(bitrateItems.get(j), mCurrentProtocol.getBitrateOptions())
                : BitrateUtils.fromIndex(bitrateItems.get(j), j);

            videoQualityList.add(playInfo);
        }
        if (!mDefaultQualitySet) {
            int defaultIndex = bitrateItems.get(bitrateItems.size() - 1).index;
            mVodPlayer.setBitrateIndex(defaultIndex);
            mDefaultQualitySet = true;
        }
    }
}
