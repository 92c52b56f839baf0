package com.bralevex.core.city.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bralevex.core.city.model.City;
import com.bralevex.core.city.util.CityHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static City city(int id, String name, String pinyin) {
        City c = new City();
        c.setCity_id(id);
        c.setCity_name(name);
        c.setPinyin(pinyin);
        c.setService_open(1);
        return c;
    }

    private static List<String> names(List<City> cities) {
        List<String> out = new ArrayList<>();
        for (City c : cities) {
            out.add(c.getCity_name());
        }
        return out;
    }

    @Test
    public void citiesAreKeptInPinyinOrderAndFoundByNameOrPinyin() {
        CityHelper helper = new CityHelper(context);
        helper.saveCities(Arrays.asList(city(1, "上海", "shanghai"), city(2, "苏州", "suzhou"), city(3, "北京", "beijing"), city(4, "石家庄", "shijiazhuang")));
        assertEquals(Arrays.asList("北京", "上海", "石家庄", "苏州"), names(helper.getCities()));
        assertEquals(Arrays.asList("上海", "石家庄"), names(helper.searchCities("sh")));
        assertEquals(Arrays.asList("苏州"), names(helper.searchCities("苏")));
        assertEquals(Integer.valueOf(2), helper.searchCities("苏").get(0).getCity_id());
        helper.saveCities(Arrays.asList(city(5, "杭州", "hangzhou")));
        assertEquals(Arrays.asList("杭州"), names(new CityHelper(context).getCities()));
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAtMostThree() {
        CityHistory.save(context, "上海");
        CityHistory.save(context, "北京");
        CityHistory.save(context, "上海");
        assertEquals(Arrays.asList("上海", "北京"), CityHistory.get(context));
        CityHistory.save(context, "苏州");
        CityHistory.save(context, "杭州");
        CityHistory.save(context, "");
        assertEquals(Arrays.asList("杭州", "苏州", "上海"), CityHistory.get(context));
    }
}
