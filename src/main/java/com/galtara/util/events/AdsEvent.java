/*
 * Abstract ad event whose getType returns the subclass's ads type, and whose final reset clears
 * the inherited value and empties both string fields.
 */
package com.galtara.util.events;

public abstract class AdsEvent extends ValueEvent implements GameEvent {

	// =============================================== variables blocks
	
	public String placement;
	public String adUnit;
	public int level;
	public String label;

	// =============================================== getters and setters
	
	public abstract AdsEventType getAdsType();
	
	// =============================================== overrided blocks
	
	@Override
	public Object getType() {
		return getAdsType();
	}
	
	@Override
	public final void reset() {
		super.reset();
		// Strings are set to empty rather than null, while level and label keep their prior
		// values.
		adUnit = "";
		placement = "";
	}

}
