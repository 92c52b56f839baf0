package com.torretro.brarolin.module.invoice.ui.fragment;

/** 按行程开票 - 已开票: the trips already invoiced, listed without check boxes. */
public class Invoice_by_journey_alreadyFragment extends Invoice_by_journey_noneFragment {

    @Override
    protected int invoiced() {
        return 1;
    }
}
