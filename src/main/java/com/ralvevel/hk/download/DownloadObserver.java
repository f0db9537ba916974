/*
 * Adapts java.util.Observer so subclasses receive only DownloadEntity updates; any other argument,
 * including null, is ignored.
 */
package com.ralvevel.hk.download;

import java.util.Observable;
import java.util.Observer;

public abstract class DownloadObserver implements Observer{

	@Override
	public void update(Observable o, Object arg) {
		if(arg instanceof DownloadEntity){
			onEntityChanged((DownloadEntity) arg);
		}
	}

	protected abstract void onEntityChanged(DownloadEntity entity);

}
