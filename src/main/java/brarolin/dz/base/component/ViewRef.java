/*
 * Holds one View reference that clear drops; isEmpty reports true whenever none is held, including
 * before setView is first called.
 */
package brarolin.dz.base.component;

import android.view.View;

public class ViewRef {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 释放持有的 view
     */
    public void clear() {
        view = null;
    }

    /**
     * 已经被回收
     * @return null return true
     */
    public boolean isEmpty() {
        return view == null;
    }
}
