package brarolin.dz.ep.bean.map;

import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.map.overlay.route.EPDriveStep;
import java.util.List;

/** Driving route from the enterprise map service. */
public class EPGetDirectionBean extends BaseResponse {
    private List<EPDriveStep> steps;
    private float duration;
    private float distance;

    public List<EPDriveStep> getSteps() {
        return steps;
    }

    public float getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }
}
