/*
 * Builds and shows a developer menu through DeveloperBuilder, with switches for logging and for
 * always showing the special pages. Their states are kept in AppConfigStore as "1" or "0" strings
 * under the keys below. When GlobalFlags.isSupported() is true, the menu also gets those switches,
 * host menu items and a host callback. Choosing a host through either the callback or a menu item
 * leads to showRestartDialog. Confirming that dialog logs the user out, stores and sets the chosen
 * host, then kills the process.
 */
package brarolin.dz.business.core.developer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.ralvovio.ndk.Security;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.GlobalFlags;
import brarolin.dz.base.model.MenuItem2;
import brarolin.dz.base.model.SettingItem;
import brarolin.dz.base.util.DeveloperLauncher.DeveloperBuilder;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.UserSession;
import brarolin.dz.business.core.storage.store.AppConfigStore;
import brarolin.dz.business.core.http.ServerConfig;
import brarolin.dz.business.core.push.PushFacade;

import java.util.ArrayList;
import java.util.Map;

public class DeveloperOptions {

    /**
     * Keys for AppConfigStore values; logKey and guideKey also serve as the switch titles shown in
     * the menu.
     */
    public static String developModeKey = "OPEN_DEVELOPMODEL";
    public static String urlKey = "URL";
    public static String logKey = "LOG";
    public static String guideKey = "GUIDE";

    public static void showDeveloperMenu(Context context) {
        DeveloperBuilder devBuilder = new DeveloperBuilder(context);
        SettingItem setting = new SettingItem();
        setting.title = logKey;
        setting.subtitle = "";
        setting.hint = "";
        // A switch shows as on only when the stored value is exactly "1"; a missing or other value
        // shows it off.
        setting.checked = "1".equals(AppConfigStore.getInstance().getValue(context, logKey));
        setting.checkedListener = (buttonView, isChecked) -> saveLogSwitch(context, buttonView, isChecked);

        SettingItem guideSetting = new SettingItem();
        guideSetting.title = guideKey;
        guideSetting.subtitle = "总是显示特殊页";
        guideSetting.hint = "是否总是显示特殊页面（引导页 & 轮播广告页）";
        guideSetting.checked = "1".equals(AppConfigStore.getInstance().getValue(context, guideKey));
        guideSetting.checkedListener = (buttonView, isChecked) -> saveGuideSwitch(context, buttonView, isChecked);

        // Can be null, which the loop below checks for.
        MenuItem2[] menuItems = createMenuItems(devBuilder);

        if (menuItems != null) {
            for (MenuItem2 i : menuItems) {
                i.title = "" + i.title;
            }
        }

        devBuilder
                .setDescription(getDetailInfo())
                .setTheme(R.drawable.developer_log);

        // Without support only the description and theme are set, so the switches, host items and
        // callback never appear.
        if (GlobalFlags.isSupported()) {
            devBuilder
                    .setPlugins(setting, guideSetting)
                    .setExtras(menuItems)
                    .setCallback(s -> onHostSelected(devBuilder, s))
                    .setTitle(ServerConfig.getServerHost());

        }

        devBuilder.build();
    }

    /**
     * Besides storing "1" or "0", this sets GlobalFlags at once, so logging changes without a
     * restart.
     */
    private static void saveLogSwitch(Context context, CompoundButton buttonView, boolean isChecked) {

        // 保存
        AppConfigStore.getInstance().putValue(context, logKey, isChecked ? "1" : "0");
        // 日志
        GlobalFlags.setEnabled(isChecked);
    }

    /**
     * Only stores the flag as "1" or "0"; nothing else is changed here.
     */
    private static void saveGuideSwitch(Context context, CompoundButton buttonView, boolean isChecked) {

        // 保存
        AppConfigStore.getInstance().putValue(context, guideKey, isChecked ? "1" : "0");
    }

    private static void onHostSelected(DeveloperBuilder builder, String host) {
        showRestartDialog(builder, host);
    }

    /**
     * Turns a comma-separated list of name=host entries into menu items whose click opens the
     * restart dialog for that host; returns null when the list text is empty.
     */
    public static MenuItem2[] createMenuItems(DeveloperBuilder devBuilder) {
        String hosts = "";

        if (TextUtils.isEmpty(hosts)) {
            return null;
        }

        String[] urls = hosts.split(",");
        ArrayList<MenuItem2> items = new ArrayList<>();

        for (String x : urls) {
            // Entries with no '=' or with '=' as the first character are skipped, so "x" and "=x"
            // produce no item.
            if (x.indexOf("=") <= 0) {
                continue;
            }

            String[] ss = x.split("=");
            MenuItem2 item = new MenuItem2(ss[0], ss[1], v -> onMenuItemClick(devBuilder, ss, v));
            items.add(item);
        }

        // Sized to the kept entries, so when none qualify the result is an empty array rather than
        // null.
        MenuItem2[] menuItem2s = new MenuItem2[items.size()];
        items.toArray(menuItem2s);
        return menuItem2s;
    }

    /**
     * The clicked view is not used; the host comes from the ss captured when the item was built.
     */
    private static void onMenuItemClick(DeveloperBuilder devBuilder, String[] ss, android.view.View v) {
        if (devBuilder != null) {
            showRestartDialog(devBuilder, ss[1]);
        }
    }

    /**
     * Joins the build number, build details, channel, push registration id, session token, support
     * and logging flags and the Security library version into one description; only some parts
     * start on a new line.
     */
    private static String getDetailInfo() {
        String info = "";
        info += getBuildNo(AppContextHolder.getAppContext());
        info += "\nbranch:On branch six_taxi";
        info += "\ngitsha1:0780a63e8";
        info += "\ntime:202511170736";
        info += DeviceUtils.getChannel();
        info += "\npushid:" + PushFacade.getRegistrationId(AppContextHolder.getAppContext());
        info += UserSession.getInstance().getToken();
        info += GlobalFlags.isSupported();
        info += "\ncanlog:" + GlobalFlags.isEnabled();
        info += "\npluto-version:" + Security.getVersion();

        return info;
    }

    /**
     * Reads the buildNo entry from a private SharedPreferences file; if that entry is not a String
     * the cast throws and the empty default is returned.
     */
    public static String getBuildNo(Context context) {
        String buildno = "";

        try {
            SharedPreferences prefs = context.getSharedPreferences("", Activity.MODE_PRIVATE);
            Map<String, ?> map = prefs.getAll();
            buildno = (String) map.get("buildNo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildno;
    }

    public static void showRestartDialog(DeveloperBuilder builder, String host) {
        // AlertDialog.Builder needs an Activity, so without one nothing is shown and the host is
        // never applied.
        if (builder.activity == null) {
            return;
        }

        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(builder.activity);
        // Only YES leads to restartApp; the other button runs a handler that does nothing, so the
        // dialog just closes.
        tipsDialog.setTitle("")
                .setMessage("会将进程杀掉，请手动重启，确定？")
                .setPositiveButton("YES", (dlg, which) -> restartApp(host, builder, dlg, which))
                .setNegativeButton("", (dlg, which) -> onCancelClick(dlg, which)).show();
    }

    /**
     * Logs out first so the session is cleared before switching servers; an empty host skips the
     * host change but still logs out and kills the process.
     */
    private static void restartApp(String host, DeveloperBuilder builder, DialogInterface dlg, int which) {
        AccountManager.getInstance().logout(AppContextHolder.getAppContext());

        // url
        if (!TextUtils.isEmpty(host)) {
            // The host is stored under urlKey and also set on ServerConfig before the process
            // ends.
            AppConfigStore.getInstance().putValue(builder.activity, urlKey, host);
            com.ixdevan.module.business.config.ServerConfig.setServerHost(host);
        }

        // Ends the process outright; the dialog message tells the user to start the app again by
        // hand.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void onCancelClick(DialogInterface dlg, int which) {

    }
}
