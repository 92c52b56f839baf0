/*
 * Abstract rule-picker contract on top of BasePickerView. Subclasses register a confirm listener
 * that gets one chosen EPStandardListBean and a change listener that gets the whole list. They
 * expose the confirmed choice through getSelectSureRules, and their setters return the picker for
 * chaining.
 */
package brarolin.dz.ep.widget.rules;

import android.content.Context;

import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.ArrayList;

public abstract class RulesPicker extends BasePickerView {
    protected OnRulesSelectSureListener rulesSelectSureListener;
    protected OnRulesChangeListener rulesChangeListener;

    public RulesPicker(Context context) {
        super(context);
    }

    public interface OnRulesChangeListener {
        void onChangeRuls(ArrayList<EPStandardListBean> data);
    }

    public abstract RulesPicker setOnRulesChangeListener(OnRulesChangeListener callback);


    public interface OnRulesSelectSureListener {
        void onRulesSelectSure(EPStandardListBean data);
    }

    public abstract RulesPicker setOnRulesSelectSureListener(OnRulesSelectSureListener rulesSelectSureListener);

    public abstract EPStandardListBean getSelectSureRules();

}
