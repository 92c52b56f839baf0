/*
 * RecyclerView adapter that lists past contacts, showing each contact's name or, if the name is
 * empty, the phone. A tap reports the row position to SelectListener. A long press on any contact
 * except the current user asks for confirmation, then tells the listener, removes the item from
 * the shared list and redraws the whole list. Spacers and the divider depend on position: only the
 * first row has a top space, and the last row has no bottom space or line.
 */
package brarolin.dz.business.common.ui.contacthistory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.UserSession;

import java.util.List;

public class ContactHistoryAdapter extends RecyclerView.Adapter<ContactHistoryAdapter.ContactViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Stored by reference and changed by removeContact, so the caller's list shrinks along with
     * the adapter.
     */
    private final List<ContactBean> contacts;
    /**
     * May be null; taps then do nothing, but confirmed deletions still remove the row.
     */
    SelectListener selectListener;


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createContactViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int i) {
        bindContact(viewHolder, i);
    }

    public ContactHistoryAdapter(Context context, List<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 创建ViewHolder
     */
    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(inflater.inflate(R.layout.item_contact_history1, parent, false));
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return contacts == null ? 0 : contacts.size();
    }


    /**
     * 绑定视图
     */
    public void bindContact(final ContactViewHolder holder, final int position) {
        if (contacts == null) {
            return;
        }
        final ContactBean contact = contacts.get(position);
        // With 3 rows, row 0 gets the head space, rows 0 and 1 get the foot space and line, and
        // row 2 gets neither.
        holder.headSpace.setVisibility(position == 0 ? View.VISIBLE :View.GONE);
        holder.footSpace.setVisibility(position >= contacts.size() - 1?View.GONE:View.VISIBLE);
        holder.lineView.setVisibility(position >= contacts.size() - 1?View.GONE:View.VISIBLE);
        holder.nameView.setText(!TextUtils.isEmpty(contact.getName()) ? contact.getName() : contact.getPhone());
        // The position is captured at bind time; after a removal, notifyDataSetChanged rebinds
        // every row, so the captured indexes match again.
        holder.itemLayout.setOnClickListener(view -> handleItemClick(position, view));
        holder.itemLayout.setOnLongClickListener(view -> handleLongClick(contact, holder, position, view));

    }

    private void handleItemClick(int position, View view) {
        if (selectListener != null) {
            selectListener.onContactSelected(position);
        }
    }

    private boolean handleLongClick(ContactBean contact, ContactViewHolder holder, int position, View parent) {
        // The user's own entry, matched against the session phone, cannot be deleted; returning
        // false leaves the long press unconsumed.
        if (contact.isMe(UserSession.getInstance().getPhone())) {
            return false;
        }
        new AlertDialog.Builder(parent.getContext())
                .setMessage(context.getString(R.string.common_delete_ask))
                .setNegativeButton(context.getString(R.string.common_cancel), null)
                .setPositiveButton(context.getString(R.string.common_enter), (dialog, which) -> confirmDelete(holder, position, dialog, which))
                .show();
        return true;
    }

    private void confirmDelete(ContactViewHolder holder, int position, DialogInterface dialog, int which) {
        removeContact(holder.nameView, position);
    }

    private void removeContact(View targetView, int position) {
        if (selectListener != null) {
            // The listener is told before the removal, so it gets the item while it is still in
            // the list.
            selectListener.onContactRemoved(contacts.get(position));
        }
        contacts.remove(position);
        // The refresh is posted through the row's view, so it runs on the UI thread after the
        // dialog callback returns.
        targetView.post(this::refresh);
    }


    /**
     * 刷新
     */
    private void refresh() {
        notifyDataSetChanged();
    }


    /**
     * 通讯录列表项
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        Space headSpace;
        Space footSpace;
        ImageView lineView;
        LinearLayout itemLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contract);
            headSpace = (Space) itemView.findViewById(R.id.s_contact_history_head);
            footSpace = (Space) itemView.findViewById(R.id.s_contact_history_foot);
            lineView = (ImageView) itemView.findViewById(R.id.iv_contact_history_line);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_contact_history_item);
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onContactSelected(int index);

        void onContactRemoved(ContactBean contact);
    }
}
