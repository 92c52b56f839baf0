package brarolin.dz.business.core.address.city;

import android.content.Context;

/** The open cities (t_city). */
public class CityRepository extends CityDb {
    public CityRepository(Context context) {
        super(context, "t_city");
    }
}
