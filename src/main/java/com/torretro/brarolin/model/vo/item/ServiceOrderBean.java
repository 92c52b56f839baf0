/*
 * Describes a service order linked to a main order: the accepting party's company, head picture,
 * name and phone, an id name and an id number, the service order's own id and status, and a list
 * of ServicesBean items. It is a plain serializable bean with no logic of its own.
 * OrderDetailRequestBean reads its id and status through its own getters, which give defaults when
 * no service order is attached.
 */
package com.torretro.brarolin.model.vo.item;

import com.torretro.brarolin.model.vo.item.ServicesBean;

import java.io.Serializable;
import java.util.List;

public class ServiceOrderBean implements Serializable {
    private String acceptCompany;
    private String acceptHeadPic;
    private String acceptName;
    private String acceptPhone;
    private String idName;
    private String idNumber;
    /**
     * This id is kept as a string. OrderDetailRequestBean reports "0" in its place when no service
     * order exists.
     */
    private String serviceOrderId;
    /**
     * This field is boxed, so it may be null, and OrderDetailRequestBean.getServiceOrderStatus
     * unboxes it to int.
     */
    private Integer serviceOrderStatus;

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public Integer getServiceOrderStatus() {
        return serviceOrderStatus;
    }

    public void setServiceOrderStatus(Integer serviceOrderStatus) {
        this.serviceOrderStatus = serviceOrderStatus;
    }

    /**
     * Returns the list reference itself, so a caller that adds or removes items changes this
     * bean's list. It stays null until setServices is called.
     */
    public List<ServicesBean> getServices() {
        return services;
    }

    /**
     * Stores the caller's list without copying it, so later changes made by the caller show
     * through here.
     */
    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    /**
     * The field is declared after its accessors, and where it sits in the class has no effect on
     * them.
     */
    private List<ServicesBean> services;

    public String getAcceptCompany() {
        return acceptCompany;
    }

    public void setAcceptCompany(String acceptCompany) {
        this.acceptCompany = acceptCompany;
    }

    public String getAcceptHeadPic() {
        return acceptHeadPic;
    }

    public void setAcceptHeadPic(String acceptHeadPic) {
        this.acceptHeadPic = acceptHeadPic;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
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
}
