package brarolin.dz.business.common.model;

import java.io.Serializable;

/** One base-data dictionary entry; the isX checks match its dictType. The setters let fastjson fill it, as the older screens parse it. */
public class BaseDataItem implements Serializable {
    private String dictType;
    private String dictName;
    private String dictValue;
    private String description;

    public String getDictType() {
        return dictType;
    }

    public String getDescription() {
        return description;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    private boolean isType(String type) {
        return type.equals(dictType);
    }

    public boolean isUseProtocol() {
        return isType("使用协议");
    }

    public boolean isRegisterAgreementProtocol() {
        return isType("注册协议");
    }

    public boolean isUserPrivacyProtocol() {
        return isType("隐私政策");
    }

    public boolean isPrepayProtocol() {
        return isType("预付费规则");
    }

    public boolean isUserCarRule() {
        return isType("用车规则");
    }

    public boolean isNoticeDetail() {
        return isType("大众公告明细");
    }

    public boolean isGreyPageType() {
        return isType("灰色页面");
    }

    public boolean isGdPickupAndDropoffType() {
        return isType("定制上下车点");
    }

    public boolean isGdPickupAndDropoffDescType() {
        return isType("定制上下车点说明");
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
