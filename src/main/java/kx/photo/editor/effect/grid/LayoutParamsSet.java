package kx.photo.editor.effect.grid;

import java.util.List;

/**
 * One layout: the margin around its cells, in pixels, and one item param per photo.
 */
public class LayoutParamsSet {
    private final int margin;
    private final List<FixedItemParam> itemParams;

    public LayoutParamsSet(int margin, List<FixedItemParam> itemParams) {
        this.margin = margin;
        this.itemParams = itemParams;
    }

    public int getMargin() {
        return margin;
    }

    public FixedItemParam getItemParam(int index) {
        return itemParams.get(index);
    }
}
