/*
 * Binds a list of NewName addresses to RecyclerView rows, each showing one ShippingAddressView of
 * type DROP. The adapter keeps the caller's list object, so adds, removes and edits made here
 * change that list, and each change redraws every row. Row edits write back by position, and
 * delete taps are passed on to the registered OnDeleteClickListener.
 */
package com.torretro.brarolin.module.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.module.home.ui.widget.ShippingAddressView;

import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.AddressViewHolder> {


    OnDeleteClickListener deleteListener;

    private List<NewName> addressList;
    private LayoutInflater inflater;

    public ShippingAddressAdapter(Context mContext, List<NewName> mNewNameList) {
        this.addressList = mNewNameList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws; passing null makes getItemCount return 0.
     */
    public void setList(List<NewName> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    public List<NewName> getList() {
        return addressList;
    }

    public void addItem(NewName name) {

        if (name != null) {
            addressList.add(name);
            notifyDataSetChanged();
        }
    }

    /**
     * pos must be a valid index, otherwise List.remove throws. Does nothing while the list is
     * null.
     */
    public void removeItem(int pos) {
        if (addressList != null) {
            addressList.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public ShippingAddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressHolder(parent, viewType);
    }

    public AddressViewHolder createAddressHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's XML layout parameters are not resolved against
        // the RecyclerView.
        return new AddressViewHolder(inflater.inflate(R.layout.item_view_mover, null, false));
    }

    @Override
    public void onBindViewHolder(ShippingAddressAdapter.AddressViewHolder holder, int position) {
        bindAddressHolder(holder, position);
    }

    public void bindAddressHolder(final AddressViewHolder holder, final int pos) {
        ImageView imageView = holder.addressView.getRightIconView();
        holder.addressView.setType(AddrInfoBean.Type.DROP);
        holder.addressView.setNewName(addressList.get(pos));
        // Every row except the last shows the orange icon; with three entries, rows 0 and 1 get it
        // and row 2 does not.
        if (pos != (addressList.size() - 1))
            holder.addressView.showOrangeIcon();


        // The right icon state follows the same more-than-one rule that onDeleteIconClick uses to
        // ignore taps.
        if (addressList.size() > 1)
            holder.addressView.setRightIcon(false);
        else
            holder.addressView.setRightIcon(true);


        // The tag carries the bind-time position to the click handler, and the lambda below
        // captures that same index.
        imageView.setTag(pos);
        imageView.setOnClickListener(this::onDeleteIconClick);
        holder.addressView.setOnItemDataChange((newName) -> {
            updateItem(pos, newName);
        });

    }

    private void onDeleteIconClick(View v) {
        if (addressList.size() > 1) {
            // deleteListener must be set before a delete tap; the last remaining entry is never
            // passed on for deletion.
            deleteListener.onDeleteClick(v, (Integer) v.getTag());
        }
    }

    private void updateItem(int pos, NewName newName) {
        addressList.set(pos, newName);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    public void setOnItemDeleteClick(OnDeleteClickListener l) {
        deleteListener = l;
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        ShippingAddressView addressView;

        public AddressViewHolder(View item) {
            super(item);
            addressView = (ShippingAddressView) item.findViewById(R.id.btn_shipping_address);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int pos);
    }
}
