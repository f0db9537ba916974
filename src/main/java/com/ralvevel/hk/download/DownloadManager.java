/*
 * Sends download commands to DownloadService as intents and passes observer registration and
 * entity lookup to DownloadStore. One shared instance starts the service when it is created. Each
 * command method then builds an intent with an action code under "key_download_action", adds the
 * entity under "key_download_entity" when the command is for a single download, and hands the
 * intent to sendAction. The service decides what each code does; this class only delivers it.
 */
package com.ralvevel.hk.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownloadManager {
	
	public static final String TAG = "DownloadManager";
	
	/**
	 * Created lazily by getInstance and then reused, so the Context given on the first call is the
	 * one every later call uses.
	 */
	private static DownloadManager instance = null;
	
	private Context context;

	/**
	 * Starting the service here gets it running before any command is sent. A failure is only
	 * printed, so construction still completes.
	 */
	public DownloadManager(Context context) {
		this.context = context;
		try{
			this.context.startService(new Intent(context, DownloadService.class));
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static DownloadManager getInstance(Context context){
		// Locking on the class makes concurrent first calls create only one instance; a context
		// passed on any later call is ignored.
		synchronized (DownloadManager.class) {
			if(instance == null){
				instance = new DownloadManager(context);
			}
		}
		return instance;
	}
	
	public void startDownload(DownloadEntity entity){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_entity", entity);  
        intent.putExtra("key_download_action", 0);  
        sendAction(intent); 
	}
	
	public void resumeAll(){
		Intent intent = new Intent(context, DownloadService.class);  
        // Commands that act on all downloads carry only the action code and no entity.
        intent.putExtra("key_download_action", 7);  
        sendAction(intent); 
	}
	
	public void deleteDownload(DownloadEntity entity){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_entity", entity);  
        intent.putExtra("key_download_action", 3);  
        sendAction(intent);  				
	}
	
	public void removeAll(){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_action", 8);  
        sendAction(intent);  
	}
	
	public void stopDownload(DownloadEntity entity){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_entity", entity);  
        intent.putExtra("key_download_action", 2);  
        sendAction(intent);  		
	}
	
	public void stopAll(){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_action", 6);  
        sendAction(intent);  		
	}
	
	public void pauseDownload(DownloadEntity entity){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_entity", entity);  
        intent.putExtra("key_download_action", 1);  
        sendAction(intent);  						
	}
	
	public void pauseAll(){
		Intent intent = new Intent(context, DownloadService.class);  
        intent.putExtra("key_download_action", 4);  
        sendAction(intent);  	
	}
	
	/**
	 * If startService throws, the command is dropped and the failure is logged.
	 */
	private void sendAction(Intent intent){
		try{
			context.startService(intent);  
  		}catch (Exception e){
  			// The -1 default only appears if the extra is absent; every caller in this class sets
  			// it.
  			Log.e(TAG, "startService failed for download action " + intent.getIntExtra("key_download_action", -1), e);
  		}
	}

	
	/**
	 * 选择DownloadObserver用这个
	 * @param observer
	 */
	public void addObserver(DownloadObserver observer){
		// Registration goes to the store that DownloadStore.getInstance returns, not to this
		// manager; call removeObserver to stop updates.
		DownloadStore.getInstance(context).addObserver(observer);
	}
	
	public DownloadEntity getEntity(String downloadUrl){
		// The lookup is keyed by the download URL.
		return DownloadStore.getInstance(context).getEntity(downloadUrl);
	}

	/**
	 * 删除观察者
	 * @param observer
	 */
	public void removeObserver(DownloadObserver observer){
		DownloadStore.getInstance(context).deleteObserver(observer);
	}
}
