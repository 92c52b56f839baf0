/*
 * Backs a list of address suggestions held in a replaceable list of AddrInfoBean. Callers supply
 * the list through the constructor or setAddresses, which also sets whether rows show the history
 * icon or the search icon. getView fills each row and passes taps to the registered
 * OnAddressClickListener. The address type fixed at construction decides whether the detail line
 * is shown.
 */
package brarolin.dz.ep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.util.ViewFinder;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null until setAddresses is called; getCount then reports 0, so no row is requested.
     */
    private List<AddrInfoBean> addresses;
    private boolean showHistory;
    /**
     * Must be set through setOnItemClickListener before any row is tapped, because
     * onAddressClicked calls it without a null check.
     */
    OnAddressClickListener listener;

    private AddrInfoBean.Type addrType;

    public AddressAdapter(Context context, AddrInfoBean.Type addrType) {
        this(context, addrType, null);
    }

    public AddressAdapter(Context context, AddrInfoBean.Type addrType, List<AddrInfoBean> addresses) {
        this.context = context;
        this.addresses = addresses;
        this.addrType = addrType;
    }

    public void setAddresses(List<AddrInfoBean> addresses, boolean isHistory) {
        this.addresses = addresses;
        this.showHistory = isHistory;
        notifyDataSetChanged();

    }

    /**
     * Empties the stored list in place, so the list object the caller handed in is emptied as
     * well; then redraws.
     */
    public void clearAddresses() {
        if (this.addresses != null) this.addresses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AddrInfoBean getAddress(int pos) {
        return addresses.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse. A recycled row keeps
            // its old contents, so every field below is reset on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.ep_select_address_item, null);
        }
        TextView tvAddr = (TextView) ViewFinder.ViewCache.findViewCached(convertView, R.id.tv_addr);
        TextView tvDetailAddr = (TextView) ViewFinder.ViewCache.findViewCached(convertView, R.id.tv_detail);
        ImageView ivIcon = (ImageView) ViewFinder.ViewCache.findViewCached(convertView, R.id.iv_icon);
        ImageView ivSplit = (ImageView) ViewFinder.ViewCache.findViewCached(convertView, R.id.v_spit);

        // 如果只是一条数据，也隐藏下划线
        if (position == getCount() - 1) {
            // The last row hides its divider. With a single item, position 0 is also the last, so
            // no divider appears.
            ivSplit.setVisibility(View.GONE);
        } else {
            ivSplit.setVisibility(View.VISIBLE);
        }
        AddrInfoBean info = getAddress(position);
        // Null or empty text becomes "" so a recycled row never keeps the previous address.
        tvAddr.setText(TextUtils.isEmpty(info.getAddr()) ? "" : info.getAddr());

        tvDetailAddr.setText(TextUtils.isEmpty(info.getAddrDetail()) ? "" : info.getAddrDetail());
        // TERMINAL addresses show only the main line; every other type also shows the detail line.
        tvDetailAddr.setVisibility(addrType == AddrInfoBean.Type.TERMINAL ? View.GONE : View.VISIBLE);

        ivIcon.setImageResource(showHistory ? R.mipmap.icon_history : R.mipmap.icon_search);
        // The listener is attached again on each bind, so the closure holds this position's bean
        // and not the one the recycled view showed before.
        convertView.setOnClickListener((view) -> {
            onAddressClicked(info, view);
        });

        return convertView;
    }

    private void onAddressClicked(AddrInfoBean bean, View view) {
        listener.onItemClick(bean);
    }


    public void setOnItemClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddressClickListener {
        void onItemClick(AddrInfoBean bean);
    }

}
