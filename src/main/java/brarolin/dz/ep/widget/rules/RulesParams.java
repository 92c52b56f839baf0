/*
 * Carries the rule list for RulesSelectPicker through a small builder: setRules stores the list
 * reference, and build passes it into a new RulesParams. A null builder leaves rules null.
 */
package brarolin.dz.ep.widget.rules;

import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.List;

public class RulesParams {
    public List<EPStandardListBean> rules;

    private RulesParams(Builder builder) {
        if (builder != null) {
            this.rules = builder.rules;
        }
    }

    public static class Builder {
        public List<EPStandardListBean> rules;
        public Builder setRules(List<EPStandardListBean> rules) {
            this.rules = rules;
            return this;
        }
        public RulesParams build() {
            return new RulesParams(this);
        }
    }

}
