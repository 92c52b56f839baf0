/*
 * Opens the system address book for a pick and waits for the result through a listener registered
 * on the given activity. It then reads the chosen contact's display name and all of its phone
 * numbers from the contacts provider, using the context given to the constructor. The result
 * reaches the ContactListener set by setContactListener.
 */
package com.torretro.brarolin.module.airport.ui.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixdevan.module.base.activityresult.ActivityResultListener;

import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;

/**
 *通讯录选择人
 */

public class ContactPicker {



  /**
   * Tags this picker's launch so its result can be told apart from results of other requests.
   */
  final  int requestCode = 10010;

  Context context;
  ContactListener listener;
  /**
   * Held so the anonymous callback can remove itself; each pickContact call replaces it.
   */
  private ActivityResultListener activityResultListener;
  public ContactPicker(BaseEventActivity context){
    this.context = context;
  }


  //启动
  public void pickContact(final BaseEventActivity activity){
    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    // The picker is started first and the listener added right after; the result arrives later,
    // once both are done.
    activity.startActivityForResult(intent,requestCode);
    ActivityResultListener  listener = new ActivityResultListener() {
      @Override
      public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // With no data, as on a cancelled pick, the listener removes itself only when the request
        // code is this picker's.
        if (data == null) {
          if (ContactPicker.this.requestCode == requestCode) {
            activity.removeListener(activityResultListener);
          }
          return false;
        }
        if (ContactPicker.this.requestCode == requestCode) {
          // Only a successful result with this code reads the contact; the listener is removed
          // afterwards in both cases.
          if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            ContactBean contact = readContact(uri);
            if(ContactPicker.this.listener!=null){
              ContactPicker.this.listener.onContactSelected(contact);
            }
          }
        }

        activity.removeListener(activityResultListener);
        return false;
      }
    };

    activityResultListener = listener;
    activity.addListener(listener);
  }

  public void setContactListener(ContactListener listener){
    this.listener = listener;
  }

  private ContactBean readContact(Uri contactData) {
    ContactBean contactUser = new ContactBean();

    ArrayList<String> phoneList = new ArrayList<>();
    ContentResolver cr = context.getContentResolver();

    Cursor c = cr.query(contactData, null, null, null, null);
    if (c != null) {
      try {
        // Only the first row of the picked contact is read.
        c.moveToFirst();

        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

        // The contact's _ID selects its rows in the phone table, and every NUMBER is kept in row
        // order.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
        if (phones.moveToFirst()) {
          do {
            phoneList.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
          } while (phones.moveToNext());
        }

        contactUser.setName(name);
        contactUser.setPhones(phoneList);

        CursorUtils.closeCursor(phones);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      } finally {
        // The contact cursor is closed on every path; the phones cursor is closed inside the try.
        CursorUtils.closeCursor(c);
      }
      return contactUser;
    }

    return null;
  }



  /**
   * 读取联系人监听
   */
  public interface ContactListener {
    /**
     * 选中联系人
     *
     * @param user 选中的联系人
     */
    void onContactSelected(ContactBean user);
  }

}
