package brarolin.core.bean.pay.payable;

/** The id and amount of one payable. */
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
}
