/*
 * Holds payment figures for an order: the amount due, the cmb flag with its description and
 * reduction, the third-platform amount, and the total and paid balance. It also stores the chosen
 * third-party type. Only isBalanceSufficient computes anything; every other member is a plain
 * accessor or toString.
 */
package brarolin.dz.ep.bean;

public class EPPayInfo {

    private double shouldPayTotal;
    private boolean cmbAction;
    private String cmbDescription;
    private double cmbReduceMoney;
    private double thirdplatformShouldPay;
    private double totalBalance;
    private double payBalance;

    /**
     * Starts at -1 rather than Java's default 0, and stays -1 until setCurrentThirdType is called.
     */
    private int currentThirdType=-1;

    @Override
    public String toString() {
        return "EPPayInfo{" +
                "shouldPayTotal=" + shouldPayTotal +
                ", isCmbAction=" + cmbAction +
                ", cmbDescription='" + cmbDescription + '\'' +
                ", cmbReduceMoney=" + cmbReduceMoney +
                ", thirdplatformShouldPay=" + thirdplatformShouldPay +
                ", totalBalance=" + totalBalance +
                ", payBalance=" + payBalance +
                ", currentThirdType=" + currentThirdType +
                '}';
    }

    public int getCurrentThirdType() {
        return currentThirdType;
    }

    public void setCurrentThirdType(int currentThirdType) {
        this.currentThirdType = currentThirdType;
    }

    /**
     * Compares totalBalance with shouldPayTotal, counting equality as sufficient. For example, a
     * balance of 50.0 against 50.0 due gives true, and 49.99 gives false. It does not use
     * thirdplatformShouldPay, payBalance or cmbReduceMoney.
     */
    public boolean isBalanceSufficient() {
        return totalBalance >= shouldPayTotal;
    }

    public double getPayBalance() {
        return payBalance;
    }

    public void setPayBalance(double payBalance) {
        this.payBalance = payBalance;
    }

    public double getShouldPayTotal() {
        return shouldPayTotal;
    }

    public void setShouldPayTotal(double shouldPayTotal) {
        this.shouldPayTotal = shouldPayTotal;
    }


    /**
     * cmbAction has only a setter in this class, and its value is read back only through toString,
     * where it is labelled isCmbAction.
     */
    public void setCmbAction(boolean cmbAction) {
        this.cmbAction = cmbAction;
    }

    public String getCmbDescription() {
        return cmbDescription;
    }

    public void setCmbDescription(String cmbDescription) {
        this.cmbDescription = cmbDescription;
    }

    public double getCmbReduceMoney() {
        return cmbReduceMoney;
    }

    public void setCmbReduceMoney(double cmbReduceMoney) {
        this.cmbReduceMoney = cmbReduceMoney;
    }

    public double getThirdplatformShouldPay() {
        return thirdplatformShouldPay;
    }

    public void setThirdplatformShouldPay(double thirdplatformShouldPay) {
        this.thirdplatformShouldPay = thirdplatformShouldPay;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }
}
