/*
 * Runs download tasks on command intents that carry key_download_action and a DownloadEntity. The
 * main thread sets states through change(); a pool worker runs download() and reports back through
 * post(), which never overwrites a state that is no longer running. Each start() registers a fresh
 * token for the task id. A worker goes on only while its token is current and the state is
 * running, so a pause, a delete or a newer start stops it at its next check. A task moves through
 * wait, connect, ing and done, or to error on any exception.
 */
package com.ralvevel.hk.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.ralvevel.hk.download.video_db.DownloadEntityDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务：按 DownloadManager 发来的 key_download_action 处理任务；其他文件整个存到下载目录；m3u8 视频的分片、密钥存到
 * VideoDirManager 目录下 id/ 中（密钥以 AesCipher 加密存为 temp.key，由 LocalVideoServer 解密播放）
 */
public class DownloadService extends Service {

    private final ExecutorService executor = Executors.newFixedThreadPool(DownloadConfig.DEFAULT_THREAD_COUNT);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> workers = new ConcurrentHashMap<>();
    /**
     * Each pool thread holds the token of the task it is running, set at the start of its
     * Runnable.
     */
    private final ThreadLocal<Object> worker = new ThreadLocal<>();
    private DownloadStore store;

    @Override
    public void onCreate() {
        super.onCreate();
        store = DownloadStore.getInstance(getApplicationContext());
        for (DownloadEntity entity : DownloadEntityDao.getInstance(this).queryAll()) {
            if (store.getEntity(entity.id) == null) {
                // No worker has started in this service yet, and start() skips running states, so
                // an unfinished task is set to paused to stay startable.
                if (entity.state != DownloadEntity.State.done) entity.state = DownloadEntity.State.paused;
                store.cacheEntity(entity);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !intent.hasExtra("key_download_action")) return START_NOT_STICKY;
        DownloadEntity entity = (DownloadEntity) intent.getSerializableExtra("key_download_entity");
        // 新建的任务（idle）不取内存中的旧任务：已下载完又被页面删掉的视频可以重新下载
        if (entity != null && entity.state != DownloadEntity.State.idle && store.getEntity(entity.id) != null) entity = store.getEntity(entity.id);
        switch (intent.getIntExtra("key_download_action", -1)) {
            case 0: // startDownload
            case 1: // pauseDownload：继续已暂停/失败的任务
                start(entity);
                break;
            case 2: // stopDownload：暂停
                change(entity, DownloadEntity.State.paused);
                break;
            case 3: // deleteDownload
                // The state turns cancelled before the task is removed, so a worker still running
                // it sees stopped() as true and post() no longer saves it.
                change(entity, DownloadEntity.State.cancelled);
                store.removeEntity(entity);
                DownloadEntityDao.getInstance(this).deleteEntity(entity);
                deleteDir(new File(VideoDirManager.getInstance(this).getVideoDirectory(), entity.id));
                break;
            case 4: // pauseAll
                for (DownloadEntity e : running()) change(e, DownloadEntity.State.paused);
                break;
            case 6: // stopAll：全部开始
                for (DownloadEntity e : cached()) if (e.state != DownloadEntity.State.done && !isRunning(e)) start(e);
                break;
            case 7: // resumeAll：网络恢复后继续
                for (DownloadEntity e : cached()) if (e.state == DownloadEntity.State.error) start(e);
                break;
            case 8: // removeAll：断网或移动网络时暂停
                // Marking running tasks as error rather than paused lets action 7 restart exactly
                // these later.
                for (DownloadEntity e : running()) change(e, DownloadEntity.State.error);
                break;
        }
        return START_NOT_STICKY;
    }

    private ArrayList<DownloadEntity> cached() {
        ArrayList<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity e : DownloadEntityDao.getInstance(this).queryAll()) {
            // The store's object is preferred over the freshly read row, so changes reach the same
            // instance a worker is updating.
            list.add(store.getEntity(e.id) != null ? store.getEntity(e.id) : e);
        }
        return list;
    }

    private ArrayList<DownloadEntity> running() {
        ArrayList<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity e : cached()) if (isRunning(e)) list.add(e);
        return list;
    }

    private boolean isRunning(DownloadEntity e) {
        return e.state == DownloadEntity.State.wait || e.state == DownloadEntity.State.connect
                || e.state == DownloadEntity.State.ing;
    }

    // 任务已暂停/删除，或已被同一任务的新一次开始接手
    private boolean stopped(DownloadEntity e) {
        // This runs only on worker threads, where worker.get() is that thread's token. For
        // example, after a pause and then a new start, the old worker's token no longer matches
        // the map and it quits.
        return !isRunning(e) || workers.get(e.id) != worker.get();
    }

    private void change(DownloadEntity entity, DownloadEntity.State state) {
        entity.state = state;
        store.saveEntity(entity);
    }

    private void start(final DownloadEntity entity) {
        // Done and already running tasks are skipped, so repeated start commands don't launch a
        // second worker.
        if (entity == null || entity.state == DownloadEntity.State.done || isRunning(entity)) return;
        change(entity, DownloadEntity.State.wait);
        final Object token = new Object();
        // The token is stored before queueing, so the new worker finds it current until a later
        // start replaces it.
        workers.put(entity.id, token);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.set(token);
                try {
                    download(entity);
                } catch (Exception e) {
                    // Any failure, network or file, ends the attempt with error; progress kept in
                    // the entity lets a later start resume an m3u8 from currentLength.
                    DownloadLog.log(entity.id + " " + e);
                    post(entity, DownloadEntity.State.error);
                }
            }
        });
    }

    private void post(final DownloadEntity entity, final DownloadEntity.State state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 暂停或删除后不再覆盖状态
                if (!isRunning(entity)) return;
                if (state != null) entity.state = state;
                store.saveEntity(entity);
            }
        });
    }

    private void download(DownloadEntity entity) throws Exception {
        // A newer start of the same task takes over: this worker stops at its next check.
        if (stopped(entity)) return;
        post(entity, DownloadEntity.State.connect);
        if (!entity.url.contains(".m3u8")) {
            // 单个文件（如安装包）整个存到 FilePathUtils.getFilePath(id)，AppUpdateActivity、MyProgressBar 从那里取
            byte[] bytes = HttpHelper.fetchBytes(entity.url);
            // Checking after the fetch keeps a paused or replaced task from writing its file.
            if (stopped(entity)) return;
            write(new File(FilePathUtils.getFilePath(entity.id)), bytes);
            entity.contentLength = entity.currentLength = bytes.length;
            post(entity, DownloadEntity.State.done);
            return;
        }
        File dir = new File(VideoDirManager.getInstance(this).getVideoDirectory(), entity.id);
        dir.mkdirs();
        URI base = URI.create(entity.url);
        ArrayList<String> segments = new ArrayList<>();
        StringBuilder local = new StringBuilder();
        for (String line : HttpHelper.fetchString(entity.url).split("\n")) {
            line = line.trim();
            // Only a key line with a quoted URI is handled here. The key is fetched relative to
            // the playlist URL, stored as temp.key after AesCipher encryption and Base64 encoding,
            // and the line is rewritten to point at temp.key.
            if (line.startsWith("#EXT-X-KEY") && line.contains("URI=\"")) {
                String uri = line.substring(line.indexOf("URI=\"") + 5, line.indexOf('"', line.indexOf("URI=\"") + 5));
                byte[] key = HttpHelper.fetchBytes(base.resolve(uri).toString());
                write(new File(dir, "temp.key"), Base64.encode(AesCipher.encryptBytes(key, "REPLACE_WITH_KEY".getBytes("UTF-8")), Base64.DEFAULT));
                line = line.replace("URI=\"" + uri + "\"", "URI=\"temp.key\"");
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // Each non-empty, non-tag line is a segment: its absolute URL is kept and the line
                // becomes its index, so the third segment is saved and referenced as 2.ts.
                segments.add(base.resolve(line).toString());
                line = segments.size() - 1 + ".ts";
            }
            local.append(line).append('\n');
        }
        // For an m3u8 the lengths count segments, not bytes: 10 segments give a contentLength of
        // 10.
        entity.contentLength = segments.size();
        post(entity, DownloadEntity.State.ing);
        // Starting at currentLength resumes an interrupted run; with 4 of 10 done, segments 4 to 9
        // are fetched.
        for (int i = (int) entity.currentLength; i < segments.size(); i++) {
            byte[] bytes = HttpHelper.fetchBytes(segments.get(i));
            if (stopped(entity)) return;
            write(new File(dir, i + ".ts"), bytes);
            entity.currentLength = i + 1;
            entity.rate = bytes.length;
            post(entity, null);
        }
        // The local playlist is written only after every segment, so it appears only for a
        // complete download.
        write(new File(dir, "playlist.m3u8"), local.toString().getBytes("UTF-8"));
        post(entity, DownloadEntity.State.done);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
