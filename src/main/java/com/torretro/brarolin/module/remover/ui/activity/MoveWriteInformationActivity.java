/*
 * Collects the address, contact name and phone number for one side of a move and returns them as a
 * result. The screen is seeded from a serialized NewName in the launching intent, and
 * loadIntentData fills any blanks from the signed-in account and sets the labels by moveType. Text
 * watchers copy each edit into newName and call updateSureButton, which sets canSubmit for the
 * confirm button. The address picker and the contact picker both report back through
 * onActivityResult, told apart by request codes 1 and 0. Confirming puts newName under
 * "extra_newname" with RESULT_OK and finishes.
 */
package com.torretro.brarolin.module.remover.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * Every tappable view except the back arrow is routed through the single onClick switch below,
 * keyed by view id.
 */
public class MoveWriteInformationActivity extends BaseEventActivity implements View.OnClickListener {

    private ScrollView rootScroll;
    private TextView titleView;
    private TextView sureView;
    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout nameLayout;
    private EditText nameEdit;
    private TextView addressBookView;//通讯录
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private TextView addressTitleView;
    private TextView nameTitleView;
    private TextView phoneTitleView;

    /**
     * The record being edited and returned. It is replaced by the intent's object in
     * loadIntentData, and the watchers, onClick and onActivityResult all write into it.
     */
    private NewName newName;
    /**
     * Compared with MoveType.type values. A missing "moveType" extra reads as 0, which equals
     * send.type, so such a screen gets the sender labels.
     */
    private int moveType;
    /**
     * 是否可以提交数据
     */
    private boolean canSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_write_information);
        setEnableTitleBar(false);
        // initViews binds the views first, then fills them from the intent, then adds the
        // listeners. Because the text watchers are added last, the initial setText calls do not
        // write back into newName.
        initViews();
    }

    private void initViews() {
        rootScroll = (ScrollView) findViewById(R.id.sv_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        sureView = (TextView) findViewById(R.id.tv_sure);
        addressLayout = (LinearLayout) findViewById(R.id.ll_move_address);
        addressText = (TextView) findViewById(R.id.tv_move_address);
        nameLayout = (LinearLayout) findViewById(R.id.ll_move_name);
        nameEdit = (EditText) findViewById(R.id.et_move_name);
        addressBookView = (TextView) findViewById(R.id.tv_address_book);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_move_phone);
        phoneEdit = (EditText) findViewById(R.id.et_move_phone);
        addressTitleView = (TextView) findViewById(R.id.tv_move_address_title);
        nameTitleView = (TextView) findViewById(R.id.tv_move_name_title);
        phoneTitleView = (TextView) findViewById(R.id.tv_move_phone_title);

        titleView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        addressBookView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        // The back arrow hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        loadIntentData();//接收传入的数据
        addListeners();
    }

    private void onBackClick(View view) {
        KeyboardUtil.hideKeyboard(this);
        finish();
    }

    /**
     * 接收传入的数据
     */
    private void loadIntentData() {
        // This default is overwritten whenever an intent exists, and getSerializableExtra yields
        // null when "newName" is absent. That null is handled just below.
        newName = new NewName();
        Intent intent = this.getIntent();
        if (intent != null) {
            moveType = intent.getIntExtra("moveType", 0);
            //Seriializable桥梁传递序列化数据
            newName = (NewName) intent.getSerializableExtra("newName");
        }

        // Without a record there is nothing to edit, so the screen closes. The return stops the
        // lines below from dereferencing null.
        if (newName == null) {
            finish();
            return;
        }

        // An empty phone defaults to the account's phone.
        if (TextUtils.isEmpty(newName.getPhone())) {
            newName.setPhone(AccountManager.getInstance().getPhone());
        }

        // The account name is filled in only when the phone equals the account phone. For example,
        // a record with no phone gets the account phone above and then the account name here. A
        // record carrying some other number keeps a blank name.
        if (TextUtils.isEmpty(newName.getName()) && AccountManager.getInstance().getPhone().equals(newName.getPhone())) {
            newName.setName(AccountManager.getInstance().getName());
        }

        if (!TextUtils.isEmpty(newName.getShortaddress())) {
            addressText.setText(newName.getShortaddress());
        }

        if (!TextUtils.isEmpty(newName.getName())) {
            nameEdit.setText(newName.getName());
        }
        // The phone is written without an emptiness check, unlike the address and name above.
        phoneEdit.setText(newName.getPhone());

        // Only send and put relabel the form. Any other moveType keeps the layout's default texts.
        if (moveType == MoveType.send.type) {
            titleView.setText("发货信息");
            addressTitleView.setText("发货地址");
            nameTitleView.setText("发货人姓名");
            phoneTitleView.setText("发货人手机");
            nameEdit.setHint("请输入发货人姓名");
            phoneEdit.setHint("请输入发货人手机");
        } else if (moveType == MoveType.put.type) {
            titleView.setText("收货信息");
            addressTitleView.setText("收货地址");
            nameTitleView.setText("收货人姓名");
            phoneTitleView.setText("收货人手机");
            nameEdit.setHint("请输入收货人姓名");
            phoneEdit.setHint("请输入收货人手机");
        }

        // Sets the initial confirm-button state from the prefilled record.
        updateSureButton();
    }

    /**
     * 更新【确定按钮】，&更新是否可以提交数据状态
     */
    public void updateSureButton() {
        // Only newName.isMustdata() decides. When it is true the button turns blue and canSubmit
        // is true; otherwise the button is grey and taps on it are ignored in onClick.
        if (newName.isMustdata()) {
            sureView.setTextColor(ColorUtil.getColor(R.color.color_00BAF2));
            canSubmit = true;
        } else {
            sureView.setTextColor(ColorUtil.getColor(R.color.color_CDCED3));
            canSubmit = false;
        }
    }

    private void addListeners() {
        // Global layout callbacks run on every layout pass, including when the window resizes for
        // the soft keyboard. Both fields therefore re-check whether to scroll.
        nameEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustScrollForKeyboard();
            }
        });

        phoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustScrollForKeyboard();
            }
        });


        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is re-read on each change, not just the changed span. The button
                // is re-evaluated on every keystroke.
                newName.setName(nameEdit.getText().toString());
                updateSureButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newName.setPhone(phoneEdit.getText().toString());
                updateSureButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * The height hidden below the visible frame is taken as the keyboard height. For example, a
     * root view 1920 tall with a visible frame bottom of 1100 gives 820. That is above 500, so the
     * form scrolls to its bottom and the focused field stays in view.
     */
    private void adjustScrollForKeyboard() {
        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight > 500) {
            // keyboard is opened
            this.rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The confirm button is ignored until updateSureButton has allowed it.
                if (!canSubmit)
                    return;
                // An empty name is stored as "". The phone is overwritten only when the field is
                // non-empty.
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    newName.setName(nameEdit.getText().toString());
                } else {
                    newName.setName("");
                }
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    newName.setPhone(phoneEdit.getText().toString());
                }
                KeyboardUtil.hideKeyboard(this);

                Intent intent = new Intent();
                // The caller reads the edited record back under "extra_newname".
                intent.putExtra("extra_newname", newName);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case R.id.ll_move_address:
            case R.id.tv_move_address:
                AddrInfoBean.Type addrType;
                // Any moveType other than send picks the receive address type. The labels, by
                // contrast, change only for send and put.
                if (moveType == MoveType.send.type) {
                    addrType = AddrInfoBean.Type.REMOVER_SEND;
                } else {
                    addrType = AddrInfoBean.Type.REMOVER_RECEIVE;
                }
                // The 1 passed here matches the requestCode == 1 branch of onActivityResult. That
                // branch reads an AddrInfoBean from "extra_data".
                AppNavigator.openSelectAddress(this, 1,
                        addrType.value, AddrInfoBean.Type.DEFAULT.value, ConfigCache.getInstance().getUse_cityName(), newName.getShortaddress());
                break;
            case R.id.ll_move_name:
            case R.id.et_move_name:
                // Tapping the row or the field focuses it, opens the keyboard and moves the cursor
                // to the end of any existing text.
                nameEdit.setFocusable(true);
                KeyboardUtil.showKeyboard(nameEdit);
                nameEdit.setSelection(!TextUtils.isEmpty(nameEdit.getText()) ? nameEdit.getText().length() : 0);
                break;
            case R.id.ll_move_phone:
            case R.id.et_move_phone:
                phoneEdit.setFocusable(true);
                KeyboardUtil.showKeyboard(phoneEdit);
                phoneEdit.setSelection(!TextUtils.isEmpty(phoneEdit.getText()) ? phoneEdit.getText().length() : 0);
                break;
            case R.id.tv_address_book:
                //从通讯录中读取
                new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(this::handleContactPermission);
                break;
        }
    }

    /**
     * Granted opens the contact picker, and denied shows the permission toast instead.
     */
    private void handleContactPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            getContactFromBook();
        } else {
            ToastUtils.showShortToast(getString(brarolin.dz.business.R.string.permissions_read_contacts));
        }
    }

    /**
     * 从通讯录中读取
     */
    public void getContactFromBook() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // Request code 0 is matched by the contact branch of onActivityResult.
        this.startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a result delivers no data, so neither branch runs.
        if (data == null) {
            return;
        }
        if (requestCode == 0 && resultCode == RESULT_OK) { // 如果是从通讯录选择
            Uri uri = data.getData();
            // Yields {display name, first phone number}, or null when the lookup failed.
            String[] names = extractContact(uri);
            if (names == null) {
                ToastUtils.showShortToast("不可识别的号码!");
                return;
            }
            // When the display name is the same text as the number, the name is cleared so the
            // number is not entered as a name.
            if (names[0].equals(names[1])) {
                nameEdit.setText("");
                newName.setName("");
            } else {
                nameEdit.setText(names[0]);
                newName.setName(names[0]);
            }
            // Spaces are stripped from the number in both the field and the record, e.g. "12 34
            // 56" becomes "123456".
            phoneEdit.setText(names[1].replace(" ", ""));
            newName.setPhone(names[1].replace(" ", ""));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            //确定的地址
            AddrInfoBean addrInfo = data.getParcelableExtra("extra_data");
            // Both the full address and the short address are kept, along with the coordinates.
            // Only the short one is shown.
            if (addrInfo != null) {
                newName.setAddress(addrInfo.getAddrDetail());
                newName.setShortaddress(addrInfo.getAddr());
                newName.setLat(addrInfo.getAddrLat());
                newName.setLon(addrInfo.getAddrLot());
                addressText.setText(newName.getShortaddress());
            }
            // Runs even when no address came back, so the button always reflects the current
            // record.
            updateSureButton();
        }
    }

    /**
     * Reads the picked contact's row for DISPLAY_NAME and _ID. It then queries the Phone table for
     * rows with that contact id and takes the first NUMBER. Any exception during the reads returns
     * null, as does a null outer cursor. A null phone cursor leaves the number slot null.
     */
    private String[] extractContact(Uri uri) {
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row of each cursor is read.
                cursor.moveToFirst();
                // 取得联系人名字
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                // 取得联系人ID
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                // 取得电话号码(可能存在多个号码)
                Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                        + "=" + contactId, null, null);
                // A contact can have several numbers, and only the first row returned is used.
                if (phone != null) {
                    try {
                        phone.moveToFirst();
                        contact[1] = phone.getString(phone
                                .getColumnIndex(Phone.NUMBER));
                    } finally {
                        // The inner cursor is closed before the outer finally runs.
                        CursorUtils.closeQuietly(phone);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The outer cursor is closed on every path, including the exception path that
                // returns null.
                CursorUtils.closeQuietly(cursor);
            }
            return contact;
        }
        return null;
    }

    /**
     * The type values 0 and 1 are what the "moveType" intent extra is compared against.
     */
    public enum MoveType {
        send(0),
        put(1);
        public int type;

        MoveType(int type) {
            this.type = type;
        }
    }
}
