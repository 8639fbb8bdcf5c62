/*
 * Two notifications: one when something is shown and one when it is hidden.
 */
package com.galtara.bubbles.widgets;

public interface Callback {
    void onShown();

    void onHidden();
}
