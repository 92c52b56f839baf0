package brarolin.dz.business.common.model;

import java.io.Serializable;

/** What a share sends: title, text, image and link. */
public class ShareData implements Serializable {
    public String title;
    public String text;
    public String imageUrl;
    public String url;

    public ShareData(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }
}
