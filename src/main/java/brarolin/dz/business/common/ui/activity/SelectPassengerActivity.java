/*
 * Activity for picking a ride passenger: the user types a name and phone number, or fills them
 * from a contact-history list or the system address book, and confirming returns that contact to
 * the caller. onCreate reads an optional preset contact and attaches a ContactPresenter, which
 * must hand itself back through setBinder before initViews calls loadContacts. The list starts
 * with a "自己" entry holding the session user's phone, and showContacts appends the loaded history
 * after it. Address-book picks go through a READ_CONTACTS permission request, then ACTION_PICK,
 * then readContact in onActivityResult, and both pick paths end in fillContact.
 */
package brarolin.dz.business.common.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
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
import brarolin.dz.business.common.ui.contacthistory.ContactHistoryAdapter;
import brarolin.dz.business.core.config.UserSession;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择乘车人
 */
public class SelectPassengerActivity extends BaseTitleBarActivity implements TextWatcher, View.OnClickListener, ContactContract.ContactView {
    /**
     * Backing list for the history adapter; row positions from the adapter index straight into it,
     * so it must stay in the order the adapter was built with.
     */
    protected final List<ContactBean> contacts = new ArrayList<>();
    protected ContactHistoryAdapter passengerAdapter;
    /**
     * Matched in onActivityResult to recognise the address-book pick result.
     */
    final int REQUEST_CODE_PICK_CONTACT = 10010;
    private TextView headerRightTitle, selectContactButton;
    private ClearEditText nameEditText;
    private PhoneEditText phoneEditText;
    private ContactContract.ContactPresenter presenter;
    private RxPermissions rxPermissions;
    private StringDialogPicker contactPicker;
    /**
     * Optional contact passed in by the caller, used only to prefill the two fields.
     */
    private ContactBean beforeContact;
    private RecyclerView historyRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(this).inflate(R.layout.activity_selectpassenger, null);
        setContentView(parentView);
        Intent intent = getIntent();
        if (intent != null) {
            beforeContact = intent.getParcelableExtra("beforeContact");
        }
        new ContactPresenter(this, this).attachView(parentView);
        rxPermissions = new RxPermissions(this);
        // Title-bar setup runs before initViews because setRightButton uses headerRightTitle,
        // which would still be null if the order were reversed.
        onRetry();
    }

    private void onRetry() {
        onCommonUsedSaved();
        initViews();
    }

    private void onCommonUsedSaved() {
        setHeaderLeftTitle("选择乘车人");
        setHeaderRightText("确定");
        setHeaderLeftIcon(R.drawable.icon_close_black);
        headerRightTitle = (TextView) getHeaderRightTitleView();
    }

    private void initViews() {
        nameEditText = (ClearEditText) findViewById(R.id.et_name);
        phoneEditText = (PhoneEditText) findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(this);
        selectContactButton = (TextView) findViewById(R.id.tv_select_address_book);
        selectContactButton.setOnClickListener(this);
        historyRecyclerView = findViewById(R.id.rv_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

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

        // Cleared and seeded before loadContacts so the self entry is always at index 0, ahead of
        // the loaded history.
        contacts.clear();
        ContactBean bean = new ContactBean();
        bean.setName("自己");
        bean.setPhone(UserSession.getInstance().getPhone());
        contacts.add(bean);
        presenter.loadContacts();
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
     * Builds a fresh ContactBean from the current field contents, not from the picked contact, so
     * manual edits made after a pick are what the caller receives under "EXTRA_DATA".
     */
    private void returnSelectedContact() {
        ContactBean bean = new ContactBean();
        bean.setName(nameEditText.getText().toString());
        bean.setPhone(phoneEditText.getPhone());
        Intent data = new Intent();
        data.putExtra("EXTRA_DATA", bean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_address_book) {
            // The permission result arrives in a Consumer, whose accept may throw, which is why
            // onPermissionResult declares throws Exception.
            rxPermissions.request(Manifest.permission.READ_CONTACTS)
                    .subscribe((Consumer<Boolean>) granted -> onPermissionResult(granted));
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            getContactFromBook();
        } else {
            SuperPermissionUtils.showPermissionTip(SelectPassengerActivity.this, getString(R.string.permissions_read_contacts));
        }
    }

    @Override
    public void setBinder(ContactContract.ContactPresenter binder) {
        this.presenter = binder;
    }

    @Override
    public void showContacts(List<ContactBean> contacts) {
        // Appends to the self entry rather than replacing, then builds a new adapter over the
        // combined list on every call.
        this.contacts.addAll(contacts);
        if (this.contacts.isEmpty()) {
            historyRecyclerView.setVisibility(View.GONE);
        }
        passengerAdapter = new ContactHistoryAdapter(this, this.contacts);
        passengerAdapter.setSelectListener(new ContactHistoryAdapter.SelectListener() {
            @Override
            public void onContactSelected(int position) {
                ContactBean bean = SelectPassengerActivity.this.contacts.get(position);
                fillContact(bean);
            }

            @Override
            public void onContactRemoved(ContactBean contactBean) {
                // Removal is forwarded to the presenter only; this.contacts and the adapter are
                // not changed here.
                presenter.selectContact(contactBean);
            }
        });
        historyRecyclerView.setAdapter(passengerAdapter);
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
        headerRightTitle.setTextColor(ContextCompat.getColor(this, enable ? R.color.color_00BAF2 : R.color.color_CDCED3));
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
