/*
 * Holds one menu row's title, subtitle and click listener, all set by the constructor and left
 * publicly mutable.
 */
package brarolin.dz.base.model;

import android.view.View;

public class MenuItem2 {
    public String title;
    public String subtitle;
    public View.OnClickListener clickListener;

    public MenuItem2(String title, String subtitle, View.OnClickListener clickListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.clickListener = clickListener;
    }
}
