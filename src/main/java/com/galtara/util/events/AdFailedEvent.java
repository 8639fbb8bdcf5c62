/*
 * Ad event whose type is FAILED; final, so subclasses keep it.
 */
package com.galtara.util.events;

public class AdFailedEvent extends AdsEvent {

	@Override
	public final AdsEventType getAdsType() {
		return AdsEventType.FAILED;
	}

}
