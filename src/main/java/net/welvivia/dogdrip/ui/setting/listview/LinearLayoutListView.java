/*
 * A LinearLayout that keeps a reference to a ListView handed in through setListView; its three
 * constructors just pass through to LinearLayout, so it can be built in code or inflated from XML.
 */
package net.welvivia.dogdrip.ui.setting.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LinearLayoutListView extends LinearLayout {
 
    /**
     * Null until setListView is called; no constructor sets it.
     */
    public ListView listView;
    
    public LinearLayoutListView(Context context) {
        super(context);
    }
 
    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(ListView listView){
        this.listView = listView;
    }
 
}
