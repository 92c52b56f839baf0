package brarolin.dz.ep.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static class ViewCache {
        /**
         * Looks up a child view by id, caching results in a SparseArray stored as the root view's tag.
         */
        public static <T extends View> T findViewCached(View rootView, int cacheId) {
            // The root view's tag becomes the cache. Any other object already set as the tag makes
            // this cast throw ClassCastException.
            SparseArray<View> array = (SparseArray<View>) rootView.getTag();
            if (array == null) {
                array = new SparseArray<View>();
                rootView.setTag(array);
            }
            View resultView = array.get(cacheId);
            // A missing id stores null, which reads back as uncached, so each later call searches
            // again.
            if (resultView == null) {
                resultView = rootView.findViewById(cacheId);
                array.put(cacheId, resultView);
            }
            return (T) resultView;
        }
    }
}
