/*
 * Builds city entries from the application's city-name map by way of an org.json round trip. Every
 * map key is appended to a JSONArray held under "cities", and the object is serialized and parsed
 * back. Each name read from the parsed array becomes a CityItem carrying the name and its
 * PinyinUtil.toPinyin form. The method keeps no state between calls.
 */
package com.torretro.brarolin.model.vo.oldBean;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.base.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies city entries as ContactItemInterface items, each a CityItem pairing the name with
 * the pinyin of it.
 */
public class CityData{

    /**
     * Fixed list of city names in the same shape the method builds: a 'cities' key mapped to an
     * array, written with single-quoted strings, which org.json's lenient parser accepts.
     */
    static String cityJson = "{'cities'" + ":" + "['昆山','上海','北京','杭州','广州',"
            + "'南京','苏州','深圳','成都','重庆',"
            + "'天津','宁波','扬州','无锡','福州',"
            + "'厦门','武汉','西安','沈阳','大连',"
            + "'青岛','济南','海口','石家庄','唐山',"
            + "'秦皇岛','邯郸','邢台','保定','张家口','承德',"
            + "'沧州','廊坊','衡水','太原','大同',"
            + "'阳泉','长治','晋城','朔州','晋中',"
            + "'运城','忻州','临汾','吕梁','呼和浩特',"
            + "'包头','乌海','赤峰','通辽','鄂尔多斯',"
            + "'呼伦贝尔','兴安盟','锡林郭勒','乌兰察布','巴彦淖尔',"
            + "'阿拉善','鞍山','抚顺','本溪','丹东',"
            + "'锦州','营口','阜新','辽阳','盘锦',"
            + "'铁岭','朝阳','葫芦岛','长春','吉林',"
            + "'四平','辽源','通化','白山','松原',"
            + "'白城','延边','哈尔滨','齐齐哈尔','鸡西',"
            + "'鹤岗','双鸭山','大庆','伊春','佳木斯',"
            + "'七台河','牡丹江','黑河','绥化','大兴安岭',"
            + "'徐州','常州','南通','连云港','淮安',"
            + "'盐城','镇江','泰州','宿迁','温州',"
            + "'嘉兴','湖州','绍兴','金华','衢州',"
            + "'舟山','台州','丽水','合肥','芜湖',"
            + "'蚌埠','淮南','马鞍山','淮北','铜陵','安庆',"
            + "'黄山','滁州','阜阳','宿州','六安',"
            + "'亳州','池州','宣城','莆田','三明',"
            + "'泉州','漳州','南平','龙岩','宁德',"
            + "'南昌','景德镇','萍乡','九江','新余',"
            + "'鹰潭','赣州','吉安','宜春','抚州',"
            + "'上饶','淄博','枣庄','东营','烟台',"
            + "'潍坊','济宁','泰安','威海','日照',"
            + "'莱芜','临沂','德州','聊城','滨州',"
            + "'菏泽','郑州','开封','洛阳','平顶山',"
            + "'安阳','鹤壁','新乡','焦作','濮阳',"
            + "'许昌','漯河','三门峡','南阳','商丘',"
            + "'信阳','周口','驻马店','黄石','十堰',"
            + "'宜昌','襄阳','鄂州','荆门','孝感',"
            + "'荆州','黄冈','咸宁','随州','恩施州',"
            + "'仙桃','潜江','天门','株洲',"
            + "'湘潭','衡阳','邵阳','岳阳','常德',"
            + "'张家界','益阳','郴州','永州','怀化',"
            + "'娄底','湘西','韶关','珠海','汕头',"
            + "'佛山','江门','湛江','茂名','肇庆',"
            + "'惠州','梅州','汕尾','河源','阳江',"
            + "'清远','东莞','中山','潮州','揭阳',"
            + "'云浮','南宁','柳州','桂林','梧州',"
            + "'北海','防城港','钦州','贵港','玉林',"
            + "'百色','贺州','河池','自贡','攀枝花',"
            + "'泸州','德阳','绵阳','广元','遂宁',"
            + "'内江','乐山','南充','眉山','宜宾',"
            + "'广安','达州','雅安','巴中','资阳',"
            + "'阿坝','甘孜州','凉山','贵阳','六盘水',"
            + "'遵义','安顺','铜仁地区','黔西南','毕节地区',"
            + "'黔东南','黔南','昆明','曲靖','玉溪',"
            + "'保山','昭通','楚雄州','红河','文山州',"
            + "'普洱','西双版纳','大理州','德宏','丽江',"
            + "'怒江','迪庆','临沧','拉萨','昌都地区',"
            + "'山南','日喀则地区','那曲','阿里','林芝地区',"
            + "'铜川','宝鸡','咸阳','渭南','延安',"
            + "'汉中','榆林','安康','商洛','兰州',"
            + "'嘉峪关','金昌','白银','天水','武威',"
            + "'张掖','平凉','酒泉','庆阳','定西',"
            + "'陇南','临夏州','甘南','西宁','海东',"
            + "'海北','黄南','果洛','玉树','海西',"
            + "'银川','石嘴山','吴忠','固原','乌鲁木齐',"
            + "'克拉玛依','吐鲁番地区','哈密地区','昌吉州','博尔塔拉',"
            + "'巴音郭楞','阿克苏地区','克孜勒苏','喀什地区','和田地区',"
            + "'伊犁','塔城地区','阿勒泰地区','石河子','香港',"
            + "'澳门','长沙','三亚','中卫','儋州',"
            + "'保亭','昌江','澄迈县','崇左','定安县',"
            + "'东方','济源','来宾','乐东','陵水',"
            + "'琼海','神农架林区','图木舒克','屯昌县','万宁',"
            + "'文昌','海南州']}";

    /**
     * Returns one CityItem per key of DApplication.getInstance().getCityIdMap(), in that map's iteration order; map
     * values are ignored. Never returns null: on a JSONException the items added so far are
     * returned.
     */
    public static List<ContactItemInterface> getSampleContactList() {
        //准备要显示的数据
        List<ContactItemInterface> mSortList = new ArrayList<ContactItemInterface>();
        // The whole build sits in one try, so any JSONException ends the work early instead of
        // reaching the caller.
        try {
            JSONObject jsonMode = new JSONObject();
            JSONArray array = new JSONArray();
            // Names come out in the map's own iteration order, and nothing here sorts them, so the
            // list is only as ordered as that map.
            for (Map.Entry<String, Integer> entry : DApplication.getInstance().getCityIdMap().entrySet()) {
                String cityName = entry.getKey();
                array.put(cityName);
                // The same array object is put again on every pass, so after the loop "cities"
                // refers to the full array; with an empty map the key is never added.
                jsonMode.put("cities",array);
                DLog.d("ffffff","城市====="+cityName);
            }

            // Serializing and reparsing gives a fresh array whose strings match the keys; for
            // example, keys 上海 and 北京 give {"cities":["上海","北京"]} and two items.
            JSONObject jsonObject = new JSONObject(jsonMode.toString());
            // With an empty map there is no "cities" key, so getJSONArray throws JSONException and
            // the method returns the still-empty list.
            JSONArray jsonData = jsonObject.getJSONArray("cities");
            for (int i = 0; i < jsonData.length(); i++) {
                String city = jsonData.getString(i);
                // CityItem receives the display name first and its pinyin second.
                mSortList.add(new CityItem(city, PinyinUtil.toPinyin(city)));
            }
        } catch (JSONException e) {
            // The failure is only printed, so the caller cannot tell a partial list from a
            // complete one.
            e.printStackTrace();
        }
        return mSortList;
    }


}
