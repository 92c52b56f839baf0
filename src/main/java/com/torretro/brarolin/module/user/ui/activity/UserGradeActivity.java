/*
 * Shows the passenger's name, avatar, points and membership grade, with a description for each of
 * the four grades. On launch it reads the profile from default shared preferences and the grade
 * from the intent's "key" bundle. It also filters the application's shared dictionary data down to
 * the points-level entries, which give the text for the current grade and the per-grade
 * descriptions. onCreate must call loadDictData before applyLevel and showDictDescriptions,
 * because both read dictItems and find nothing when it is empty.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.model.vo.oldBean.BaseData;
import com.torretro.brarolin.model.vo.oldBean.BaseData2;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

public class UserGradeActivity extends BaseActivity {
    private static final String TAG = UserGradeActivity.class.getSimpleName();


    private BaseData userData = null;
    private ImageView gradeIcon;
    private Bundle levelBundle;
    private TextView commonView;
    private TextView silverView;
    private TextView goldView;
    private TextView diamondView;
    private int level;
    private TextView nameView;
    private TextView pointsSumView;
    private String pointsSum;
    private TextView timesView;
    private ProgressBar progressBar;
    private RoundImageView headImage;
    private SharedPreferences prefs;

    /**
     * Filled only by loadDictData; stays empty when the application's base data is not loaded yet.
     */
    private List<BaseData2> dictItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0,"用户等级");
        setContentView(R.layout.user_grade);
        initViews();
        loadDictData();
        // Runs after initViews because it writes into the views that initViews looks up.
        applyLevel();
        showDictDescriptions();
    }

    /**
     * Keeps only the entries of the passenger points level dictionary. Nothing is kept while the
     * base data is not loaded on the application yet; every entry needs a non-null dict type.
     */
    private void loadDictData() {
        userData = DApplication.getInstance().getBaseData();
        if (userData == null) {
            return;
        }
        List<? extends BaseData2> list = userData.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDictType().equals("乘客积分等级")) {
                dictItems.add(list.get(i));
            }
        }
        DLog.debug(TAG, "bd===" + list.size() + "-" + dictItems.size());
    }


    /**
     * Also sets the avatar. With no headPic, a nickname of 女士 or 先生 picks the matching
     * placeholder, and any other nickname leaves the image unchanged.
     */
    public void initViews() {
        commonView = (TextView) findViewById(R.id.ug_common);
        silverView = (TextView) findViewById(R.id.ug_silver);
        goldView = (TextView) findViewById(R.id.ug_gold);
        diamondView = (TextView) findViewById(R.id.ug_diamond);
        nameView = (TextView) findViewById(R.id.textview_name);
        pointsSumView = (TextView) findViewById(R.id.textview_pointsSum);
        timesView = (TextView) findViewById(R.id.textview_times);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        headImage = (RoundImageView) findViewById(R.id.imageview_head);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gradeIcon = (ImageView) findViewById(R.id.grade_icon);
        try {
            nameView.setText(prefs.getString("name", ""));
            String nick = prefs.getString("nickName", "");
            String head = prefs.getString("headPic", "");
            Log.v(TAG, "=======nick======" + nick + "======headPic=======" + head);
            if (TextUtils.isEmpty(head)) {
                if (nick.equals("女士")) {
                    ImageUtils.displayImageWithPlaceholder(null,headImage,R.drawable.icon_avatar_girl);
                }
                if (nick.equals("先生")) {
                    ImageUtils.displayImageWithPlaceholder(null,headImage,R.drawable.icon_avatar_boy);
                }
            } else {
                ImageUtils.displayImage(head,headImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等级设置
     */
    public void applyLevel() {
        // Without the "key" bundle, points, times, progress and icon all keep their layout
        // defaults.
        levelBundle = this.getIntent().getBundleExtra("key");

        if (levelBundle != null) {
            level = levelBundle.getInt("level");
            Log.v(TAG, "level+++" + level);
            pointsSum = levelBundle.getString("pointsSum");
            // A missing pointsSum string is concatenated as "null", so the view shows "null分".
            pointsSumView.setText(pointsSum + "分");
            // Each case looks up its grade name in dictItems, then sets fixed progress and icon
            // values. A level outside 1 to 4 shows only the points.
            switch (level) {
                case 1:
                    // Every non-matching entry writes "1" until the match overwrites it and
                    // breaks. For example, with [银牌, 普通] at level 1, i=0 writes "1" and i=1 writes
                    // 普通's value. With no match "1" stays, and an empty list writes nothing.
                    for (int i = 0; i < dictItems.size(); i++) {
                        if (dictItems.get(i).getDictName().equals("普通")) {
                            timesView.setText(dictItems.get(i).getDictValue());
                            break;
                        }
                        timesView.setText("1");
                    }

                    progressBar.setProgress(0);
                    gradeIcon.setImageResource(R.drawable.sliding_medal);

                    break;
                case 2:
                    for (int i = 0; i < dictItems.size(); i++) {
                        if (dictItems.get(i).getDictName().equals("银牌")) {
                            timesView.setText(dictItems.get(i).getDictValue());
                            break;
                        }
                        timesView.setText("1");
                    }
                    progressBar.setProgress(50);
                    gradeIcon.setImageResource(R.drawable.sliver);
                    break;
                case 3:
                    for (int i = 0; i < dictItems.size(); i++) {
                        if (dictItems.get(i).getDictName().equals("金牌")) {
                            timesView.setText(dictItems.get(i).getDictValue());
                            break;
                        }
                        timesView.setText("1");
                    }
                    progressBar.setProgress(100);
                    gradeIcon.setImageResource(R.drawable.gold);
                    break;
                case 4:
                    for (int i = 0; i < dictItems.size(); i++) {
                        if (dictItems.get(i).getDictName().equals("钻石")) {
                            timesView.setText(dictItems.get(i).getDictValue());
                            break;
                        }
                        timesView.setText("1");
                    }
                    progressBar.setProgress(150);
                    gradeIcon.setImageResource(R.drawable.diamond);
                    break;
            }
        }
    }

    /**
     * If a grade name appears twice, the later entry's description wins, and names other than the
     * four grades are ignored.
     */
    public void showDictDescriptions() {
        for (int i = 0; i < dictItems.size(); i++) {
            if (dictItems.get(i).getDictName().equals("普通")) {
                commonView.setText(dictItems.get(i).getDescription());
            } else if (dictItems.get(i).getDictName().equals("银牌")) {
                silverView.setText(dictItems.get(i).getDescription());
            } else if (dictItems.get(i).getDictName().equals("金牌")) {
                goldView.setText(dictItems.get(i).getDescription());
            } else if (dictItems.get(i).getDictName().equals("钻石")) {
                diamondView.setText(dictItems.get(i).getDescription());
            }

        }
    }
}
