/*
 * Binds each city row by writing the item's display text into the cityName view, which it finds
 * inside the row's infoRowContainer.
 */
package com.torretro.brarolin.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;
import com.torretro.brarolin.component.net.oldnet.ContactListAdapter;

import java.util.List;

public class CityAdapter extends ContactListAdapter {

    public CityAdapter(Context context, int vitemLayoutId, List<ContactItemInterface> vitems) {
        super(context, vitemLayoutId, vitems);
    }

    @Override
    public void bindCityName(View convertView, ContactItemInterface item, int position) {
        // The lookup goes through infoRowContainer, so the row layout passed to the constructor
        // must hold cityName inside that container.
        View infoRowContainer = convertView.findViewById(R.id.infoRowContainer);
        TextView cityName = (TextView) infoRowContainer.findViewById(R.id.cityName);
        cityName.setText(item.getDisplayInfo());
    }

}
