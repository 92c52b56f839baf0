/*
 * Holds the single imgCode string, with no checks on its content.
 */
package brarolin.dz.business.common.model;

public class GetCodeBean {

    private String imgCode;

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
