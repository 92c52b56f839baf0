package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Automatic-driving entry: whether it shows and its page URL. */
public class AutomaticDriverConfigBean implements Serializable {
    private boolean isShowFlag;
    private String url;

    public boolean getIsShowFlag() {
        return isShowFlag;
    }

    public String getUrl() {
        return url;
    }
}
