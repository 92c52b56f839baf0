/*
 * Identifier and amount of one deduction; both fields are public and mutable.
 */
package brarolin.dz.business.pay.base.payable;

public class PayableValue {

    public String id;

    public double money;

    public PayableValue(String id, double money) {
        this.id = id;
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "PayableValue{" +
                "id='" + id + '\'' +
                ", money=" + money +
                '}';
    }

    @Override
    public Object clone() {
        // Returns an independent copy, so applyPayable can trim the amount without changing the
        // original kept in payableMap.
        PayableValue payableValue=new PayableValue(this.id,this.money);
        payableValue.id=this.id;
        return payableValue;
    }
}
