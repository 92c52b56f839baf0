/*
 * Displays one address row of a moving order, either pickup (UP) or drop-off (DROP), showing the
 * short address beside a type-specific icon, plus a contact line. The row's data is a NewName;
 * setNewName replaces it, and refreshViews redraws from it together with the type. Tapping the
 * row, address or contact opens the move information editor with request code 4100 after
 * registering the row for activity results. The returned NewName is only handed to the
 * DataChangeListener, which must call setNewName for the row to change.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.utils.ResourceUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.module.remover.ui.activity.MoveWriteInformationActivity;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

public class ShippingAddressView extends RelativeLayout implements View.OnClickListener, ActivityResultListener {
    private Context context;
    private ImageView iconView;
    private TextView addressText;
    private TextView contactText;
    private View bottomLine;
    private RelativeLayout container;
    /**
     * Null until findViews' call to toggleAddressType sets it.
     */
    private AddrInfoBean.Type addressType;

    /**
     * Never null after construction: it is created empty in findViews, and setNewName ignores
     * null.
     */
    private NewName newName;
    private ImageView rightIconView;
    DataChangeListener dataChangeListener;

    public ShippingAddressView(Context context) {
        this(context, null);
    }

    public ShippingAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局文件
        inflater.inflate(R.layout.view_shipping_address, this, true);
        findViews();
    }

    private void findViews() {
        container = (RelativeLayout) findViewById(R.id.ll_shipping_view);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        addressText = (TextView) findViewById(R.id.tv_address);
        contactText = (TextView) findViewById(R.id.tv_contact);
        bottomLine = findViewById(R.id.iv_bottom_line);
        rightIconView = (ImageView) findViewById(R.id.icon_right_move);
        addressText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        rightIconView.setOnClickListener(this);
        container.setOnClickListener(this);
        // Must be created before toggleAddressType, because refreshViews reads it.
        newName = new NewName();
        toggleAddressType();
    }

    private void toggleAddressType() {
        // With no type yet this picks UP, otherwise DROP; when called from findViews it therefore
        // yields UP.
        addressType = addressType == null ? AddrInfoBean.Type.UP : AddrInfoBean.Type.DROP;
        refreshViews();
    }

    public void setType(AddrInfoBean.Type type) {
        addressType = type;
        refreshViews();
    }

    public void setNewName(NewName name) {
        if (name == null) return;
        newName = name;
        // The contact line is hidden unless phone, short address and full address are all set.
        if (TextUtils.isEmpty(newName.getPhone()) || TextUtils.isEmpty(newName.getShortaddress()) || TextUtils.isEmpty(newName.getAddress())) {
            contactText.setVisibility(GONE);
        } else {
            contactText.setVisibility(VISIBLE);
        }
        refreshViews();
    }

    private void refreshViews() {
        if (addressType == AddrInfoBean.Type.UP) {
            iconView.setImageResource(R.drawable.point_blue_6);
            // An empty pickup address shows the remove_query_doing placeholder, while an empty
            // drop-off shows blank text; any other type leaves the address text unchanged.
            addressText.setText(TextUtils.isEmpty(newName.getShortaddress()) ? context.getString(R.string.remove_query_doing) : newName.getShortaddress());
        } else if (addressType == AddrInfoBean.Type.DROP) {
            iconView.setImageResource(R.drawable.point_red);
            addressText.setText(TextUtils.isEmpty(newName.getShortaddress()) ? "" : newName.getShortaddress());
        }
        addressText.setTextColor(ColorUtil.getColor(R.color.color_343434));
        // Shows the phone alone when the name is empty, otherwise "name / phone"; the text is set
        // even while the line is hidden.
        contactText.setText(TextUtils.isEmpty(newName.getName()) ? newName.getPhone() : (newName.getName() + " / " + newName.getPhone()));

    }

    public void showOrangeIcon() {
        iconView.setImageResource(R.drawable.point_orange_6);
    }

    /**
     * true shows the next arrow, false the delete icon.
     */
    public void setRightIcon(boolean isAdd) {
        rightIconView.setImageDrawable(
                ResourceUtils.getDrawable(isAdd ? R.drawable.icon_arrow_next : R.drawable.icon_move_delete));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_shipping_view || i == R.id.tv_address || i == R.id.tv_contact) {
            // Only a BaseEventActivity host can deliver the result, so in any other host the tap
            // does nothing.
            if (context instanceof BaseEventActivity) {
                BaseEventActivity eventActivity = (BaseEventActivity) context;
                // Registers before launching so the editor's result reaches
                // onActivityResultReceived.
                eventActivity.addListener(this);
                AppNavigator.openMoveWriteInformation((BaseEventActivity) context,
                        addressType == AddrInfoBean.Type.UP ? MoveWriteInformationActivity.MoveType.send
                                : MoveWriteInformationActivity.MoveType.put,
                        newName, 4100);
            }

        }
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (context instanceof BaseEventActivity) {
            BaseEventActivity eventActivity = (BaseEventActivity) context;
            // Unregisters on any result, before the data check, so each tap gets one delivery.
            eventActivity.unregisterEvent(this);
        }
        // A result without an intent forwards nothing.
        if (data == null) {
            return false;
        }
        switch (requestCode) {
            case 4100:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the edited NewName from the extra_newname extra and forwards it even
                    // if it is null; MoverView's handler ignores null.
                    NewName result = (NewName) data.getSerializableExtra("extra_newname");
                    if (dataChangeListener != null)
                        dataChangeListener.onDataChange(result);
                }
                break;
            default:
                break;
        }
        // Returns false on every path.
        return false;
    }

    public NewName getNewName() {
        return newName;
    }

    public TextView getContactTextView() {
        return contactText;
    }

    public TextView getAddressTextView() {
        return addressText;
    }

    public ImageView getRightIconView() {
        return rightIconView;
    }

    public interface DataChangeListener {
        void onDataChange(NewName newName);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnItemDataChange(DataChangeListener l) {
        this.dataChangeListener = l;
    }
}
