/*
 * Binds the activity_usercenter layout. The constructor captures 22 views, and the single
 * clickHandler variable becomes one shared click listener set on eleven of them. Setting the
 * handler or invalidating sets a dirty bit and requests a rebind. executeBindings then reads and
 * clears the bits under the lock and re-applies the listener when bit 0x2 or 0x4 is set. The row
 * layouts, text views, header layout and avatar never get a listener.
 */
package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;
import com.torretro.brarolin.module.user.ui.widget.UserCenterBtnView;
import com.torretro.brarolin.widget.avatar.UserAvatarView;

public class ActivityUsercenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached by ID rather than by binding tag, each mapped to its slot in the bindings
     * array, 17 to 21.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_head, 17);
        sViewsWithIds.put(R.id.iv_head_title, 18);
        sViewsWithIds.put(R.id.uav_image, 19);
        sViewsWithIds.put(R.id.tv_phone, 20);
        sViewsWithIds.put(R.id.tv_level, 21);
    }

    // views
    public final CommonJmpView jmpViewOne;
    public final CommonJmpView jmpViewTwo;
    public final UserCenterBtnView btnViewOne;
    public final UserCenterBtnView btnViewTwo;
    public final CommonJmpView jmpViewThree;
    public final UserCenterBtnView btnViewThree;
    public final CommonJmpView jmpViewFour;
    public final CommonJmpView jmpViewFive;
    public final UserCenterBtnView btnViewFour;
    public final ImageView backImage;
    public final ImageView arrowImage;
    public final TextView titleText;
    public final TextView levelText;
    public final TextView phoneText;
    public final UserAvatarView avatarView;
    public final RelativeLayout headLayout;
    private final LinearLayout rowLayoutOne;
    private final LinearLayout rowLayoutTwo;
    private final LinearLayout rowLayoutThree;

    private final LinearLayout rowLayoutFour;

    private final LinearLayout rowLayoutFive;

    private final LinearLayout rowLayoutSix;
    // variables
    private ClickHandler clickHandler;
    /**
     * Kept across rebinds: executeBindings only swaps the handler inside it, so all eleven views
     * share one instance.
     */
    private OnClickListenerImpl clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4. Bit 0x2 marks
     * a new click handler.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ActivityUsercenterBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 is the count of observed fields, so no field changes are tracked and onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        // Fills a 22-slot array indexed 0 to 21. Slots 0 to 16 hold views found by their layout
        // tags, and 17 to 21 hold those listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22,
                sIncludes, sViewsWithIds);
        // Each tagged view's tag is cleared once the view is captured. titleText, headLayout,
        // levelText, phoneText and avatarView come from IDs and are left as they are.
        this.jmpViewOne = (CommonJmpView) bindings[13];
        this.jmpViewOne.setTag(null);
        this.jmpViewTwo = (CommonJmpView) bindings[11];
        this.jmpViewTwo.setTag(null);
        this.btnViewOne = (UserCenterBtnView) bindings[6];
        this.btnViewOne.setTag(null);
        this.btnViewTwo = (UserCenterBtnView) bindings[8];
        this.btnViewTwo.setTag(null);
        this.jmpViewThree = (CommonJmpView) bindings[12];
        this.jmpViewThree.setTag(null);
        this.btnViewThree = (UserCenterBtnView) bindings[9];
        this.btnViewThree.setTag(null);
        this.jmpViewFour = (CommonJmpView) bindings[15];
        this.jmpViewFour.setTag(null);
        this.jmpViewFive = (CommonJmpView) bindings[16];
        this.jmpViewFive.setTag(null);
        this.btnViewFour = (UserCenterBtnView) bindings[5];
        this.btnViewFour.setTag(null);
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.arrowImage = (ImageView) bindings[2];
        this.arrowImage.setTag(null);
        this.titleText = (TextView) bindings[18];
        this.rowLayoutOne = (LinearLayout) bindings[0];
        this.rowLayoutOne.setTag(null);
        this.rowLayoutTwo = (LinearLayout) bindings[10];
        this.rowLayoutTwo.setTag(null);
        this.rowLayoutThree = (LinearLayout) bindings[14];
        this.rowLayoutThree.setTag(null);
        this.rowLayoutFour = (LinearLayout) bindings[3];
        this.rowLayoutFour.setTag(null);
        this.rowLayoutFive = (LinearLayout) bindings[4];
        this.rowLayoutFive.setTag(null);
        this.rowLayoutSix = (LinearLayout) bindings[7];
        this.rowLayoutSix.setTag(null);
        this.headLayout = (RelativeLayout) bindings[17];
        this.levelText = (TextView) bindings[21];
        this.phoneText = (TextView) bindings[20];
        this.avatarView = (UserAvatarView) bindings[19];
        setRootTag(root);
        // Leaves dirtyFlags at 0x4, so the first executeBindings applies the listener, which is
        // null if no handler has been set yet.
        invalidateAll();
    }

    public static ActivityUsercenterBinding bind(final View view,
                                                 final DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as the root of activity_usercenter, since the slot numbers
        // above assume that exact hierarchy.
        if (!"layout/activity_usercenter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ActivityUsercenterBinding(bindingComponent, view);
    }

    /**
     * Sets only 0x4, dropping other pending bits, because executeBindings() already re-applies every listener
     * when 0x4 is set.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-ones starting value, means a rebind is still owed.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Id 1 sets the click handler. Id 3 is accepted and returns true without storing anything.
        // Any other id returns false.
        switch (variableId) {
            case 1:
                setClickHandler((com.torretro.brarolin.component.listener.ClickHandler) variable);
                variableSet = true;
                break;
            case 3:
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(
            final com.torretro.brarolin.component.listener.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // This bit alone makes executeBindings re-apply listeners, because it tests the mask
            // 0x6.
            this.dirtyFlags |= 0x2L;
        }
        // Notifies property 1, the same id setVariable maps to this handler.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock, so a change arriving during binding sets
        // fresh bits for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListenerImpl clickHandlerOnClickAndroidViewViewOnClickListener = null;
        final ClickHandler clickHandler = this.clickHandler;

        // 0x6 covers a new handler (0x2) and a full invalidate (0x4). Example: setClickHandler(h)
        // on a clean binding leaves the flags at 0x2, and 0x2 & 0x6 is nonzero, so the listener
        // wrapping h is built.
        if ((dirtyFlags & 0x6L) != 0) {

            // read clickHandler.onClick
            {
                // read (clickHandler != null) ? clickHandler.onClick : null
                if (clickHandler != null) {
                    // read clickHandler.onClick
                    if (clickListener == null) {
                        clickHandlerOnClickAndroidViewViewOnClickListener = clickListener = new OnClickListenerImpl();
                    } else {
                        clickHandlerOnClickAndroidViewViewOnClickListener = clickListener;
                    }
                    // setHandler returns the same cached instance here, because this branch only
                    // runs with a non-null handler.
                    clickHandlerOnClickAndroidViewViewOnClickListener = clickHandlerOnClickAndroidViewViewOnClickListener
                            .setHandler(clickHandler);
                }
            }
        }
        // Tests the same bits even when the handler is null, so clearing the handler removes the
        // click listener from all eleven views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.jmpViewOne.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.jmpViewTwo.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.btnViewOne.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.btnViewTwo.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.jmpViewThree.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.btnViewThree.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.jmpViewFour.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.jmpViewFive.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.btnViewFour.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.backImage.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.arrowImage.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards view clicks to its current ClickHandler; the binding keeps one instance and
     * replaces that handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ClickHandler value;

        public OnClickListenerImpl setHandler(final ClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller attach no listener at all, rather
            // than one that forwards to nothing.
            return value == null ? null : this;
        }

        @Override
        public void onClick(final View arg0) {
            // Within this binding, the listener is attached only after setHandler got a non-null
            // handler.
            this.value.onClick(arg0);
        }
    }
}
