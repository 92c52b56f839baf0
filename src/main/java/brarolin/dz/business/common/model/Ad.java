package brarolin.dz.business.common.model;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/** Splash advertisement: image path, link and end time. */
public class Ad implements Serializable {
    private String path;
    private String href;
    private String end_time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
