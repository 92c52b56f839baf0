/*
 * Lists the user's saved invoice details and lets one be chosen and returned to the caller. The
 * amounts, count, remark and string list from the launching intent are kept only so they can be
 * handed back unchanged. onCreate loads page 1 for the stored phone. The network callback clears
 * the list for page 1 and posts the parsed response to resultHandler, which appends its "list"
 * array and refreshes the adapter. Tapping a row puts that record's fields and the carried values
 * into a result intent with code 1, then pops this screen.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceDefaultActivity extends BaseActivity {

    private ListView listView;
    private MyAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Backs the adapter. The adapter reads this field on every call, so replacing the array in the
     * network callback takes effect without a new adapter.
     */
    private JSONArray invoiceList = new JSONArray();
    private int money;
    private int number;
    private int numberMoney;
    /**
     * Written both while binding rows and on a click, so it holds the id of the last bound row
     * until a row is tapped.
     */
    private int selectedId;
    private String selectedCompany;
    private String selectedContact;
    private String selectedPhone;
    private String selectedArea;
    private String selectedAddress;
    private String selectedBakstr;
    private String remark;
    private List<String> moneyList;

    public static final String TAG = MyInvoiceDefaultActivity.class.getSimpleName();
    private WaitingDataFromRemote listRequest;

    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("","预设发票");
        setContentView(R.layout.activity_invoice_setting_list);

        initViews();
        loadInvoices(1);

    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        adapter = new MyAdapter();

        listView = (ListView) findViewById(R.id.misl_lv);
        // Missing extras are caught here, leaving the carried ints at 0 and the strings and list
        // null; they are returned in that state.
        try {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            money = bundle.getInt("money");
            number = bundle.getInt("number");
            numberMoney = bundle.getInt("numbermoney");
            remark = bundle.getString("beizhu");
            moneyList = bundle.getStringArrayList("bymoenytwo");
            if (moneyList != null) {
                for (String a : moneyList) {
                    System.out.println(a);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(adapter);

        // backButton comes from BaseActivity. Going back here pops without calling setResult, so
        // the caller gets no result code 1.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppActivityManager.getInstance().popActivity();
            }
        });
    }


    /**
     * page decides only whether the stored list is cleared; the request body does not carry it.
     * Page 1 replaces earlier rows, and any other page appends to them.
     */
    private void loadInvoices(final int page) {

        listRequest = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String json) {
                Log.v(TAG, json);
                JSONObject jsonObject = JSON.parseObject(json);
                // Only success 0 is processed; other codes show the server's msg and leave the
                // list as it was.
                if (jsonObject.getIntValue("success")==0) {
                    Log.v(TAG, "请求成功");

                    // Clearing happens here, before the message is handled, so between the two
                    // steps the adapter already sees an empty array.
                    if(page == 1) {
                        invoiceList = new JSONArray();
                    }
                    // The parsed object travels in message.obj with what set to 1, the only code
                    // resultHandler acts on.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = jsonObject;
                    resultHandler.sendMessage(message);
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        // The server looks records up by the phone stored under "userPhone", which is sent as
        // customerPhone.
        jsonObject.put("customerPhone", preferences.getString("userPhone", ""));
        listRequest.execute(new String[] {Constant.invoiceInfoShowUrl, jsonObject.toJSONString()});
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * changes the list and adapter on that thread.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                JSONObject jsonObject = (JSONObject) message.obj;
                // With no "list" array, the adapter is set again so the ListView rebuilds from the
                // array cleared for page 1. Otherwise the rows are appended; for example, page 1
                // with 3 records shows rows 1 to 3.
                if(jsonObject.getJSONArray("list")== null) {
                    listView.setAdapter(adapter);
                }else {
                    invoiceList.addAll(jsonObject.getJSONArray("list"));
                    adapter.notifyDataSetChanged();

                }
            }
        }
    };

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invoiceList.size();
        }

        @Override
        public Object getItem(int position) {
            return invoiceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is given. Its holder is
            // stored under R.id.view_holder, so later binds skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(MyInvoiceDefaultActivity.this, R.layout.myinvoice_setting_lv_item, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.is_tv_taitou);
                holder.nameText = (TextView) convertView.findViewById(R.id.is_tv_name);
                holder.phoneText = (TextView) convertView.findViewById(R.id.is_tv_phone);
                holder.areaText = (TextView) convertView.findViewById(R.id.is_tv_address);
                holder.detailAddressText = (TextView) convertView.findViewById(R.id.is_tv_detailaddress);
                holder.bakstrText = (TextView) convertView.findViewById(R.id.is_tv_bakstr1);
                holder.numberText = (TextView) convertView.findViewById(R.id.misl_number);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
                convertView.setTag(R.id.view_holder, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.view_holder);
            }
            System. out.println(position);
            try {
                // Any failure while binding, such as an entry that is not a JSON object, is caught
                // and logged. The view is then returned with whatever it showed before.
                JSONObject jsonObject = invoiceList.getJSONObject(position);
                selectedId = jsonObject.getIntValue("id");
                holder.titleText.setText(jsonObject.getString("companyName"));
                holder.nameText.setText(jsonObject.getString("contactName"));
                holder.phoneText.setText(jsonObject.getString("contactPhone"));
                holder.areaText.setText(jsonObject.getString("area"));
                holder.detailAddressText.setText(jsonObject.getString("address"));
                holder.bakstrText.setText(jsonObject.getString("bakstr1"));
                // Shows a 1-based index, so position 0 displays "1".
                holder.numberText.setText(position + 1 + "");
                // The row's record is kept on the clickable layout, so the click reads the record
                // currently bound to this recycled view.
                holder.layout.setTag(R.id.view_json, jsonObject);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DLog.log("ewq", position + "");
                        JSONObject jobj = (JSONObject)v.getTag(R.id.view_json);
                        selectedId = jobj.getIntValue("id");
                        selectedCompany = jobj.getString("companyName");
                        selectedContact = jobj.getString("contactName");
                        selectedPhone = jobj.getString("contactPhone");
                        selectedArea = jobj.getString("area");
                        selectedAddress = jobj.getString("address");
                        selectedBakstr = jobj.getString("bakstr1");

                        // The chosen record goes into a bundle under its server field names. The
                        // values received at start are copied back under their original keys.
                        Intent intent = new Intent(MyInvoiceDefaultActivity.this,
                                MyIncoicePostActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", selectedId);
                        bundle.putString("companyName", selectedCompany);
                        bundle.putString("contactName", selectedContact);
                        bundle.putString("contactPhone", selectedPhone);
                        bundle.putString("area", selectedArea);
                        bundle.putString("address", selectedAddress);
                        bundle.putString("bakstr1", selectedBakstr);

                        intent.putExtra("money", money);
                        intent.putExtra("number", number);
                        intent.putExtra("numbermoney", numberMoney);
                        intent.putExtra("beizhu",remark);
                        intent.putStringArrayListExtra("bymoenytwo", (ArrayList<String>) moneyList);
                        intent.putExtras(bundle);
                        // The result must be set before the screen finishes; otherwise the caller
                        // would not receive code 1 and these extras.
                        setResult(1, intent);
                        AppActivityManager.getInstance().popActivity();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                DLog.log(TAG,"我跳不过去MyIncoicePostActivity");
            }

            return convertView;
        }

        /**
         * Holds the row's views, so getView looks each one up only once per inflated view.
         */
        class ViewHolder {
            TextView titleText;
            TextView nameText;
            TextView phoneText;
            TextView areaText;
            TextView detailAddressText;
            TextView bakstrText;
            TextView numberText;
            RelativeLayout layout;
        }
    }
}
