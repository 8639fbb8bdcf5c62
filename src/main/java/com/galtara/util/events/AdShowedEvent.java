/*
 * Ad event whose type is SHOWED; final, so subclasses keep it.
 */
package com.galtara.util.events;

public class AdShowedEvent extends AdsEvent {

	@Override
	public final AdsEventType getAdsType() {
		return AdsEventType.SHOWED;
	}

}
