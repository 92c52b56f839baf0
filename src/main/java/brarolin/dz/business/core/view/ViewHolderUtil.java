/*
 * Caches child view lookups on a parent view by storing a SparseArray of id to view in the
 * parent's tag. Repeated findView calls for the same id then skip findViewById.
 */
package brarolin.dz.business.core.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    public static class ViewFinder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View view, int id) {
            // The parent's tag must be unset or hold this SparseArray, because a tag of any other
            // type makes this cast throw.
            SparseArray<View> holder = (SparseArray<View>) view.getTag();
            if (holder == null) {
                holder = new SparseArray<View>();
                view.setTag(holder);
            }
            View childView = holder.get(id);
            // An id that is not found caches null, so the lookup is repeated on every call.
            if (childView == null) {
                childView = view.findViewById(id);
                holder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
