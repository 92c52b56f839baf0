/*
 * Lets the user pick an address from home and company shortcuts, a history list, keyword search
 * results or airport terminals, and returns it to the host activity. While the view is being
 * created, the type, city and optional beforeType arguments are read, the presenters and adapter
 * are built, and one request starts: terminals for the TERMINAL type, otherwise the saved
 * addresses. onResult fills the shortcuts and the history, and onAddrList feeds any list through
 * showAddressList into the adapter. Choosing an entry sets RESULT_OK with the value under
 * extra_data and finishes the host. The host must be a BaseEventActivity and must forward activity
 * results through handleActivityResult.
 */
package com.torretro.brarolin.module.common.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.requestbody.ModifyCustomerAddressRequesBody;
import com.torretro.brarolin.model.vo.result.QueryAddressBean;
import com.torretro.brarolin.module.common.adapter.AddressAdapter;
import com.torretro.brarolin.module.common.address2.AddrSearchPresenter;
import com.torretro.brarolin.module.common.address2.CommonUsedAddrPresenter;
import com.torretro.brarolin.widget.ScrollView.ListenslideForScrollView;
import com.torretro.brarolin.widget.listview.ListViewForScrollView;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页面：显示家庭/公司地址、历史地址和搜索结果；
 */
public class AddressSelectFragment extends Fragment implements View.OnClickListener,
        CommonUsedAddrPresenter.CommonUsedListener,
        AddrSearchPresenter.AddrListCallback,
        AddrSearchPresenter.CommonUsedCallback,
        ListenslideForScrollView.OnScrollListener {
    private ListenslideForScrollView scrollView;
    /**
     * "常用地址"页面的外层容器，
     * 包含 "家" ， "公司"
     */
    private LinearLayout commonUserLayout;
    /**
     * 设置家庭地址
     */
    private RelativeLayout homeLayout;

    /**
     * 家庭地址文本
     */
    private TextView homeTitle;

    /**
     * 设置公司地址
     */
    private RelativeLayout companyLayout;

    /**
     * 公司地址文本
     */
    private TextView companyTitle;

    /**
     * 地址列表区域
     */
    private ListViewForScrollView addressListView;
    private String city;
    /**
     * Picker mode from the type argument; it selects terminal loading, hides the shortcuts for the
     * three used-type modes and decides what a selection returns.
     */
    private AddrInfoBean.Type type;
    /**
     * readArguments overwrites this whenever arguments exist, with getType(-1) when the fragment
     * came from newInstance, which stores no beforeType.
     */
    private AddrInfoBean.Type beforeType = AddrInfoBean.Type.DEFAULT;
    private TextView noAddressView;
    private AddrSearchPresenter searchHelper;
    private AddressAdapter adapter;
    private CommonUsedAddrPresenter commonUsedPresenter;
    /**
     * True for TERMINAL, HOMEUSED and COMPANYUSED; refreshList uses it to restore the shortcut
     * block after a search hid it.
     */
    private boolean isUsedType;
    /**
     * Set by onResult; when true, tapping the home row returns homeAddress at once instead of
     * opening the picker.
     */
    private boolean hasHome;
    /**
     * 是否有公司
     */
    private boolean hasCompany;
    /**
     * 家庭地址
     */
    private AddrInfoBean homeAddress;

    /**
     * 公司地址
     */
    private AddrInfoBean companyAddress;

    /**
     * 历史地址
     */
    private List<AddrInfoBean> historyList;


    private ImageView homeIcon;
    private ImageView companyIcon;

    /**
     * Set by the host; while true, list results marked as not final are dropped, but a final
     * result (last = true) is still shown.
     */
    public boolean blockUpdates = false;

    public static AddressSelectFragment newInstance(int type, String city) {
        AddressSelectFragment fragment = new AddressSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like newInstance but also stores beforeType, which readArguments passes on to
     * AddrSearchPresenter.
     */
    public static AddressSelectFragment newInstanceWithBeforeType(int beforeType, int type, String city) {
        AddressSelectFragment fragment = new AddressSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("beforeType", beforeType);
        bundle.putInt("type", type);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sel_address, container, false);
        // bindViews also reads the arguments and starts the first request, so loading begins
        // before onCreateView returns.
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {

        scrollView = (ListenslideForScrollView) v.findViewById(R.id.listen_slide_scrollview);
        commonUserLayout = (LinearLayout) v.findViewById(R.id.ll_commonuser);

        homeLayout = (RelativeLayout) v.findViewById(R.id.rl_home);
        homeTitle = (TextView) v.findViewById(R.id.tv_home_title);

        companyLayout = (RelativeLayout) v.findViewById(R.id.rl_company);
        companyTitle = (TextView) v.findViewById(R.id.tv_company_title);

        addressListView = (ListViewForScrollView) v.findViewById(R.id.lv_address);
        noAddressView = (TextView) v.findViewById(R.id.tv_none_adress);

        homeIcon = (ImageView) v.findViewById(R.id.iv_home);
        companyIcon = (ImageView) v.findViewById(R.id.iv_company);

        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);

        setupContent();
    }

    /**
     * The order matters: readArguments sets type and city, which the presenters and the adapter
     * take, and both must exist before requestAddresses, whose callbacks write into the adapter.
     */
    private void setupContent() {
        readArguments();
        initPresenters();
        initAdapter();
        requestAddresses();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            type = AddrInfoBean.Type.getType(args.getInt("type"));
            city = args.getString("city");
            beforeType = AddrInfoBean.Type.getType(args.getInt("beforeType", -1));
        }
        // Without arguments type stays null, so isUsedType is false and the shortcut block is
        // shown.
        isUsedType = type == AddrInfoBean.Type.TERMINAL || type == AddrInfoBean.Type.HOMEUSED || type == AddrInfoBean.Type.COMPANYUSED;
        setCommonUserVisibility(isUsedType);

        scrollView.setOnScrollListener(this);
    }

    /**
     * Passing true hides the home and company block; false shows it.
     */
    private void setCommonUserVisibility(boolean setVisable) {
        if (setVisable) {
            commonUserLayout.setVisibility(View.GONE);
        } else {
            commonUserLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initPresenters() {
        // The search presenter gets the application context, while the common-used presenter takes
        // the host cast to BaseEventActivity, so any other host type fails here with
        // ClassCastException.
        searchHelper = new AddrSearchPresenter(getContext().getApplicationContext(), beforeType, type);
        searchHelper.setListener(this);
        searchHelper.setSearchCommonUsed(this);
        commonUsedPresenter = new CommonUsedAddrPresenter((BaseEventActivity) getContext());
        commonUsedPresenter.setCommonUsedListener(this);
    }

    private void initAdapter() {
        AddressAdapter adapter = new AddressAdapter(getContext(), type);
        adapter.setOnItemClickListener(addrInfoBean -> onAddressSelected(addrInfoBean));
        this.adapter = adapter;
        this.addressListView.setAdapter(adapter);
    }

    private void onAddressSelected(AddrInfoBean addrInfoBean) {
        // In the HOMEUSED and COMPANYUSED modes the result is a ModifyCustomerAddressRequesBody
        // whose type is 0 for home and 1 for company; in other modes the address first goes to
        // searchHelper.handleAddr and is returned as is. Both use the extra_data key, so the
        // caller must know which class to read for the mode it started.
        if (type == AddrInfoBean.Type.HOMEUSED || type == AddrInfoBean.Type.COMPANYUSED) {
            ModifyCustomerAddressRequesBody requesBody = new ModifyCustomerAddressRequesBody();
            requesBody.setAddressBean(addrInfoBean);
            requesBody.setType(type == AddrInfoBean.Type.HOMEUSED ? 0 : 1);
            Intent intent = new Intent();
            intent.putExtra("extra_data", requesBody);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            saveRecentAddress(addrInfoBean);

            Intent intent = new Intent();
            intent.putExtra("extra_data", addrInfoBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    private void requestAddresses() {
        // Results come back through this fragment's callbacks, not as return values; the city
        // passed is the one last set, possibly by setCity.
        if (type == AddrInfoBean.Type.TERMINAL) {
            searchHelper.loadAirportTerminals(city);
        } else {
            loadAddressList();
        }
    }

    public void loadAddressList() {
        searchHelper.loadCommonUsed(getActivity(), city);
    }

    /**
     * 显示地址列表
     *
     * @param dataList
     * @param last
     */
    private void showAddressList(List<AddrInfoBean> dataList, boolean last) {
        // Example: with blockUpdates true, an intermediate search result (last = false) is
        // ignored, while the final one (last = true) still updates the list.
        if (!last) {
            if (blockUpdates) return;
        }
        if (adapter != null) {
            // An empty list shows the no-address text, while null hides it just like a non-empty
            // list; in every case the adapter still receives the data and the last flag.
            if (dataList != null && dataList.size() == 0) {
                noAddressView.setVisibility(View.VISIBLE);
            } else if (dataList == null) {
                noAddressView.setVisibility(View.GONE);
            } else {
                noAddressView.setVisibility(View.GONE);
            }
            adapter.updateData(dataList, last);
        }
    }

    /**
     * 根据指定的关键字，执行地址搜索操作；
     * 以廉在获得搜索结果之后，由 {@link #onAddrList(List, boolean)} 回调；
     *
     * @param keyword
     */
    public void searchAddress(String keyword) {
        // The shortcut block stays hidden for search results until refreshList restores it
        // according to isUsedType.
        commonUserLayout.setVisibility(View.GONE);
        if (searchHelper != null) {
            searchHelper.searchPoi(keyword, city);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        if (adapter != null) {
            // The list is cleared first, then the shortcut block restored, and the history is
            // passed with last = true, so blockUpdates cannot suppress it.
            adapter.clear();
        }
        setCommonUserVisibility(this.isUsedType);
        //显示列表
        onAddrList(getHistoryList(), true);
    }


    /**
     * 获取记录列表
     *
     * @return
     */
    private List<AddrInfoBean> getHistoryList() {
        // Returns null rather than an empty list when there is no history, so showAddressList
        // hides the no-address text instead of showing it. Otherwise the adapter gets a new list
        // of cloneValue copies, never historyList itself.
        if (historyList == null || historyList.isEmpty()) {
            return null;
        }
        List<AddrInfoBean> mList = new ArrayList<>();
        for (AddrInfoBean addr : historyList) {
            mList.add(addr.cloneValue());
        }
        return mList;
    }

    /**
     * 更改城市了
     *
     * @param city
     */
    public void setCity(String city) {
        // Only later requests use the new city; nothing is reloaded here.
        this.city = city;
    }

    /**
     * 将选中的地址交给 searchHelper 处理；
     *
     * @param addr
     */
    private void saveRecentAddress(AddrInfoBean addr) {
        searchHelper.handleAddr(addr);
    }

    /**
     * 返回地址列表
     * 实现 {@link AddrSearchPresenter.AddrListCallback}
     *
     * @param resultList 地址列表；
     * @param last       是否为最终结果；
     */
    @Override
    public void onAddrList(List<AddrInfoBean> resultList, boolean last) {
        showAddressList(resultList, last);
    }

    /**
     * 返回家庭地址与公司地址
     * 实现 {@link AddrSearchPresenter.CommonUsedCallback}
     */
    @Override
    public void onResult(QueryAddressBean data) {
        // The shortcuts are reset to the not-set text, edit icons and grey colour first, so a home
        // or company no longer in the data stops being shown. If data or its list is null, only
        // this reset happens: historyList and the saved addresses keep their old values and the
        // list is not refreshed.
        homeTitle.setText("设置家庭地址");
        companyTitle.setText("设置公司地址");
        hasHome = false;
        hasCompany = false;
        companyIcon.setImageResource(R.mipmap.icon_edit);
        homeIcon.setImageResource(R.mipmap.icon_edit);
        homeTitle.setTextColor(ColorUtil.getColor(R.color.color_ffc1c1c7));
        companyTitle.setTextColor(ColorUtil.getColor(R.color.color_ffc1c1c7));
        if (data != null && data.getData() != null) {
            historyList = new ArrayList<>();
            List<QueryAddressBean.DataBean> list = data.getData();
            // The three checks are independent, so one entry can fill the home, company and
            // history slots at once; if several entries are marked home or company, the last one
            // wins. Each kept address has its type set to this fragment's mode.
            for (QueryAddressBean.DataBean d : list) {
                if (d.isHome()) {
                    homeIcon.setImageResource(R.mipmap.icon_home);
                    // The city name is placed directly before the address with no separator, e.g.
                    // city Foo and address 12 Bar show as Foo12 Bar.
                    homeTitle.setText(getAddressLabel(d) + d.getAddressBean().getAddr());
                    homeTitle.setTextColor(ColorUtil.getColor(R.color.color_a0a0a8));
                    hasHome = true;
                    homeAddress = d.getAddressBean();
                    homeAddress.setType(type);
                }
                if (d.isCompany()) {
                    companyIcon.setImageResource(R.mipmap.icon_company);
                    companyTitle.setText(getAddressLabel(d) + d.getAddressBean().getAddr());
                    companyTitle.setTextColor(ColorUtil.getColor(R.color.color_a0a0a8));
                    hasCompany = true;
                    companyAddress = d.getAddressBean();
                    companyAddress.setType(type);
                }
                if (d.isHistory()) {
                    AddrInfoBean addr = d.getAddressBean();
                    addr.setType(type);
                    historyList.add(addr);
                }
            }

            // Shows the freshly built history as the final list.
            refreshList();
        }
    }

    /**
     * Falls back to an empty label when the entry has no address bean.
     */
    private String getAddressLabel(QueryAddressBean.DataBean d) {
        String label = "";
        AddrInfoBean addrInfo = d.getAddressBean();
        if (addrInfo != null) {
            label = addrInfo.getAddrCityName();
        }
        return label;
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_home) {
            // A saved home address is returned straight away; without one, commonUsedPresenter
            // opens the picker for HOMEUSED, given the current mode.
            if (hasHome) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", homeAddress);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                commonUsedPresenter.startAddrPicker(type, AddrInfoBean.Type.HOMEUSED);
            }
        } else if (id == R.id.rl_company) {
            if (hasCompany) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", companyAddress);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                commonUsedPresenter.startAddrPicker(type, AddrInfoBean.Type.COMPANYUSED);
            }
        }
    }

    /**
     * 实现 {@link CommonUsedAddrPresenter.CommonUsedListener}
     *
     * @return
     */
    @Override
    public boolean onCommonUsedSaved() {
        // After a home or company address is saved, the same request as at start-up runs again, so
        // the shortcuts and history refresh.
        requestAddresses();
        return false;
    }

    /**
     * The host must call this from its onActivityResult; the presenter's return value is passed
     * back unchanged.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return commonUsedPresenter.onActivityResultReceived(requestCode, resultCode, data);
    }

    @Override
    public void onScrolled(int y) {
        // Any scroll of the page closes the soft keyboard, for example while a search keyword is
        // being typed.
        KeyboardUtil.hideKeyboard(getActivity());
    }
}
