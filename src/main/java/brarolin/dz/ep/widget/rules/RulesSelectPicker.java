/*
 * Shows a list of rules in a RecyclerView for picking one. setRulesParams must be called before
 * the list shows anything: it fills ruleList with clones, keeps or defaults the selection,
 * attaches the adapter and sizes the list. Item taps go through itemClickListener to selectRule,
 * which flags rows by matching id. Submit reports the selection and the list to the two listeners,
 * and close dismisses.
 */
package brarolin.dz.ep.widget.rules;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.RuleSelectAdapter;
import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.ArrayList;

public class RulesSelectPicker extends RulesPicker implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView closeView;
    private TextView submitView;
    private RuleSelectAdapter adapter;
    private ArrayList<EPStandardListBean> ruleList = new ArrayList<>();
    private EPStandardListBean selectedRule;
    private RulesParams rulesParams;
    private Context context;
    /**
     * Held as a field so the adapter built in the constructor can send the tapped position back to
     * onItemClick.
     */
    private final RuleSelectAdapter.RuleClickListener itemClickListener = new RuleSelectAdapter.RuleClickListener() {
        @Override
        public void onClick(int pos) {
            RulesSelectPicker.this.onItemClick(pos);
        }
    };


    public RulesSelectPicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ep_view_rules_select, container);
        recyclerView = (RecyclerView) findView(R.id.rv_rules_list);
        closeView = (ImageView) findView(R.id.iv_rules_close);
        submitView = (TextView) findView(R.id.tv_Submit);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        adapter = new RuleSelectAdapter(context, itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.context = context;
    }

    private void onItemClick(int pos) {
        EPStandardListBean rule = ruleList.get(pos);
        selectRule(rule);
    }

    /**
     * Matches by id rather than by object, so every row whose id equals the tapped rule's id is
     * flagged and every other row is cleared.
     */
    private void selectRule(EPStandardListBean rule) {
        selectedRule = rule;
        int size = ruleList.size();
        for (int i = 0; i < size; i++) {
            if (ruleList.get(i).getId() == rule.getId()) {
                ruleList.get(i).setSelect(true);
            } else {
                ruleList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    public RulesPicker setRulesParams(RulesParams rulesParams) {
        this.rulesParams = rulesParams;
        ruleList.clear();
        selectedRule = null;
        // Each rule goes into ruleList as the object its clone() returns; if several come in
        // flagged as selected, the last one becomes selectedRule.
        for (int rule = 0; rule < this.rulesParams.rules.size(); rule++) {
            EPStandardListBean temp = (EPStandardListBean) this.rulesParams.rules.get(rule).clone();
            if (temp.isSelect()) {
                selectedRule = temp;
            }
            ruleList.add(temp);
        }
        // With none flagged, the first rule becomes selected; an empty list leaves selectedRule
        // null.
        if (selectedRule == null && !ruleList.isEmpty()) {
            ruleList.get(0).setSelect(true);
            selectedRule = this.ruleList.get(0);
        }
        adapter.setDatas(ruleList, true);
        recyclerView.setAdapter(adapter);

        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // Height is 54dp per row, capped at three rows: 2 rules give 108dp, 5 rules give 162dp
        // with the rest reached by scrolling, and 0 rules give 0.
        if (ruleList.size() > 3) {
            lp.height = DeviceUtils.dpToPx(162.0F);
        } else {
            lp.height = DeviceUtils.dpToPx(ruleList.size() * 54);
        }
        recyclerView.setLayoutParams(lp);
        return this;
    }

    @Override
    public RulesPicker setOnRulesSelectSureListener(OnRulesSelectSureListener rulesSelectSureListener) {
        this.rulesSelectSureListener = rulesSelectSureListener;
        return this;
    }

    @Override
    public EPStandardListBean getSelectSureRules() {
        // Returns null until the adapter holds a non-empty list, for example before setRulesParams
        // or after it is given no rules.
        if (adapter != null && adapter.getDatas() != null && !adapter.getDatas().isEmpty()) {
            return selectedRule;
        }
        return null;
    }

    @Override
    public RulesPicker setOnRulesChangeListener(OnRulesChangeListener callback) {
        rulesChangeListener = callback;
        return this;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_rules_close) {
            dismiss();
        } else if (id == R.id.tv_Submit) {
            if (rulesSelectSureListener != null) {
                rulesSelectSureListener.onRulesSelectSure(getSelectSureRules());
            }
            if (rulesChangeListener != null) {
                rulesChangeListener.onChangeRuls(ruleList);
            }
        }
    }
}
