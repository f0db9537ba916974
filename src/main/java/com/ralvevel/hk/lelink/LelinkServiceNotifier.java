/*
 * Process-wide Observable that pushes each discovered list of LelinkServiceInfo to its observers;
 * getInstance lazily creates the one instance under a class lock.
 */
package com.ralvevel.hk.lelink;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.Observable;

public class LelinkServiceNotifier extends Observable {

	private static LelinkServiceNotifier instance = null;

	public static LelinkServiceNotifier getInstance() {
		synchronized (LelinkServiceNotifier.class) {
			if (instance == null) {
				instance = new LelinkServiceNotifier();
			}
			return instance;
		}
	}

	public void publishServices(List<LelinkServiceInfo> services) {
		// setChanged must come first, or notifyObservers returns without calling anyone.
		setChanged();
		notifyObservers(services);
	}
}
