/*
 * Ad event whose type is SKIPPED; final, so subclasses keep it.
 */
package com.galtara.util.events;

public class AdSkippedEvent extends AdsEvent {

	@Override
	public final AdsEventType getAdsType() {
		return AdsEventType.SKIPPED;
	}

}
