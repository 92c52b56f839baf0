/*
 * Shows a full-screen ad banner built from a list of image beans passed in the launching intent,
 * and acts on the banner's selected-item callback by opening an invite screen, an in-app web page
 * or the external browser. onCreate checks the intent and its "extra_data" list and finishes early
 * when either is missing or the list is empty; otherwise it sets the layout and calls initBanner.
 * initBanner sets MainActivity.imagesShown to true and onDestroy sets it back to false.
 * LogAutoHelper.onActivityCreate runs on every exit path of onCreate.
 */
package com.torretro.brarolin.module.home.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.CustomerImagesBean;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.ui.widget.banner.Banner;
import brarolin.dz.base.ui.widget.banner.listener.OnItemSelectListener;
import brarolin.dz.base.ui.widget.banner.loader.ImageLoader;
import brarolin.dz.base.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MainAdActivity extends BaseActivity implements OnItemSelectListener {

    /**
     * Read from the "extra_data" extra; banner position n refers to adList.get(n) because
     * initBanner adds one URL per bean in list order.
     */
    private ArrayList<CustomerImagesBean> adList;
    /**
     * Appended to in initBanner and never cleared, so a second initBanner call would add duplicate
     * pages.
     */
    private List<String> bannerUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout is set, but still logs so each onCreate produces a create
        // log.
        if (getIntent() == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        adList = getIntent().getParcelableArrayListExtra("extra_data");
        // With nothing to show, the activity closes instead of showing an empty banner.
        if (adList == null || adList.isEmpty()) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        // Stretches the window to fill the screen in both directions before the content view is
        // set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_main_ad);

        initBanner();
        setTitle("");
        LogAutoHelper.onActivityCreate(this);
    }

    private void initBanner() {
        for(CustomerImagesBean bean: adList) {
            bannerUrls.add(bean.getImg1());
        }
        ((Banner)findViewById(R.id.vp_ad))
                .setImages(bannerUrls)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // path is an element of bannerUrls, which is why the cast to String holds.
                        ImageLoaderUtil.displayImage(imageView, (String)path);
                    }
                })
                .setAutoPlay(true)
                .setDelayTime(5000)
                .setOnItemSelectListener(this)
                .start();

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        // Static flag that MainActivity can read while this ad is on screen; cleared in onDestroy.
        MainActivity.imagesShown = true;
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onItemSelected(int position) {
        // position is used directly as an index, which depends on the one-to-one order between
        // bannerUrls and adList.
        CustomerImagesBean imagesBean = adList.get(position);
        // Items with a null or empty link do nothing when selected.
        if (TextUtils.isEmpty(imagesBean.getLinkUrl())) {
            return;
        }
        // Beans marked for in-app opening use the in-app web page, except one fixed title that
        // routes to the invite screen; all others go to the external browser.
        if(imagesBean.isOpenWithInnerWeb()) {
            if(imagesBean.getTitle().equals("邀请好友打车领券")) {
                NavigationUtils.openInvite(this);
            } else {
                NavigationUtils.openWeb(this, imagesBean.getLinkUrl(), imagesBean.getTitle());
            }
        } else {
            NavigationUtils.openBrowser(this, imagesBean.getLinkUrl());
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the flag is false once the activity is torn down.
        MainActivity.imagesShown = false;
        super.onDestroy();
        LogAutoHelper.onActivityDestroy(this);
    }
}
