/*
 * Lets the user enter or pick the name and phone of the person the car is booked for, and returns
 * them to the calling screen as a ContactBean. onCreate sets up the title bar and disables its
 * confirm button. onRetry then binds the fields and fills a history list that starts with the
 * account holder's own number, followed by up to four saved contacts. Choosing a history row, or
 * choosing a contact from the system address book through ContactPicker, goes through fillContact,
 * whose setText calls fire afterTextChanged. That watcher enables confirm whenever the phone field
 * has text and highlights the matching history row; confirm checks for 11 digits and finishes with
 * RESULT_OK.
 */
package com.torretro.brarolin.module.airport.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.module.airport.ui.contact.ContactPicker;
import com.torretro.brarolin.module.order.ui.adapter.ContactHistoryAdapter;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.base.ui.widget.edittext.PhoneEditText;
import brarolin.dz.base.ui.widget.picker.BasePicker;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.PickerFactory;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SubstituteCallerActivity extends BaseEventActivity implements
    TextWatcher, ContactPicker.ContactListener {


  /**
   * Confirm button in the title bar; it must be assigned before setSubmitEnabled is first called,
   * because that method dereferences it.
   */
  private Button headerRightButton;

  private RecyclerView historyRecycler;
  private ClearEditText nameEdit;
  private PhoneEditText phoneEdit;
  private ContactHistoryAdapter contactAdapter;
  private LinearLayout historyLayout;
  private RxPermissions permissionRequester;
  private ContactDao contactStore;
  /**
   * Kept in a field so the selection callback can dismiss the same picker it came from.
   */
  private StringDialogPicker phonePicker;
  private ContactPicker contactPicker;
  private CAR_BUSSINESS_TYPE carBusinessType;

  /**
   * Rows shown by contactAdapter; its indexes are the positions passed to onItemSelected and
   * selectItem, so this list must stay in step with what the adapter holds.
   */
  private final List<ContactBean> contacts = new ArrayList<>();

  @Override
  protected void onHeaderRightAction() {
    // getPhone is checked rather than the raw text, and only a length of exactly 11 passes; with
    // 10 digits the toast shows and the screen stays open.
    if (phoneEdit.getPhone().length() != 11) {
      ToastUtils.showShortToast("手机格式有误");
      return;
    }

    // The keyboard is hidden before the result is set and the activity finishes.
    KeyboardUtil.hideKeyboard(this);
    onCommonUsedSaved();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_substitutecaller);

    setCustomerTitleBar(new TitleBarV1(this));
    setHeaderLeftTitle(getString(R.string.order_substitute_title));
    setHeaderRightText(getString(R.string.common_enter));
    headerRightButton = (Button) getHeaderRightTitleView();

    // Confirm starts disabled until afterTextChanged sees text in the phone field; this call needs
    // headerRightButton, which is assigned just above.
    setSubmitEnabled(false);
    permissionRequester = new RxPermissions(this);

    // Binds the views and loads the history list, so it must run after setContentView for
    // findViewById to find the layout's views.
    onRetry();

    if (getIntent() != null) {
      // Read from the launching intent; it stays null when the extra is absent.
      carBusinessType = (CAR_BUSSINESS_TYPE) getIntent().getSerializableExtra("extra_car_business_type");
    }
    LogAutoHelper.onActivityCreate(this);
  }

  /**
   * Toggles both clickability and text color so the state is visible: the normal white color when
   * enabled, the light color when disabled.
   */
  private void setSubmitEnabled(boolean enabled) {
    headerRightButton.setEnabled(enabled);
    if (enabled) {
      headerRightButton.setTextColor(ColorUtil.getColor(R.color.text_color_normal_white));
    } else {
      headerRightButton.setTextColor(ColorUtil.getColor(R.color.text_color_normal_light));
    }
  }

  private void onRetry() {
    historyLayout = (LinearLayout) findViewById(R.id.ly_history);
    historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
    phoneEdit = (PhoneEditText) findViewById(R.id.et_phone);
    nameEdit = (ClearEditText) findViewById(R.id.et_name);
    contactPicker = new ContactPicker(this);

    contactPicker.setContactListener(this);

    contactStore = new ContactDao(AppContextHolder.getAppContext());
    List<ContactBean> storedData = contactStore.queryAll();
    contacts.clear();
    // The account holder's own entry always goes first, so history row 0 is the user.
    ContactBean beanSelf = new ContactBean();
    beanSelf.setName("自己");
    beanSelf.setPhone(AccountManager.getInstance().getPhone());
    contacts.add(beanSelf);
    if (storedData != null) {
      List<ContactBean> subDatas;
      // At most four stored contacts follow the user's entry; with seven stored, the first four
      // are taken, giving five rows in all.
      subDatas = storedData.size() > 4 ? storedData.subList(0, 4) : storedData;
      contacts.addAll(subDatas);
    }
    if (contacts.isEmpty()) {
      historyLayout.setVisibility(View.GONE);
    }
    historyRecycler.setLayoutManager(new LinearLayoutManager(this));
    contactAdapter = new ContactHistoryAdapter(this, contacts);
    // Positions from the adapter index into contacts; deleting a row also removes it from the
    // ContactDao store.
    contactAdapter.setSelectListener(new ContactHistoryAdapter.SelectListener() {
      @Override
      public void onItemSelected(int position) {
        ContactBean contactBean = contacts.get(position);
        fillContact(contactBean);
      }

      @Override
      public void onContactDeleted(ContactBean bean) {
        contactStore.delete(bean);
      }
    });
    historyRecycler.setAdapter(contactAdapter);
    // Both fields share this activity's afterTextChanged, so an edit to either re-runs the button
    // and highlight logic.
    nameEdit.addTextChangedListener(this);
    phoneEdit.addTextChangedListener(this);

    findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // READ_CONTACTS is requested on every tap; the address book opens only when it is granted,
        // and otherwise a toast explains that the permission is needed.
        permissionRequester.request(Manifest.permission.READ_CONTACTS)
            .subscribe(
                b -> {

                  onPermissionResult(b);
                });

      }

      private void onPermissionResult(Boolean b) throws Exception {
        if (b) {
          contactPicker.pickContact(SubstituteCallerActivity.this);
        } else {
          ToastUtils.showShortToast(
              getString(R.string.permissions_read_contacts));
        }
      }

    });

  }

  private void onCommonUsedSaved() {
    ContactBean contactBean = new ContactBean();
    // The name is taken as typed; the phone uses getPhone, the same value checked in
    // onHeaderRightAction.
    contactBean.setName(nameEdit.getText().toString());
    contactBean.setPhone(phoneEdit.getPhone());
    Intent intent = new Intent();
    // The caller reads the chosen passenger from the extra_data key of the RESULT_OK intent.
    intent.putExtra("extra_data", contactBean);

    setResult(RESULT_OK, intent);
    finish();
  }

  private void fillContact(ContactBean contact) {
    nameEdit.setText(contact.getName());
    // Moves the cursor to the end of the filled name.
    nameEdit.setSelection(nameEdit.getText().toString().length());
    phoneEdit.setText(formatPhone(contact.getPhone()));

    // readContact fills only the name and the phones list, so for picked contacts the number comes
    // from this chooser; history entries without a list keep the phone set just above.
    showPhoneChooser(contact.phones);
  }

  private void showPhoneChooser(ArrayList<String> strings) {
    // A null list keeps whatever phone was already filled.
    if (strings == null) {
      return;
    }
    // An empty list shows a toast and leaves the field, one number fills the field directly, and
    // more than one opens a bottom picker.
    if (strings.size() == 0) {
      ToastUtils.showShortToast("该联系人下不存在电话号码");
      return;
    } else if (strings.size() == 1) {
      phoneEdit.setText(formatPhone(strings.get(0)));
    } else {
      phonePicker = PickerFactory.createStringPicker(this, strings);
      phonePicker.setTimeSelectListener(new BasePicker.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Object resultObj) {
          // The chosen number is formatted like the others, then the picker is closed.
          phoneEdit.setText(formatPhone(String.valueOf(resultObj)));
          phonePicker.dismiss();
        }
      });
      phonePicker.showWithAnimation(R.style.BottomToTopAnim);
    }
  }

  @Override
  public void onContactSelected(ContactBean user) {
    // readContact returns null when reading fails, so nothing is filled.
    if (user == null) {
      return;
    }
    fillContact(user);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Only the presence of phone text is checked here; the 11-digit rule applies on confirm.
    setSubmitEnabled(!TextUtils.isEmpty(phoneEdit.getText().toString()));

    String name = nameEdit.getText().toString();
    String phone = phoneEdit.getPhone();
    // The first history row whose name and phone both equal the fields is highlighted and the scan
    // stops; with no match, any highlight is cleared, so editing one digit of a filled history
    // entry unselects it.
    for (int index = 0; index < contacts.size(); ++index) {
      if (name.equals(contacts.get(index).getName()) && phone
          .equals(contacts.get(index).getPhone())) {
        contactAdapter.selectItem(historyRecycler, index);
        return;
      }
    }
    contactAdapter.clearSelection();
  }

  private static String formatPhone(String phone) {
    if (TextUtils.isEmpty(phone)) {
      return "";
    }

    // Drops every character except digits and spaces, then trims, so "(010) 1234-5678" becomes
    // "010 12345678"; null or empty input yields an empty string.
    return Pattern.compile("[^0-9 ]").matcher(phone).replaceAll("").trim();
  }


  @Override
  public void onResume() {
    super.onResume();
    // Paired with onActivityCreate and onActivityPause for the log helper.
    LogAutoHelper.onActivityResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    LogAutoHelper.onActivityPause(this);
  }
}
