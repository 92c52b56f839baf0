/*
 * Holder for a single free-text car call remark, read and written through one getter and setter.
 */
package brarolin.dz.ep.bean.callcar;

public class EPCallCarRemark {

    private String useCarRemark;

    public String getUseCarRemark() {
        return useCarRemark;
    }

    public void setUseCarRemark(String useCarRemark) {
        this.useCarRemark = useCarRemark;
    }
}
