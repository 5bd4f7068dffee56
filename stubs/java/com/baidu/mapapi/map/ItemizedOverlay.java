// Stand-in for the Baidu map SDK's ItemizedOverlay: the markers of a MapView, kept in a list.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    /** The marker image and the view are the renderer's business; only the items are kept. */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public List<Item> getAllItem() {
        return new ArrayList<Item>(items);
    }

    public int size() {
        return items.size();
    }
}
