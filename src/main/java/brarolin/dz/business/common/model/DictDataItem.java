package brarolin.dz.business.common.model;

import java.io.Serializable;

/** One tailored-car dictionary setting; the isX checks match its dictCode. */
public class DictDataItem implements Serializable {
    private String dictCode;
    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }

    private boolean isCode(String code) {
        return code.equals(dictCode);
    }

    public boolean isIndividualTailoredCallForOtherFlag() {
        return isCode("individual_tailored_call_for_other");
    }

    public boolean isIndividualTailoredMinTimeFlag() {
        return isCode("individual_tailored_min_time");
    }

    public boolean isIndividualTailoredMaxTimeFlag() {
        return isCode("individual_tailored_max_time");
    }

    public boolean isEnterpriseTailoredCallForOtherFlag() {
        return isCode("enterprise_tailored_call_for_other");
    }

    public boolean isEnterpriseTailoredMinTimeFlag() {
        return isCode("enterprise_tailored_min_time");
    }

    public boolean isEnterpriseTailoredMaxTimeFlag() {
        return isCode("enterprise_tailored_max_time");
    }
}
