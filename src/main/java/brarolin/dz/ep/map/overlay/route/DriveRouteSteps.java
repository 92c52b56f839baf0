package brarolin.dz.ep.map.overlay.route;

import java.util.List;

public class DriveRouteSteps {
    private List<EPDriveStep> steps;

    public List<EPDriveStep> getSteps() {
        return steps;
    }

    /**
     * The held list is cleared before it is replaced, unless the list already held is passed
     * again.
     */
    public void setSteps(List<EPDriveStep> steps) {
        if (null != this.steps && this.steps != steps && this.steps.size() > 0) {
            this.steps.clear();
            this.steps = steps;
        } else {
            this.steps = steps;
        }
    }
}
