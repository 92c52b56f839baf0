/*
 * Resolves the server base URL and a display name for it. The host is read from AppConfigStore
 * under the developer URL key and cached in a static field. getServerName matches the host against
 * the subtitles of the developer menu entries.
 */
package brarolin.dz.business.core.http;

import android.text.TextUtils;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.model.MenuItem2;
import brarolin.dz.base.util.DeveloperLauncher;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.storage.store.AppConfigStore;

public class ServerConfig {
    private static String cachedHost;

    public static String getServerHost() {
        // Storage is read only while the cache is empty. Once a stored value or the default below
        // is assigned, storage is not consulted again in this process.
        if (TextUtils.isEmpty(cachedHost)) {
            cachedHost = (String) AppConfigStore.getInstance().getValue(AppContextHolder.getAppContext(), DeveloperOptions.urlKey);
        }
        if (TextUtils.isEmpty(cachedHost)) {
            cachedHost = "https://bck.example/";
        }
        return cachedHost;
    }

    public static String getServerName() {
        String url = getServerHost();
        if (TextUtils.isEmpty(url)) {
            return "unkonwn";
        }
        // Builds the developer menu items with a null builder and returns the title of the first
        // item whose subtitle equals the host. With no match, the URL itself is the name.
        MenuItem2[] menuItem2s = DeveloperOptions.createMenuItems((DeveloperLauncher.DeveloperBuilder) null);
        if (menuItem2s != null) {
            for (MenuItem2 menuItem2 : menuItem2s) {
                if (menuItem2 != null && url.equals(menuItem2.subtitle)) {
                    return menuItem2.title;
                }
            }
        }
        return url;
    }
}
