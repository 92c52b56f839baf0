/*
 * Lets the user pick an address and hands it back to the hosting activity as the "extra_data"
 * result before finishing it. The "type" and "city" arguments choose the mode: TERMINAL queries by
 * city, while other types search city addresses. Results arrive through the SearchView callbacks.
 * showAddressDetail fills the home and company slots and a history list, which refreshAdapter
 * pushes into the adapter as history entries. Tapping a filled slot or a list row returns that
 * address; tapping an empty slot opens another selector, and a RESULT_OK reply from it is saved
 * through the presenter.
 */
package brarolin.dz.ep.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMvpFragment;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.AddressAdapter;
import brarolin.dz.ep.address.AddressSearchPresenter;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;
import brarolin.dz.ep.contract.SearchAddressContract;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPListViewForScrollView;
import brarolin.dz.ep.widget.EPListenslideForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址fragment
 */

public class SelectAddressFragment extends BaseMvpFragment implements View.OnClickListener, SearchAddressContract.SearchView, EPListenslideForScrollView.ScrollListener {

    private EPListenslideForScrollView slideScrollView;
    private LinearLayout commonUserLayout;
    private RelativeLayout homeLayout;
    private TextView homeTitle;
    private RelativeLayout companyLayout;
    private TextView companyTitle;
    private EPListViewForScrollView addressList;

    private TextView emptyText;
    private ImageView homeIcon;
    private ImageView companyIcon;

    /**
     * Screen mode read from the "type" argument. It decides which presenter query runs and whether
     * the home/company board is shown, and it is stamped onto every address kept from the detail
     * response.
     */
    private AddrInfoBean.Type addrType;
    /**
     * Stays DEFAULT until readArguments replaces it with the "beforeType" argument; it is then
     * passed with addrType to the presenter's swapAddressType.
     */
    private AddrInfoBean.Type beforeType = AddrInfoBean.Type.DEFAULT;
    private String city;

    private AddrInfoBean homeAddr;
    private AddrInfoBean companyAddr;
    /**
     * Set once showAddressDetail finds a home (company) entry, so onClick returns the stored bean
     * instead of opening the editor. Both are reset to false at the start of every
     * showAddressDetail.
     */
    private boolean homeSet;
    private boolean companySet;

    private AddressAdapter adapter;

    /**
     * True for TERMINAL, HOMEUSED and COMPANYUSED, where the home/company board stays hidden,
     * including after refreshAdapter.
     */
    private boolean fixedSelect;
    /**
     * Addresses flagged as history in the last non-empty detail response; null until such a
     * response arrives.
     */
    private List<AddrInfoBean> historyList;
    /**
     * While true, non-history search results for any type other than TERMINAL are dropped in
     * showSearchResults; history results still get through.
     */
    public boolean pendingLoad = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable hook behind createPresenter. Every presenter call in this class casts to
     * SearchPresenter, so an override must return that type.
     */
    protected SearchAddressContract.SearchPresenter newPresenter() {
        return new AddressSearchPresenter(getContext());
    }

    public static SelectAddressFragment newInstance(int type, String city) {
        SelectAddressFragment fragment = new SelectAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance plus a "beforeType" argument. newInstance omits it, so for those
     * fragments readArguments falls back to -1 for that key.
     */
    public static SelectAddressFragment newInstanceWithBefore(int beforeType, int type, String city) {
        SelectAddressFragment fragment = new SelectAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("beforeType", beforeType);
        bundle.putInt("type", type);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters. Views must be bound before readArguments touches the board and scroll view,
     * and addrType must be known before the adapter is built with it. Loading comes last because
     * it needs city and the presenter.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        bindViews(view);
        readArguments();
        initAdapter();
        loadAddresses();
    }

    private void bindViews(View view) {
        slideScrollView = (EPListenslideForScrollView) view.findViewById(R.id.listen_slide_scrollview);
        commonUserLayout = (LinearLayout) view.findViewById(R.id.ll_commonuser);
        homeLayout = (RelativeLayout) view.findViewById(R.id.rl_home);
        homeTitle = (TextView) view.findViewById(R.id.tv_home_title);
        companyLayout = (RelativeLayout) view.findViewById(R.id.rl_company);
        companyTitle = (TextView) view.findViewById(R.id.tv_company_title);

        addressList = (EPListViewForScrollView) view.findViewById(R.id.lv_address);
        emptyText = (TextView) view.findViewById(R.id.tv_none_adress);
        homeIcon = (ImageView) view.findViewById(R.id.iv_home);
        companyIcon = (ImageView) view.findViewById(R.id.iv_company);

        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            addrType = AddrInfoBean.Type.getType(arguments.getInt("type"));
            city = arguments.getString("city");
            // -1 is the fallback when the key is absent, and it is handed to getType as is.
            beforeType = AddrInfoBean.Type.getType(arguments.getInt("beforeType", -1));
            ((SearchAddressContract.SearchPresenter) presenter).swapAddressType(beforeType, addrType);
        }
        // With no arguments addrType stays null, every comparison fails and the board is shown.
        fixedSelect = addrType == AddrInfoBean.Type.TERMINAL || addrType == AddrInfoBean.Type.HOMEUSED || addrType == AddrInfoBean.Type.COMPANYUSED;
        setBoardVisible(fixedSelect);
        slideScrollView.setOnScrollListener(this);
    }

    private void setBoardVisible(boolean fixedSelect) {
        if (fixedSelect) {
            commonUserLayout.setVisibility(View.GONE);
        } else {
            commonUserLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_fragment_select_address;
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(
                v
        );
        int i = v.getId();
        if (i == R.id.rl_home) {
            // A filled slot returns its address straight away. An empty one opens a new
            // select-address screen with request code 4010, passing the HOMEUSED (below,
            // COMPANYUSED) value and this screen's type value; its reply is handled in
            // onActivityResult.
            if (homeSet) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", homeAddr);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                EPRouter.openSelectAddress(getActivity(), 4010,
                        AddrInfoBean.Type.HOMEUSED.value, addrType.value, "", "");
            }
        } else if (i == R.id.rl_company) {
            if (companySet) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", companyAddr);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                EPRouter.openSelectAddress(getActivity(), 4010,
                        AddrInfoBean.Type.COMPANYUSED.value, addrType.value, "", "");
            }
        }
    }

    /**
     * Fires on any scroll of the outer scroll view, registered as the listener in readArguments.
     */
    @Override
    public void onScrolled(int scrollY) {
        // 滑动关闭软键盘
        KeyboardUtil.hideKeyboard(getActivity());
    }

    private void initAdapter() {
        adapter = new AddressAdapter(getContext(), addrType);
        adapter.setOnItemClickListener(this::onAddressPicked);
        addressList.setAdapter(adapter);
    }

    private void onAddressPicked(AddrInfoBean addrInfoBean) {

        // In HOMEUSED/COMPANYUSED mode the pick is wrapped in a modify request body with type 0
        // for home and 1 for company, the same type onActivityResult reads from "extra_data".
        // Other modes first report the pick to the presenter, then return the bare bean.
        if (addrType == AddrInfoBean.Type.HOMEUSED || addrType == AddrInfoBean.Type.COMPANYUSED) {
            EPModifyCustomerAddressRequesBody requesBody = new EPModifyCustomerAddressRequesBody();
            requesBody.setAddressBean(addrInfoBean);
            requesBody.setType(addrType == AddrInfoBean.Type.HOMEUSED ? 0 : 1);
            Intent intent = new Intent();
            intent.putExtra("extra_data", requesBody);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            selectAddress(addrInfoBean);
            Intent intent = new Intent();
            intent.putExtra("extra_data", addrInfoBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void selectAddress(AddrInfoBean addrInfoBean) {
        ((SearchAddressContract.SearchPresenter) presenter).selectAddress(addrInfoBean);
    }

    @Override
    public void showSearchResults(List<AddrInfoBean> addrInfoList, boolean isTypeHistory) {

        // TERMINAL results are always shown; other types drop a non-history list while pendingLoad
        // is set.
        if (addrType == AddrInfoBean.Type.TERMINAL) {

        } else if (!isTypeHistory) {
            if (pendingLoad) {
                return;
            }
        }

        if (adapter != null) {
            // An empty list shows the empty-text view, while null and non-empty lists hide it. The
            // adapter receives the list in every case, null included.
            if (addrInfoList != null && addrInfoList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else if (addrInfoList == null) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            adapter.setAddresses(addrInfoList, isTypeHistory);
        }
    }


    @Override
    public void showAddressDetail(EPQueryAddressBean bean) {
        // Resets both slots to their placeholder titles, edit icons and grey colour before reading
        // the response, so a slot missing from it shows as unset.
        homeTitle.setText("设置家庭地址");
        companyTitle.setText("设置公司地址");
        homeSet = false;
        companySet = false;
        companyIcon.setImageResource(R.mipmap.icon_edit);
        homeIcon.setImageResource(R.mipmap.icon_edit);
        homeTitle.setTextColor(ColorUtil.getColor(R.color.color_ffc1c1c7));
        companyTitle.setTextColor(ColorUtil.getColor(R.color.color_ffc1c1c7));
        // On a null or empty response only this reset applies: historyList keeps its previous
        // content and the adapter is not refreshed.
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {

        } else {
            historyList = new ArrayList<>();
            List<EPQueryAddressBean.DataBean> data = bean.getData();
            // The three checks are independent, so one entry can fill a slot and also join the
            // history. A later home or company entry overwrites an earlier one.
            for (EPQueryAddressBean.DataBean dataBean : data) {
                if (dataBean.isHome()) {
                    homeIcon.setImageResource(R.mipmap.icon_home);
                    homeTitle.setText(addressLabel(dataBean) + dataBean.getAddressBean().getAddr());
                    homeTitle.setTextColor(ColorUtil.getColor(R.color.color_a0a0a8));
                    homeSet = true;

                    homeAddr = dataBean.getAddressBean();
                    // Each kept bean is tagged with this screen's addrType before it can be
                    // returned or listed.
                    homeAddr.setType(addrType);
                }
                if (dataBean.isCompany()) {
                    companyIcon.setImageResource(R.mipmap.icon_company);
                    companyTitle.setText(addressLabel(dataBean) + dataBean.getAddressBean().getAddr());
                    companyTitle.setTextColor(ColorUtil.getColor(R.color.color_a0a0a8));
                    companySet = true;

                    companyAddr = dataBean.getAddressBean();
                    companyAddr.setType(addrType);
                }
                if (dataBean.isHistory()) {
                    AddrInfoBean addressBean = dataBean.getAddressBean();
                    addressBean.setType(addrType);
                    historyList.add(addressBean);
                }
            }
            refreshAdapter();
        }
    }

    /**
     * Returns the bean's city name, or an empty string when the bean is null. Callers prefix it
     * directly, so city "Hangzhou" with address "West Lake" shows "HangzhouWest Lake".
     */
    private String addressLabel(EPQueryAddressBean.DataBean dataBean) {
        String home = "";
        AddrInfoBean addressBean = dataBean.getAddressBean();
        if (null != addressBean) {
            home= addressBean.getAddrCityName();
        }
        return home;
    }

    /**
     * No results trigger a fresh load through the same type-dependent path initView uses.
     */
    @Override
    public void showNoResult() {
        loadAddresses();
    }

    private void loadAddresses() {
        // TERMINAL queries by city; every other type searches city addresses with the activity as
        // context.
        if (addrType == AddrInfoBean.Type.TERMINAL) {
            ((SearchAddressContract.SearchPresenter) presenter).queryAddress(city);
        } else {
            loadCityAddresses();
        }
    }

    public void loadCityAddresses() {
        ((SearchAddressContract.SearchPresenter) presenter).searchAddress(getActivity(), city);
    }

    /**
     * Clears the adapter and restores the board visibility that searchAddress may have hidden. It
     * then shows the history flagged as history, so pendingLoad does not filter it.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearAddresses();
        }
        setBoardVisible(fixedSelect);
        showSearchResults(
                getHistoryList(), true
        );
    }

    /**
     * Returns null when there is no history, which leaves the empty-text view hidden; otherwise
     * returns a new list of each entry's cloneValue() result.
     */
    private List<AddrInfoBean> getHistoryList() {
        if (historyList == null || historyList.isEmpty()) {
            return null;
        }
        List<AddrInfoBean> result = new ArrayList<>();
        for (AddrInfoBean addrInfoBean : historyList) {
            result.add(
                    addrInfoBean.cloneValue()
            );
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only RESULT_OK with non-null data saves the returned
        // request body through the presenter.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            EPModifyCustomerAddressRequesBody requesBody = (EPModifyCustomerAddressRequesBody) data.getParcelableExtra("extra_data");
            ((SearchAddressContract.SearchPresenter) presenter).saveCustomerAddress(requesBody);
        }
    }

    /**
     * Hides the board for a typed search; refreshAdapter shows it again for non-fixed types. The
     * query is skipped if the presenter is not yet created.
     */
    public void searchAddress(String addres) {
        commonUserLayout.setVisibility(View.GONE);
        if (presenter != null) {
            ((SearchAddressContract.SearchPresenter) presenter).queryAddressInRegion(addres, city);
        }
    }

    /**
     * Only TERMINAL re-queries at once; other types use the new city on their next load.
     */
    public void setCity(String city) {
        this.city = city;
        if (addrType == AddrInfoBean.Type.TERMINAL) {
            ((SearchAddressContract.SearchPresenter) presenter).queryAddress(city);
        }
    }
}
