/*
 * Fetches the scenario list once in onCreate and builds one tab per scenario, each backed by a
 * StandardListFragment created from the scenario id. fragments and titles are parallel lists
 * filled in the same loop, so index i of one matches index i of the other, and
 * ScenarioPagerAdapter reads both by position. A null or empty response leaves the pager without
 * an adapter. Errors get only the observer's default handling.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixdevan.module.base.BaseActivity;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.R;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.bean.EPQueryScenariosResultBean;

import java.util.ArrayList;
import java.util.List;

public class EPStandardActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<StandardListFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Disposed in onDestroy when the screen goes away.
     */
    private final EPOrderApi repository = new EPOrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_standard);
        EPTitleBar titleBar = (EPTitleBar) findViewById(R.id.selectAddrTitleBar);
        titleBar.setLeftListener(this::onBackClick);
        titleBar.setCenterTitle(getString(R.string.ep_standard_title));

        tabLayout = (TabLayout) findViewById(R.id.tl_standard);
        viewPager = (ViewPager) findViewById(R.id.vp_standard);

        getScenariosList();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void getScenariosList() {
        repository.getScenarios(new HttpObserver<BaseResponse<List<EPQueryScenariosResultBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPQueryScenariosResultBean>> listBaseResponse) {
                List<EPQueryScenariosResultBean> list = listBaseResponse.getData();
                if (list != null && list.size() > 0) {
                    setupTabs(list);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * Appends rather than replaces, so it relies on being called once per activity instance. The
     * adapter is attached only after both lists are complete, and setupWithViewPager then takes
     * the tab labels from getPageTitle.
     */
    private void setupTabs(List<EPQueryScenariosResultBean> data) {
        for (EPQueryScenariosResultBean item : data) {
            fragments.add(StandardListFragment.newInstance(item.getId()));
            titles.add(item.getName());
        }

        viewPager.setAdapter(new ScenarioPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.dispose();
    }

    /**
     * An inner class, so it reads the activity's lists directly. getCount keeps positions inside
     * fragments, and titles has the same size because both are filled together.
     */
    private class ScenarioPagerAdapter extends FragmentPagerAdapter {

        public ScenarioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
