/*
 * Base for the home address-board fragments. It holds the CallCarServiceListener that the
 * subclasses' newInstance factories set and that the subclasses notify with height and service
 * changes.
 */
package brarolin.dz.ep.ui.home;

import com.ixdevan.module.base.ui.fragment.BaseLazyFragment;

import brarolin.dz.ep.inf.CallCarInputListener;
import brarolin.dz.ep.inf.CallCarServiceListener;

public abstract class BaseAddrSelectFragment extends BaseLazyFragment implements CallCarInputListener {

    protected CallCarServiceListener selectCallback;

    public void setAddrSelectCallback(CallCarServiceListener callback) {
        this.selectCallback = callback;
    }

}
