/*
 * Opens a developer settings screen configured through DeveloperBuilder. build() constructs the
 * launcher, whose constructor stores the builder in a static field and immediately starts the
 * target activity, so every setter must be called before build(). The stored configuration is
 * global: each build replaces it, and it stays reachable through getGlobalDeveloperConfig until
 * clearGlobalDeveloperConfig sets it to null.
 */
package brarolin.dz.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import brarolin.dz.base.model.MenuItem2;
import brarolin.dz.base.model.SettingItem;
import brarolin.dz.base.ui.activity.develop.DeveloperActivity;

import java.util.ArrayList;

public class DeveloperLauncher {
    public static final Class DEVELOPER_ACTIVITY = DeveloperActivity.class;

    /**
     * Package-visible shared state that holds the most recently built configuration.
     */
    static DeveloperBuilder developerConfig;

    public static DeveloperBuilder getGlobalDeveloperConfig() {
        return developerConfig;
    }

    public static void clearGlobalDeveloperConfig() {
        developerConfig = null;
    }

    private DeveloperLauncher(Context context, DeveloperBuilder config) {
        developerConfig = config;
        startDeveloperActivity(context, config.targetActivity);
    }

    private void startDeveloperActivity(Context context, Class activityClass) {
        if (activityClass == null) {
            // A null target falls back to DeveloperActivity, the same class the builder uses by
            // default.
            activityClass = DeveloperActivity.class;
        }
        Intent intent = new Intent();
        intent.setClass(context, activityClass);

        if (context instanceof Activity) { //非activity context才需要添加new task flag
            ((Activity) context).startActivityForResult(
                    intent, 10000
            );
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class DeveloperBuilder {

        /**
         * Defaults to DEVELOPER_ACTIVITY. The public fields can be assigned directly as well as
         * through the setters.
         */
        public Class targetActivity = DEVELOPER_ACTIVITY;
        public DeveloperActivity.Callback callback;
        public Context context;
        public Activity activity;
        public ArrayList<SettingItem> plugins;
        public ArrayList<MenuItem2> extras;
        public String title;
        public String description;
        public int theme;

        /**
         * @param context Context must be provided.
         */
        public DeveloperBuilder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }

            this.context = context;
        }

        public DeveloperBuilder setPlugins(SettingItem... plugins) {
            if (plugins == null) {
                return this;
            }

            // Each call replaces the previous list with a fresh list of the arguments. A null
            // array leaves the current list untouched.
            this.plugins = new ArrayList<>();
            for (SettingItem plugin : plugins) {
                this.plugins.add(plugin);
            }

            return this;
        }

        public DeveloperBuilder setExtras(MenuItem2... extras) {
            if (extras == null) {
                return this;
            }
            // Follows the same replacement rule as setPlugins.
            this.extras = new ArrayList<>();
            for (MenuItem2 extra : extras) {
                this.extras.add(extra);
            }
            return this;
        }

        public DeveloperBuilder setCallback(DeveloperActivity.Callback callback) {
            this.callback = callback;
            return this;
        }

        public DeveloperBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DeveloperBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public DeveloperBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public DeveloperLauncher build() {
            return new DeveloperLauncher(context, this);
        }
    }
}
