/*
 * Label that shows an integer and eases it toward target, closing a tenth of the remaining gap on
 * each act call. It rebuilds the text as prefix, number and suffix only when the rounded value
 * changes.
 */
package com.galtara.bubbles.widgets;

public final class CountingLabel extends com.badlogic.gdx.scenes.scene2d.ui.Label {
    private String prefix = "";
    public String suffix = "";
    private float current;
    public int target;

    public CountingLabel(int value, com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style) {
        super("", style);
        // The initial text is the bare value without prefix or suffix, while current starts at 0.
        getText().append(value);
    }

    private void updateText(float next) {
        // Adding 0.5 before truncating rounds half up for non-negative values, so 4.5 becomes 5.
        int last = (int) (current + 0.5f);

        int roundedNext = (int) (next + 0.5f);
        if (last != roundedNext) {
            getText().setLength(0);
            getText().append(prefix);
            getText().append(roundedNext);
            getText().append(suffix);
            invalidateHierarchy();
        }

        current = next;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        float soften = 0.1f;
        // From current 0 toward target 100, the value goes 10, then 19, then 27.1, and so on,
        // slowing as it nears the target.
        updateText(this.current + (target - this.current) * soften);
    }

    public final void setTarget(int value) {
        target = value;
        // Sets current straight to the value, so the label shows it at once and act has no gap
        // left to ease.
        updateText(value);
    }

}
