package brarolin.dz.ep.bean.order;

import java.util.List;

/** Filter conditions of the trip export. */
public class EPQueryConditionsBean {
    private List<CarScene> arrScenes;
    private List<CarType> arrCarTypes;

    public List<CarScene> getArrScenes() {
        return arrScenes;
    }

    public List<CarType> getArrCarTypes() {
        return arrCarTypes;
    }

    public static class CarScene {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class CarType {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
