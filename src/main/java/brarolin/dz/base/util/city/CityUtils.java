/*
 * Tidies city names in addresses by putting the city in front of an address that lacks it and by
 * dropping a trailing 市.
 */
package brarolin.dz.base.util.city;

import android.text.TextUtils;

public class CityUtils {

    public static String prependIfAbsent(String city, String addr) {

        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(addr)) {
            return addr;
        }
        int idx = addr.indexOf(city);
        // Only a leading match counts. With city 杭州, addr 西湖区 gives 杭州西湖区, while 杭州西湖区 is returned
        // as is.
        if (idx == 0) {
            return addr;
        }
        return city + addr;
    }

    public static String stripCitySuffix(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }

        // Removes one trailing 市, so 杭州市 becomes 杭州. Null or empty input gives "".
        String lastStr = cityName.substring(cityName.length() - 1);
        if (lastStr.equals("市")) {
            return cityName.substring(0, cityName.length() - 1);
        }

        return cityName;
    }
}
