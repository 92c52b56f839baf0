/*
 * Lists saved contacts as checkbox rows. Tapping either the checkbox or the row selects that one
 * contact and clears the others. Selection is stored in each ContactBean's select flag, and the
 * adapter edits the caller's list in place, both by flipping those flags and by removing entries.
 * A long press asks for confirmation and then deletes the row, unless the contact's phone matches
 * the account phone from AccountManager. An optional SelectListener is told about each selection
 * and deletion.
 */
package com.torretro.brarolin.module.order.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.AccountManager;

import java.util.List;

public class ContactHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setSelectListener is called. Every callback site checks it, so the adapter
     * works without one.
     */
    SelectListener listener;
    private final Context context;
    private final LayoutInflater inflater;
    private final List<ContactBean> contacts;

    public ContactHistoryAdapter(Context context, List<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ContactViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(
            inflater.inflate(
                R.layout.item_contact_history,
                parent,
                false
            )
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, and bindContact also returns early on null.
        return contacts == null ? 0 : contacts.size();
    }

    public void bindContact(ContactViewHolder holder, final int position) {
        if (contacts == null){
            return;
        }
        // Hides the divider under the last row. With 3 contacts, position 2 gives 2 >= 2 and is
        // set to GONE, while positions 0 and 1 keep the divider.
        holder.divider.setVisibility(position >= contacts.size() - 1 ? View.GONE : View.VISIBLE);
        final ContactBean bean = contacts.get(position);
        holder.checkBox.setChecked(bean.isSelect());
        holder.nameView.setText(bean.getName());
        holder.phoneView.setText(String.format(context.getString(R.string.order_substitute_history_contact_item), bean.getPhone()));
        // The handlers capture the position from this bind. Each change below ends in
        // notifyDataSetChanged, which rebinds the rows and refreshes these positions after a
        // removal shifts them.
        holder.checkBox.setOnClickListener(view -> {
            selectItem(holder.checkBox, position);
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        holder.contentLayout.setOnClickListener(view -> {
            selectItem(holder.contentLayout, position);
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        holder.contentLayout.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed and shows no dialog for the
            // account's own contact.
            if (bean.isMe(AccountManager.getInstance().getPhone())){
                return false;
            }
            new AlertDialog.Builder(v.getContext())
                    .setMessage(context.getString(R.string.common_delete_ask))
                    .setNegativeButton(context.getString(R.string.common_cancel), null)
                    .setPositiveButton(context.getString(R.string.common_enter), (dialog1, which) -> {
                        removeItem(holder.contentLayout, position);
                    })
                    .show();
            return true;
        });
    }

    public void clearSelection(){
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i) != null){
                contacts.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps a single selection: for position 1 among 3 contacts, the flags become false, true,
     * false. The refresh is posted to the view, so it runs after the current click handling
     * returns.
     */
    public void selectItem(View view, int position){
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).setSelect(i == position);
        }
        view.post(() -> notifyDataSetChanged());
    }

    /**
     * The listener gets the bean before it is removed. After remove, get(position) would return
     * the next contact instead.
     */
    private void removeItem(View view, int position) {
        if (listener != null){
            listener.onContactDeleted(contacts.get(position));
        }
        contacts.remove(position);
        view.post(() -> notifyDataSetChanged());
    }

    public void setSelectListener(SelectListener listener){
        this.listener = listener;
    }

    public interface SelectListener{
        void onItemSelected(int position);
        void onContactDeleted(ContactBean contactBean);
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView nameView;
        TextView phoneView;
        LinearLayout contentLayout;
        View divider;



        public ContactViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_contact);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            contentLayout = itemView.findViewById(R.id.ly_content);
            divider = itemView.findViewById(R.id.v_spit);
        }

    }
}
