/*
 * Holds a welcome title and image string with plain accessors. The fields are declared after the
 * methods, which Java allows.
 */
package brarolin.dz.business.common.model;

public class HomeWelcomeBean  {
    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    public String getWelcomeImage() {
        return welcomeImage;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }
    private String welcomeTitle;
    private String welcomeImage;
}
