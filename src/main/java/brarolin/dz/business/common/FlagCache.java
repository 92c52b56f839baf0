/*
 * Reads the developer option stored under DeveloperOptions.guideKey and caches true only for the
 * string "1". If the read throws, the previously cached value is returned unchanged.
 */
package brarolin.dz.business.common;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.storage.store.AppConfigStore;

public class FlagCache {

    public static boolean cachedFlag = false;

    public static boolean isFlagEnabled() {
        try {
            cachedFlag = "1".equals((String) AppConfigStore.getInstance().getValue(AppContextHolder.getAppContext(), DeveloperOptions.guideKey));
        } catch (Exception e) {
        }
        return cachedFlag;
    }

}
