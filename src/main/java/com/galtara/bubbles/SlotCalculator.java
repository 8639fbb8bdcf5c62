/*
 * Turns a 1-based index into a slot on its page, shifting each page by 50.
 */
package com.galtara.bubbles;

public final class SlotCalculator {
    public static int slotIndex(final int level, final int index) {
        final int slotsPerPage = LevelSettings.getSlotsPerPage(level);
        final int page = (index - 1) / slotsPerPage;
        final int spacing = page * 50 + (index - 1);
        // With 16 slots per page, index 17 is on page 1, gives 50 + 16 = 66, and lands in slot 2.
        return spacing % slotsPerPage;
    }
}
