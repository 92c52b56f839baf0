package com.torretro.dazhongwl.invoice.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "未开" tab of MyInvoiceByJourneyActivity: the trips not yet invoiced, of which the user picks
 * some; this version lists none, so the picked sum is 0 and the picked list empty.
 */
public class Invoice_by_journey_noneFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new ListView(getActivity());
	}

	/** The sum of the picked trips' amounts. */
	public int getInvoicesun() {
		return 0;
	}

	/** The picked trips' order ids. */
	public List<String> getList() {
		return new ArrayList<String>();
	}
}
