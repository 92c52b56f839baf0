/*
 * Amount and identifier pair whose getter reports negative amounts as 0, while the stored value
 * stays as set.
 */
package brarolin.dz.business.pay.model;

public class PayAmount {

    private double money;
    private String id;

    public PayAmount(double money, String id) {
        this.money = money;
        this.id = id;
    }

    public double getMoney() {
        return money < 0 ? 0 : money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
