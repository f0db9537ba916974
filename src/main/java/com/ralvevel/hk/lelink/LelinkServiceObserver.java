/*
 * Base Observer that passes list payloads to onServicesFound as LelinkServiceInfo lists; any other
 * payload is dropped silently.
 */
package com.ralvevel.hk.lelink;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class LelinkServiceObserver implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof java.util.List) {
			// The cast is unchecked, so a list holding other element types fails only when an
			// element is read.
			@SuppressWarnings("unchecked")
			List<LelinkServiceInfo> services = (List<LelinkServiceInfo>) data;
			onServicesFound(services);
		}
	}

	protected abstract void onServicesFound(List<LelinkServiceInfo> services);

}
