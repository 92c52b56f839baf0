/*
 * Variant of the passenger picker that shows saved contacts as deletable chips in a flow layout
 * and also lets the user toggle a flag that goes back with the result. onCreate reads an optional
 * preset contact and the flag, which defaults to true if the extra is missing, then attaches a
 * ContactPresenter that must set itself through setBinder before onRetry calls loadContacts.
 * showContacts builds one chip per contact, and each chip either fills the name and phone fields
 * or asks to delete that contact through the presenter. The name and phone fields can also be
 * filled from the address book after READ_CONTACTS is granted, and confirming returns the entered
 * contact plus the flag.
 */
package brarolin.dz.business.common.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.view.DZFlowLayout;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.base.ui.widget.edittext.PhoneEditText;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;
import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.base.util.PickerFactory;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.js.ContactPresenter;
import brarolin.dz.business.common.contract.ContactContract;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.UserSession;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectPassengerNewActivity extends BaseTitleBarActivity implements TextWatcher, View.OnClickListener, ContactContract.ContactView {
    /**
     * Holds every contact passed to showContacts so far; chip deletion does not remove entries
     * from it.
     */
    protected final List<ContactBean> contacts = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the address-book pick result.
     */
    final int REQUEST_CODE_PICK_CONTACT = 10010;
    private TextView headerRightTitle;
    private ImageView addressBookIcon;
    private ClearEditText nameEditText;
    private PhoneEditText phoneEditText;
    private ContactContract.ContactPresenter presenter;
    private RxPermissions rxPermissions;
    private StringDialogPicker contactPicker;
    private ContactBean beforeContact;
    private DZFlowLayout flowLayout;
    private ImageView passengerPayIcon;
    /**
     * Stays false if there is no launching Intent, because the true default applies only through
     * getBooleanExtra.
     */
    private boolean contactPassengerFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_new_selectpassenger, null);
        setContentView(parentView);
        Intent intent = getIntent();
        if (intent != null) {
            beforeContact = intent.getParcelableExtra("beforeContact");
            contactPassengerFirst = intent.getBooleanExtra("isContactPassengerFirst", true);
        }
        new ContactPresenter(this, this).attachView(parentView);
        rxPermissions = new RxPermissions(this);
        onRetry();
    }

    private void onRetry() {
        onCommonUsedSaved();
        initViews();
        // Runs after initViews so flowLayout is already looked up when showContacts adds chips.
        presenter.loadContacts();
    }

    private void onCommonUsedSaved() {
        setHeaderLeftTitle("选择乘车人");
        setHeaderRightText("确定");
        setHeaderLeftIcon(R.drawable.icon_close_black);
        headerRightTitle = (TextView) getHeaderRightTitleView();
    }

    private void initViews() {

        // Tapping the background closes the soft keyboard, and the tap is first passed to
        // LogAutoHelper.
        findViewById(R.id.rl_select_passenger_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                KeyboardUtil.hideKeyboard(SelectPassengerNewActivity.this);
            }
        });

        nameEditText = (ClearEditText) findViewById(R.id.et_name);
        nameEditText.setShowIcon(false);
        phoneEditText = (PhoneEditText) findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(this);
        addressBookIcon = findViewById(R.id.iv_select_address_book);
        addressBookIcon.setOnClickListener(this);
        findViewById(R.id.ll_contact_passenger).setOnClickListener(this);
        passengerPayIcon = findViewById(R.id.iv_passenger_pay);
        // The icon is set from the initial flag and then redrawn on every toggle in onClick.
        passengerPayIcon.setImageResource(contactPassengerFirst ? R.mipmap.new_choosed : R.mipmap.new_unchoosed);

        if (beforeContact != null) {
            nameEditText.setText(TextUtils.isEmpty(beforeContact.getName()) ? "" : beforeContact.getName());
            phoneEditText.setText(beforeContact.getPhone());
            // The phone listener is already attached, so setText above has run afterTextChanged;
            // this call overrides that result, but onHeaderRightAction still enforces the 11-digit
            // rule.
            setRightButton(true);
        } else {
            setRightButton(false);
        }

        // Unlike the older screen, no self entry is seeded, so the chips hold only what the
        // presenter loads.
        contacts.clear();

        flowLayout = findViewById(R.id.flow_layout);
    }

    @Override
    protected void onHeaderRightAction() {
        // The confirm button is only recoloured by setRightButton and never disabled, so this
        // guard is what actually blocks an empty or non-11-digit phone.
        if (TextUtils.isEmpty(phoneEditText.getText().toString()) || phoneEditText.getPhone().length() != 11) {
            return;
        }
        KeyboardUtil.hideKeyboard(this);
        returnSelectedContact();
    }

    /**
     * The contact is built from the current field text, and the flag is returned as it stands at
     * confirm time under "EXTRA_CONTACT_PASSENGER_FIRST".
     */
    private void returnSelectedContact() {
        ContactBean bean = new ContactBean();
        bean.setName(nameEditText.getText().toString());
        bean.setPhone(phoneEditText.getPhone());
        Intent data = new Intent();
        data.putExtra("EXTRA_DATA", bean);
        data.putExtra("EXTRA_CONTACT_PASSENGER_FIRST", contactPassengerFirst);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_address_book) {
            rxPermissions.request(Manifest.permission.READ_CONTACTS)
                    .subscribe((Consumer<Boolean>) granted -> onPermissionResult(granted));
        } else if (v.getId() == R.id.ll_contact_passenger) {
            // Flips the flag and redraws its icon to match; nothing is sent until the user
            // confirms.
            boolean contactPassengerOld = contactPassengerFirst;
            contactPassengerFirst = !contactPassengerOld;
            passengerPayIcon.setImageResource(contactPassengerFirst ? R.mipmap.new_choosed : R.mipmap.new_unchoosed);
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            getContactFromBook();
        } else {
            SuperPermissionUtils.showPermissionTip(SelectPassengerNewActivity.this, getString(R.string.permissions_read_contacts));
        }
    }

    @Override
    public void setBinder(ContactContract.ContactPresenter binder) {
        this.presenter = binder;
    }

    @Override
    public void showContacts(List<ContactBean> contacts) {
        // The loop below walks the whole accumulated list, not only the contacts passed in this
        // call.
        this.contacts.addAll(contacts);
        if (this.contacts != null && !this.contacts.isEmpty()) {
            for (int i = 0; i < this.contacts.size(); i++) {
                ContactBean bean = this.contacts.get(i);
                LinearLayout chipView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_type_flow, null);
                String name = bean.getName();
                // The chip shows the name, or the phone number if the name is null or empty.
                if (name == null || name.isEmpty()) {
                    name = bean.getPhone();
                }
                ((TextView) chipView.findViewById(R.id.tv_content)).setText(name);
                flowLayout.addView(chipView);

                (chipView.findViewById(R.id.iv_del)).setOnClickListener(v -> {
                    confirmDeleteContact(bean, chipView, v);
                });

                chipView.setOnClickListener(v -> {
                    onContactItemClick(bean, v);
                });
            }
        }
    }

    private void confirmDeleteContact(ContactBean bean, LinearLayout chipView, View v) {
        // The signed-in user's own number cannot be deleted: tapping its delete icon does nothing,
        // and no dialog is shown.
        if (TextUtils.equals(bean.getPhone(), UserSession.getInstance().getPhone())) {
            return;
        }
        new CommonDialog.MessageDialogBuilder(SelectPassengerNewActivity.this)
                .setMessage(getString(R.string.common_delete_ask))
                .setPositiveButton("确定", (dialog, which) -> deleteContact(chipView, bean, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    /**
     * Runs only from the dialog's confirm button; it removes the chip from the layout and forwards
     * the contact to the presenter.
     */
    private void deleteContact(LinearLayout chipView, ContactBean bean, DialogInterface dialog, int which) {
        dialog.dismiss();
        flowLayout.removeView(chipView);
        presenter.selectContact(bean);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onContactItemClick(ContactBean bean, View v) {
        fillContact(bean);
    }

    /**
     * Name and phone are filled first, and choosePhone may then overwrite the phone from the
     * contact's phone list.
     */
    private void fillContact(ContactBean contact) {
        nameEditText.setText(contact.getName());
        nameEditText.setSelection(nameEditText.getText().toString().length());
        // normalizePhone also turns a null phone into "" so setText never gets null.
        phoneEditText.setText(normalizePhone(contact.getPhone()));
        choosePhone(contact.phones);
    }

    /**
     * Resolves which number to use: a null list keeps the phone already filled, an empty list
     * shows a toast, one number is used directly, and two or more open a bottom picker.
     */
    private void choosePhone(ArrayList<String> phones) {
        if (phones == null) {
            return;
        }
        if (phones.size() == 0) {
            ToastUtils.showShortToast("该联系人下不存在电话号码");
            return;
        }
        if (phones.size() == 1) {
            String phone = phones.get(0);
            phoneEditText.setText(normalizePhone(phone));
            return;
        }
        contactPicker = PickerFactory.createStringPicker(this, phones);
        contactPicker.setTimeSelectListener(phone -> onPhoneChosen(phone));

        contactPicker.showWithAnimation(R.style.BottomToTopAnim);
    }

    /**
     * The picker delivers the chosen item as an Object, so it is turned back into a String before
     * normalising and the picker is dismissed afterwards.
     */
    private void onPhoneChosen(Object phone) {
        String normalPhone = normalizePhone(String.valueOf(phone));
        phoneEditText.setText(normalPhone);
        contactPicker.dismiss();
    }

    /**
     * Drops every character that is not a digit or space, then trims the ends; for " 138-1234 5678
     * " the '-' is removed and the result is "1381234 5678", with the inner space kept.
     */
    public static String normalizePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String regEx = "[^0-9 ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phone);
        return m.replaceAll("").trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same condition as the guard in onHeaderRightAction, so the button colour tracks whether
        // confirming would succeed.
        setRightButton(!TextUtils.isEmpty(phoneEditText.getText().toString()) && phoneEditText.getPhone().length() == 11);
    }

    /**
     * Changes only colour and focusability; clicks still reach onHeaderRightAction.
     */
    public void setRightButton(boolean enable) {
        headerRightTitle.setTextColor(ContextCompat.getColor(this, enable ? R.color.color_ff00b8cc : R.color.color_CDCED3));
        headerRightTitle.setFocusable(enable);
    }

    public void getContactFromBook() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // 打开通讯录让用户选择条目
        startActivityForResult(contactIntent, REQUEST_CODE_PICK_CONTACT);
    }

    /**
     * Reads the picked contact's display name and id from the first row of the picked URI, then
     * queries the phone table by that id to collect every number; returns null if the first query
     * returns no cursor or anything throws.
     */
    private ContactBean readContact(Uri uri) {
        ContactBean bean = new ContactBean();
        ArrayList<String> phones = new ArrayList<>();

        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            //获得联系人的id和名字
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            bean.setName(name);
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //根据联系人的id,查询所有的电话
            Cursor phonesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=?",
                    new String[]{id}, null);
            if (phonesCursor.moveToFirst()) {
                do {
                    //电话集合
                    String phone = phonesCursor.getString(phonesCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.add(phone);
                } while (phonesCursor.moveToNext());
            }
            bean.setPhones(phones);
            // The outer cursor is closed in finally; the phone cursor is closed here.
            CursorUtils.closeCursor(phonesCursor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can come back with no Intent, so that case is ignored before reading
        // getData.
        if (data == null) {
            return;
        }
        if (REQUEST_CODE_PICK_CONTACT == requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContactBean bean = readContact(uri);
            if (bean == null) {
                return;
            }
            fillContact(bean);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish for the transition to apply: no enter animation, and this
        // screen leaves with activity_down_close.
        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
