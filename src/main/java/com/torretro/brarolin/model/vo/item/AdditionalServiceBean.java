/*
 * Collects the ids of the chosen additional services plus an ID card number and name, and checks
 * that the ID details are present and valid whenever at least one service is chosen.
 */
package com.torretro.brarolin.model.vo.item;

import android.text.TextUtils;

import brarolin.dz.base.ui.widget.edittext.util.IdCardValidator;

import java.util.ArrayList;
import java.util.List;

public class AdditionalServiceBean {

    private List<String> servicesList;
    private String idName;
    private String idNumber;

    public List<String> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<String> servicesList) {
        this.servicesList = servicesList;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Appends the non-empty ids from the given beans, creating the list if needed; earlier entries
     * are kept, duplicates are not filtered, and a null or empty input changes nothing.
     */
    public void initServiceList(List<ServicesBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        if (this.servicesList == null) {
            this.servicesList = new ArrayList<>();
        }
        for (ServicesBean bean : beans) {
            if (!TextUtils.isEmpty(bean.getId())) {
                this.servicesList.add(bean.getId());
            }
        }
    }

    public void setAdditionalServiceBean(AdditionalServiceBean bean) {
        if (bean == null) {
            return;
        }

        // Copies the list reference, not its contents, so later appends through initServiceList
        // also change the source bean's list.
        idNumber = bean.getIdNumber();
        servicesList = bean.getServicesList();
        idName = bean.getIdName();
    }

    /**
     * 0 合法
     * 1 未填写身份证
     * 2 未填写姓名
     * 3 身份证不合法
     */
    public int invalid() {

        // Check order decides the code: with services chosen, a missing number gives 1, a number
        // that IdCardValidator rejects gives 3 even when the name is also empty, and only then
        // does a missing name give 2.
        if (servicesList == null || servicesList.isEmpty()) {
            return 0;
        }

        if (TextUtils.isEmpty(idNumber)) {
            return 1;
        }

        IdCardValidator validator = new IdCardValidator(idNumber);
        if (validator.check() != 0) {
            return 3;
        }

        if (TextUtils.isEmpty(idName)) {
            return 2;
        }

        return 0;
    }

}
