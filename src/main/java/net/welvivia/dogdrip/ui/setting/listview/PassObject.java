/*
 * Bundles a view, the item it shows and the list holding that item, so the three can be passed as
 * one value.
 */
package net.welvivia.dogdrip.ui.setting.listview;

import android.view.View;

import java.util.List;

public class PassObject {
    public View view;
    public Item item;
    public List<Item> srcList;

    public PassObject(View view, Item item, List<Item> srcList) {
        this.view = view;
        this.item = item;
        this.srcList = srcList;
    }
}
