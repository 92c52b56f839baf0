/*
 * Shows three personalization switches, each initialized from a stored boolean in AppPreferences.
 * Each switch writes its new value back to that preference when toggled. bindItem gives each item
 * a type number (1 to 3), its texts, its current value and one shared listener.
 * applyPersonalization uses that type number to choose which preference to write, so the numbers
 * in onRetry and in the switch statement must match.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.widget.ManagermentPersonalizationItemView;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.business.core.storage.AppPreferences;

public class ManagermentPersonalizationActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerment_personalization);
        setHeaderLeftTitle("管理个性化推荐");
        // Binds the three items once; nothing reloads the values later, so they reflect the
        // preferences at creation time.
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {

        ManagermentPersonalizationItemView itemView;

        itemView = (ManagermentPersonalizationItemView) findViewById(R.id.mpv_one);
        bindItem(itemView, "个性化推荐", "打开后，我们会为您推荐感兴趣的内容",
                1, AppPreferences.getPersonalizationRecommendation());

        itemView = (ManagermentPersonalizationItemView) findViewById(R.id.mpv_two);
        bindItem(itemView, "常用上下车点", "打开后，我们会为您推荐上下车点",
                2, AppPreferences.getOftenPickdropPoint());

        itemView = (ManagermentPersonalizationItemView) findViewById(R.id.mpv_three);
        bindItem(itemView, "个人常走路线", "打开后，您使用服务时会优先推荐个人常走路线",
                3, AppPreferences.getOftenGoRoute());

    }

    private void bindItem(ManagermentPersonalizationItemView view, String title, String subTitle, int type, boolean choosed) {
        view.setType(type);
        view.setTitle(title);
        view.setSubTitle(subTitle);
        view.setIsChoosed(choosed);
        view.setOnSwitchChangeListener(switchListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when bindItem
     * attaches it to each item.
     */
    private ManagermentPersonalizationItemView.SwitchChangeListener switchListener = (type, choosed) -> applyPersonalization(type, choosed);

    private static void applyPersonalization(int type, boolean choosed) {

        // A type outside 1 to 3 matches no case and is silently ignored.
        switch (type) {
            case 1:
                AppPreferences.setPersonalizationRecommendation(choosed);
                break;

            case 2:
                AppPreferences.setOftenPickdropPoint(choosed);
                break;

            case 3:
                AppPreferences.setOftenGoRoute(choosed);
                break;
        }

    }

}
