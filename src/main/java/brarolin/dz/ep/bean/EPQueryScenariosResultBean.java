package brarolin.dz.ep.bean;

/** A car-use scenario of the enterprise. */
public class EPQueryScenariosResultBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
