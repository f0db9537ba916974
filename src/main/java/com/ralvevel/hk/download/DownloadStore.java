/*
 * Keeps download entities in memory, keyed by id and in insertion order, and notifies observers
 * about saved entities. saveEntity is the only method that also persists through the DAO and
 * notifies observers. The caching and removal methods touch the map alone.
 */
package com.ralvevel.hk.download;

import android.content.Context;

import com.ralvevel.hk.download.video_db.DownloadEntityDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;

/**
 * description:专门存储下载数据的地方
 */

public class DownloadStore extends Observable {

    private LinkedHashMap<String, DownloadEntity> entities;

    private static DownloadStore instance;
    private Context context;

    public DownloadStore(Context context) {
         this.context = context;
        entities = new LinkedHashMap<>();
    }

    /**
     * Only the first caller's context is kept for DAO access; contexts passed on later calls are
     * ignored.
     */
    public static DownloadStore getInstance(Context context) {
        synchronized (DownloadStore.class) {
            if (instance == null) {
                instance = new DownloadStore(context);
            }
            return instance;
        }
    }

    public void cacheEntities(ArrayList<DownloadEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            cacheEntity(entities.get(i));
        }
    }

    public void saveEntity(DownloadEntity entity) {
        // Saving an existing id replaces the entry but keeps its original place in the order.
        entities.put(entity.id, entity);
        DownloadEntityDao.getInstance(context).save(entity);
        // setChanged must come first, or Observable skips the notification.
        setChanged();
        notifyObservers(entity);
    }

    public void cacheEntity(DownloadEntity entity) {
        entities.put(entity.id, entity);
    }

    public void removeEntity(DownloadEntity entity) {
        entities.remove(entity.id);
    }

    public DownloadEntity getEntity(String id) {
        return entities.get(id);
    }
}
