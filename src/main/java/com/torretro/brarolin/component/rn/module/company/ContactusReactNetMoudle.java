/*
 * Gives JS the company contact details and invoice notes as module constants, taken from
 * dictionary entries in the application's base data. It also exposes a toast method.
 */
package com.torretro.brarolin.component.rn.module.company;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.model.vo.oldBean.BaseData;

import java.util.HashMap;
import java.util.Map;

public class ContactusReactNetMoudle extends ReactContextBaseJavaModule {

    public ContactusReactNetMoudle(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    private BaseData baseData;

    /**
     * Scans every dictionary entry. An entry named company name, address, phone or email fills
     * companyname, companyadress, companyphone or companyemail. An entry whose type is the invoice
     * note has its value parsed as a JSON object, and that object's data array becomes
     * invoiceexplain. Keys with no matching entry are left out, and a later duplicate overwrites
     * an earlier one.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> amap = new HashMap<String, Object>();
        baseData = DApplication.getInstance().getBaseData();
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).getDictName().equals("公司名称")) {
                amap.put("companyname", baseData.getData().get(i).getDictValue());
            }
            if (baseData.getData().get(i).getDictName().equals("地址")) {
                amap.put("companyadress", baseData.getData().get(i).getDictValue());
            }
            if (baseData.getData().get(i).getDictName().equals("电话")) {
                amap.put("companyphone", baseData.getData().get(i).getDictValue());
            }
            if (baseData.getData().get(i).getDictName().equals("邮箱")) {
                amap.put("companyemail", baseData.getData().get(i).getDictValue());
            }
            if (baseData.getData().get(i).getDictType().equals("开票说明")) {

                JSONArray data = JSONObject.parseObject(baseData.getData().get(i).getDictValue()).getJSONArray("data");
                amap.put("invoiceexplain", data);
            }
        }

        return amap;
    }

    @Override
    public String getName() {
        return "ContactusReactNetMoudle";
    }

    /**
     * Lets JS show a native toast with the given text.
     */
    @ReactMethod
    public void toastAndroid(String str) {
        ToastUtil.show(str);
    }

}
