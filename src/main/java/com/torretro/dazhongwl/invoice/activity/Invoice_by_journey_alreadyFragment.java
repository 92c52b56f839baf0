package com.torretro.dazhongwl.invoice.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** The "已开" tab of MyInvoiceByJourneyActivity: its trips; this version lists none. */
public class Invoice_by_journey_alreadyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new ListView(getActivity());
	}
}
