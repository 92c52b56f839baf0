/*
 * Adapts a contact list to rows where the first item of each alphabetical section carries a letter
 * header. The constructor sorts the list with ContactItemComparator and then builds a
 * ContactsSectionIndexer over that same list, so getView can ask the indexer whether a position
 * opens a section. Each row is a LinearLayout holding the inflated layout resource, which must
 * contain sectionTextView and, inside infoRowContainer, cityName.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactItemInterface> {
    private ContactsSectionIndexer sectionIndexer = null;
    private boolean sectionsHidden = false;
    private int layoutResource;

    public ContactListAdapter(Context context, int layoutResource, List<ContactItemInterface> contactList) {
        super(context, layoutResource, contactList);
        this.layoutResource = layoutResource;
        // Sorts the caller's list in place before the indexer is built, because the indexer's
        // section starts are positions in the sorted order the adapter shows.
        Collections.sort(contactList, new ContactItemComparator());
        setSectionIndexer(new ContactsSectionIndexer(contactList));
    }

    public TextView findSectionTextView(View itemView) {
        return (TextView) itemView.findViewById(R.id.sectionTextView);
    }

    // Shows the section letter only on the first row of each section.
    public void bindSectionHeader(View convertView, ContactItemInterface contactItem, int position) {
        TextView sectionTextView = findSectionTextView(convertView);
        // Every branch sets visibility explicitly because a recycled row may still carry the
        // header state of its previous position.
        if (this.sectionsHidden) {
            sectionTextView.setVisibility(View.GONE);
        } else if (this.sectionIndexer.hasSection(position)) {
            // The label comes from the item's own index string, so "bob" gives "B".
            sectionTextView.setText(this.sectionIndexer.getSectionLabel(contactItem.getItemForIndex()));
            sectionTextView.setVisibility(View.VISIBLE);
        } else {
            sectionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the index string, not getDisplayInfo, into the cityName view nested in
     * infoRowContainer.
     */
    public void bindCityName(View convertView, ContactItemInterface contactItem, int position) {
        ((TextView) convertView.findViewById(R.id.infoRowContainer).findViewById(R.id.cityName)).setText(contactItem.getItemForIndex());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ContactItemInterface contactItem = getItem(position);
        // A fresh row is a LinearLayout with the layout inflated and attached to it; a recycled
        // row is reused as is.
        if (convertView == null) {
            convertView = new LinearLayout(getContext());
            ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(this.layoutResource, (ViewGroup) convertView, true);
        } else {
            convertView = (LinearLayout) convertView;
        }
        bindSectionHeader(convertView, contactItem, position);
        bindCityName(convertView, contactItem, position);
        return convertView;
    }

    public void setSectionsHidden(boolean hidden) {
        this.sectionsHidden = hidden;
    }

    public ContactsSectionIndexer getSectionIndexer() {
        return this.sectionIndexer;
    }

    public void setSectionIndexer(ContactsSectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }
}
