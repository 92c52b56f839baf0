package brarolin.dz.business.core.address.city;

import android.content.Context;

/** Cities open for tailored cars (t_tailored_city). */
public class TailoredCityManager extends CityDb {
    public TailoredCityManager(Context context) {
        super(context, "t_tailored_city");
    }
}
