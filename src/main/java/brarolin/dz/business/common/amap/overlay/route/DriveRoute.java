/*
 * Holds the ordered list of DriveStep segments that make up one route.
 */
package brarolin.dz.business.common.amap.overlay.route;

import java.util.List;

public class DriveRoute {
    private List<DriveStep> steps;

    public List<DriveStep> getSteps() {
        return steps;
    }

    /**
     * When a different, non-empty list replaces the current one, the old list is emptied in place,
     * so anyone still holding it sees it empty.
     */
    public void setSteps(List<DriveStep> steps) {
        if (this.steps != null && this.steps != steps && this.steps.size() > 0) {
            this.steps.clear();
        }
        this.steps = steps;
    }
}
