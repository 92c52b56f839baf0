package brarolin.dz.business.core.address.city;

import android.content.Context;

/** Cities open for taxis (t_taxi_city). */
public class TaxiCityManager extends CityDb {
    public TaxiCityManager(Context context) {
        super(context, "t_taxi_city");
    }
}
