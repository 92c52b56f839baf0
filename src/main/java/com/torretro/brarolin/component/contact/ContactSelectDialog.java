package com.torretro.brarolin.component.contact;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.select.OnItemSelectListener;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.module.airport.ui.activity.SubstituteCallerActivity;

import brarolin.dz.business.common.model.ContactBean;

/**
 * Picks who rides when calling a car for someone else: opens SubstituteCallerActivity (a contact
 * typed in, picked from the phone book or from the ones used before) and hands the contact it
 * returns ("extra_data") to the select listener. The result comes back through the activity's
 * result listeners, under the request code given here.
 */
public class ContactSelectDialog implements ActivityResultListener {

    private final BaseAppCompatActivity activity;
    private final int requestCode;
    private OnItemSelectListener<ContactBean> selectListener;

    public ContactSelectDialog(BaseAppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        activity.registerResultListener(this);
    }

    public void setOnSelectListener(OnItemSelectListener<ContactBean> selectListener) {
        this.selectListener = selectListener;
    }

    /** Opens the rider screen for the given business (it keeps that business's used contacts). */
    public void show(CAR_BUSSINESS_TYPE carBussinessType) {
        Intent intent = new Intent(activity, SubstituteCallerActivity.class);
        intent.putExtra("extra_car_business_type", carBussinessType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && selectListener != null) {
            ContactBean contact = data.getParcelableExtra("extra_data");
            if (contact != null) {
                selectListener.onSelect(contact);
            }
        }
        return true;
    }
}
