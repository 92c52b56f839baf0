/*
 * A ListView adapter that shows a list of AddrInfoBean entries as rows with an address line, a
 * detail line, an icon and a divider. updateData swaps in a new list and sets whether the rows use
 * the history icon or the search icon. The adapter type passed to the constructor decides whether
 * the detail line is shown. Each row forwards its click to the registered OnItemClickListener with
 * that row's address.
 */
package com.torretro.brarolin.module.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.view.ViewHolderUtil;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<AddrInfoBean> addresses;
    private boolean historyMode;
    private AddrInfoBean.Type type;

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    public AddressAdapter(Context context, AddrInfoBean.Type type) {
        // Starts with no list, so getCount returns 0 until updateData is called.
        this(context, type, null);

    }

    public AddressAdapter(Context context, AddrInfoBean.Type type, List<AddrInfoBean> addresses) {
        this.context = context;
        // The list is kept by reference, not copied, so clear() empties the caller's list as well.
        this.addresses = addresses;
        this.type = type;

    }

    /**
     * Replaces the list and the icon mode together, then redraws every row.
     */
    public void updateData(List<AddrInfoBean> addresses, boolean historyMode) {
        this.addresses = addresses;
        this.historyMode = historyMode;
        notifyDataSetChanged();
    }

    public void clear() {
        // Leaves historyMode unchanged. With no list, this only triggers a redraw.
        if (addresses != null) {
            addresses.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public AddrInfoBean getAddress(int position) {
        // position must lie between 0 and getCount() - 1, and the list must be set.
        return addresses.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, and it is inflated
            // without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_address_item, null);
        }

        TextView addressView = (TextView) ViewHolderUtil.ViewFinder.findView(convertView, R.id.tv_addr);
        TextView detailView = (TextView) ViewHolderUtil.ViewFinder.findView(convertView, R.id.tv_detail);
        ImageView iconView = (ImageView) ViewHolderUtil.ViewFinder.findView(convertView, R.id.iv_icon);
        ImageView splitView = (ImageView) ViewHolderUtil.ViewFinder.findView(convertView, R.id.v_spit);

        // Only the last row hides its divider. For example, with 3 items, position 2 hides it.
        // Both branches are needed because a recycled row keeps its previous visibility.
        if (position == getCount() - 1){
            splitView.setVisibility(View.GONE);
        }else {
            splitView.setVisibility(View.VISIBLE);
        }

        AddrInfoBean addrInfoBean = addresses.get(position);

        String addrName = addrInfoBean.getAddr();

        // An empty address or detail string is shown as empty text.
        addressView.setText(TextUtils.isEmpty(addrName) ? "" : addrName);
        detailView.setText(TextUtils.isEmpty(addrInfoBean.getAddrDetail())
                ? "" : addrInfoBean.getAddrDetail());
        // Adapters built with type TERMINAL hide the detail line on every row.
        detailView.setVisibility(type == AddrInfoBean.Type.TERMINAL ? View.GONE : View.VISIBLE);
        iconView.setImageResource(historyMode ? R.mipmap.icon_history : R.mipmap.icon_search);
        // The click handler is set again on every bind, so a recycled row reports the item it
        // currently shows.
        convertView.setOnClickListener(v -> notifyItemClick(addrInfoBean, v));
        return convertView;
    }

    OnItemClickListener itemClickListener;

    private void notifyItemClick(AddrInfoBean addrInfoBean, View v) {
        itemClickListener.onItemClick(addrInfoBean);
    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(AddrInfoBean addr);
    }
}
