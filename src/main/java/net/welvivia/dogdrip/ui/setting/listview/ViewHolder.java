/*
 * Holds a reference to a row's TextView.
 */
package net.welvivia.dogdrip.ui.setting.listview;

import android.widget.TextView;

public class ViewHolder {
    public TextView text;
}
