/*
 * Mutable holder for the state of a charter ride form: service type, scene id, car explanation
 * info, default, start and end addresses, a list of standards with the chosen one, a contact,
 * flight details as an EPFlightBean, and a use time. There is no logic beyond getters and setters,
 * so callers must keep these fields consistent with each other themselves.
 */
package brarolin.dz.ep.bean;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.Date;
import java.util.List;

public class EPCharterCommonBean {

    private int serviceType;

    private int sceneId;

    /**
     * Created eagerly, so getCarExplainInfo returns a non-null object unless setCarExplainInfo has
     * been given null.
     */
    private CarExplainInfoEntity carExplainInfo = new CarExplainInfoEntity();

    private AddrInfoBean defaultAddr;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;

    private List<EPStandardListBean> standardList;
    /**
     * Stored separately from standardList; setCurrentStandard does not check that the value is one
     * of that list's entries.
     */
    private EPStandardListBean currentStandard;

    private ContactBean contactBean;

    /**
     * Flight details are kept as an EPFlightBean rather than an EPAirInfo, so accessors here
     * exchange that type.
     */
    private EPFlightBean airInfoBean;

    /**
     * Declared with the fully qualified name, but it is the same java.util.Date type that the
     * accessors use through the import.
     */
    private java.util.Date useTime;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public AddrInfoBean getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(AddrInfoBean defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public EPStandardListBean getCurrentStandard() {
        return currentStandard;
    }

    public void setCurrentStandard(EPStandardListBean currentStandard) {
        this.currentStandard = currentStandard;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public List<EPStandardListBean> getStandardList() {
        return standardList;
    }

    public void setStandardList(List<EPStandardListBean> standardList) {
        this.standardList = standardList;
    }

    public CarExplainInfoEntity getCarExplainInfo() {
        return carExplainInfo;
    }

    public void setCarExplainInfo(CarExplainInfoEntity carExplainInfo) {
        this.carExplainInfo = carExplainInfo;
    }

    public ContactBean getContactBean() {
        return contactBean;
    }

    public void setContactBean(ContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public EPFlightBean getAirInfoBean() {
        return airInfoBean;
    }

    public void setAirInfoBean(EPFlightBean airInfoBean) {
        this.airInfoBean = airInfoBean;
    }

    public Date getUseTime() {
        return useTime;
    }

    public void setUseTime(Date useTime) {
        this.useTime = useTime;
    }
}
