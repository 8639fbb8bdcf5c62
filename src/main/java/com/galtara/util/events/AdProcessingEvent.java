/*
 * Ad event whose type is PROCESSING; final, so subclasses keep it.
 */
package com.galtara.util.events;

public class AdProcessingEvent extends AdsEvent {

	@Override
	public final AdsEventType getAdsType() {
		return AdsEventType.PROCESSING;
	}

}
