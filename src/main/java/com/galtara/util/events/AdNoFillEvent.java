/*
 * Ad event whose type is NO_FILL; final, so subclasses keep it.
 */
package com.galtara.util.events;

public class AdNoFillEvent extends AdsEvent {

	@Override
	public final AdsEventType getAdsType() {
		return AdsEventType.NO_FILL;
	}

}
