/*
 * Displays the passenger's points level: name and avatar from default shared preferences, the
 * points total and level from the launching Intent, and per-level texts from the app-wide
 * dictionary. onCreate runs init, then initData, which copies the dictionary items of the
 * passenger points-level type into all. Then getBundle and getGrade run. Both read all, so
 * initData must come before them. getBundle picks the multiplier text, progress and medal for the
 * level, and getGrade fills the description of each of the four tiers.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UserGradeActivity extends BaseActivity {
    private ImageView grade_icon;
    private TextView tv_times, tv_sum, ug_common, ug_silver, ug_gold,
            ug_diamond, tv_name;
    private ProgressBar pb;
    private int level;
    private String pointsSum;
    private RoundImageView iv_head;// 头像
    private SharedPreferences sp;
    private Bundle bundle;

    private BaseData bd = null;
    /**
     * Only dictionary entries of the points-level type; stays empty when the application holds no
     * BaseData.
     */
    private List<BaseDataItem> all = new ArrayList<BaseDataItem>();

    private static final String LTAG = UserGradeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "用户等级");
        setContentView(R.layout.user_grade);
        init();
        initData();
        getBundle();
        getGrade();
    }

    private void initData() {
        bd = MyApplication.getInstance().getBd();
        // With no dictionary loaded, all stays empty: getBundle then leaves tv_times as laid out,
        // and getGrade changes no tier text.
        if (bd == null) {
            return;
        }
        List<BaseDataItem> baseData = bd.getData();
        for (int i = 0; i < baseData.size(); i++) {
            if (baseData.get(i).getDictType().equals("乘客积分等级")) {
                all.add(baseData.get(i));
            }
        }
        Log.i(LTAG, "bd===" + baseData.size() + "-" + all.size());
    }

    public void init() {
        ug_common = (TextView) findViewById(R.id.ug_common);
        ug_silver = (TextView) findViewById(R.id.ug_silver);
        ug_gold = (TextView) findViewById(R.id.ug_gold);
        ug_diamond = (TextView) findViewById(R.id.ug_diamond);
        tv_name = (TextView) findViewById(R.id.textview_name);
        tv_sum = (TextView) findViewById(R.id.textview_pointsSum);
        tv_times = (TextView) findViewById(R.id.textview_times);
        pb = (ProgressBar) findViewById(R.id.progressbar);
        iv_head = (RoundImageView) findViewById(R.id.imageview_head);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        grade_icon = (ImageView) findViewById(R.id.grade_icon);

        try {
            tv_name.setText(sp.getString("name", ""));
            String nickName = sp.getString("nickName", "");
            String headPic = sp.getString("headPic", "");
            Log.v(LTAG, "=======nick======" + nickName + "======headPic======="
                    + headPic);
            // A non-empty headPic is loaded as the avatar; otherwise one of the two nickName
            // values picks a placeholder, and any other nickname leaves the image view untouched.
            if (!headPic.equals("") && headPic != null) {
                ImageUtils.displayImage(headPic, iv_head);
            } else {
                if (nickName.equals("女士")) {
                    ImageUtils.displayImageWithPlaceholder(null, iv_head, R.drawable.face2);
                }
                if (nickName.equals("先生")) {
                    ImageUtils.displayImageWithPlaceholder(null, iv_head, R.drawable.face);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getBundle() {
        // Everything below needs the key bundle; without it, level, points, progress and medal
        // keep their layout defaults.
        bundle = getIntent().getBundleExtra("key");
        if (bundle != null) {
            // getInt yields 0 when level is missing, which falls to the default branch, so only
            // the points text is set.
            level = bundle.getInt("level");
            Log.v(LTAG, "level+++" + level);

            pointsSum = bundle.getString("pointsSum");
            // String.valueOf turns a missing pointsSum into the text null, shown with the points
            // suffix.
            tv_sum.setText(new StringBuilder(String.valueOf(pointsSum))
                    .append("分").toString());

            switch (level) {
                case 1:// 普通
                    // Each non-matching entry writes 1 and the matching entry writes its dictValue
                    // and stops. For example, with entries [银牌, 普通] at level 1, the first pass
                    // writes 1 and the second writes the 普通 value. With no match, the text ends as
                    // 1.
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).getDictName().equals("普通")) {
                            tv_times.setText(all.get(i).getDictValue());
                            break;
                        } else {
                            tv_times.setText("1");
                        }
                    }
                    // Progress steps are 0, 50, 100 and 150 for levels 1 to 4.
                    pb.setProgress(0);
                    grade_icon.setImageResource(R.drawable.sliding_medal);
                    break;
                case 2:// 银牌
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).getDictName().equals("银牌")) {
                            tv_times.setText(all.get(i).getDictValue());
                            break;
                        } else {
                            tv_times.setText("1");
                        }
                    }
                    pb.setProgress(50);
                    grade_icon.setImageResource(R.drawable.sliver);
                    break;
                case 3:// 金牌
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).getDictName().equals("金牌")) {
                            tv_times.setText(all.get(i).getDictValue());
                            break;
                        } else {
                            tv_times.setText("1");
                        }
                    }
                    pb.setProgress(100);
                    grade_icon.setImageResource(R.drawable.gold);
                    break;
                case 4:// 钻石
                    for (int i = 0; i < all.size(); i++) {
                        if (all.get(i).getDictName().equals("钻石")) {
                            tv_times.setText(all.get(i).getDictValue());
                            break;
                        } else {
                            tv_times.setText("1");
                        }
                    }
                    pb.setProgress(150);
                    grade_icon.setImageResource(R.drawable.diamond);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes each entry's description to its tier's view by dictName; names outside the four tiers
     * are ignored, and a later duplicate name overwrites an earlier one.
     */
    public void getGrade() {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getDictName().equals("普通")) {
                ug_common.setText(all.get(i).getDescription());
            } else if (all.get(i).getDictName().equals("银牌")) {
                ug_silver.setText(all.get(i).getDescription());
            } else if (all.get(i).getDictName().equals("金牌")) {
                ug_gold.setText(all.get(i).getDescription());
            } else if (all.get(i).getDictName().equals("钻石")) {
                ug_diamond.setText(all.get(i).getDescription());
            }
        }
    }
}
