/*
 * Serializable holder of four cancellation figures with plain getters and setters: three double
 * amounts and an int type code.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID the serialized form follows the class shape, so changing
 * fields makes copies serialized earlier fail to load.
 */
public class CancelBean implements Serializable {
    private double cancelFee;
    private double accountPayed;
    private int thirdPartyType;
    private double thirdPartyPayed;

    public double getCancelFee() {
        return cancelFee;
    }

    public void setCancelFee(double cancelFee) {
        this.cancelFee = cancelFee;
    }

    public double getAccountPayed() {
        return accountPayed;
    }

    public void setAccountPayed(double accountPayed) {
        this.accountPayed = accountPayed;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public double getThirdPartyPayed() {
        return thirdPartyPayed;
    }

    public void setThirdPartyPayed(double thirdPartyPayed) {
        this.thirdPartyPayed = thirdPartyPayed;
    }
}
