/*
 * Shows the signed-in customer's saved invoice settings as a list and opens an edit screen for a
 * tapped row. Each onResume sends the phone number stored under "userPhone" to the invoice-info
 * URL. The response callback checks "success" and posts the parsed object to the handler, which
 * swaps in a new settingList built from its "list" array and refreshes MyAdapter. The adapter
 * reads the settingList field on every call, so replacing the array is enough for it to see new
 * data. Tapping a row copies that entry's fields into a Bundle for MyInvoiceSettingUpdate, and the
 * title bar's right button opens MyInvoiceSetting.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.torretro.brarolin.util.Constant;
import com.visiont.dzcore.component.log.DLog;

public class MyInvoiceSettingList extends BaseActivity {
    public static final String TAG = MyInvoiceSettingList.class.getSimpleName();
    private ListView listView;
    private MyAdapter adapter;
    private WaitingDataFromRemote request;
    private SharedPreferences preferences;
    /**
     * Backing array for MyAdapter. It is replaced rather than cleared on each reload, and it
     * starts empty so getCount returns 0 before the first response arrives.
     */
    private JSONArray settingList;

    /**
     * Details of the tapped row, filled in the row click listener just before they are put into
     * the Bundle for the update screen.
     */
    private int selectedId;
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String area;
    private String address;
    private String remark;

    public MyInvoiceSettingList() {
        settingList = new JSONArray();
    }

    /**
     * Receives the parsed response from loadData. It is created along with the activity, so its
     * messages are handled on that thread's looper, where listView and the adapter may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the only message code loadData sends, and any other value is ignored.
            if (msg.what == 1) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Rebuilt on every message so entries from an earlier load never pile up with the
                // new ones.
                settingList = new JSONArray();
                if (jsonObject.getJSONArray("list") == null) {
                    // no list in the response: show the empty list
                    listView.setAdapter(adapter);
                } else {
                    // Copies the elements of the response's array into the fresh list, so with 3
                    // entries in "list", getCount then returns 3.
                    settingList.addAll(jsonObject.getJSONArray("list"));
                    // Refreshes after every reload, including when the response held no entries.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("设置", "开票信息设置");
        setContentView(R.layout.activity_invoice_setting_list);
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate refreshes the list each time the user comes back,
        // for example after saving on the add or update screen.
        loadData(1);
        super.onResume();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        adapter = new MyAdapter();
        listView = (ListView) findViewById(R.id.misl_lv);
        listView.setAdapter(adapter);
    }

    public void setListeners() {
        // rightButton is inherited from BaseActivity. It opens the add screen, and whatever is
        // added there shows up through the onResume reload.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceSettingList.this, MyInvoiceSetting.class);
                startActivity(intent);
            }
        });
    }

    /**
     * type 1 marks a full reload, and the only caller passes 1. The body is {"customerPhone":
     * ...}, with an empty string when no phone is stored. Results reach the listener, which hands
     * them to handler instead of touching views itself.
     */
    private void loadData(final int type) {
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.v(TAG, result);
                JSONObject jObject = JSON.parseObject(result);
                // A "success" of 0 means the server accepted the request. getIntValue also yields
                // 0 when the key is absent, so such a response counts as success too. Any other
                // value shows the server's "msg" and leaves the current list as it is.
                if(jObject.getIntValue("success")==0)
                {
                    Log.v(TAG,"请求成功");
                }
                else
                {
                    showToast(jObject.getString("msg"));
                    return;
                }
                if (type == 1)
                {
                    settingList = new JSONArray(); 
                }
                // Passes the whole response object rather than only the list, so handler can tell
                // a missing "list" apart from an empty one.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = jObject;
                handler.sendMessage(msg);
            }
        });
        JSONObject object = new JSONObject();
        object.put("customerPhone", preferences.getString("userPhone", ""));
        request.execute(Constant.invoiceInfoShowUrl, object.toJSONString());
    }

    /**
     * Each row is a JSONObject from settingList, and getItemId returns the row position, not the
     * entry's "id".
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return settingList.size();
        }

        @Override
        public Object getItem(int position) {
            Log.v(TAG, "----list.get(arg0)-----" + settingList.get(position));
            return settingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println(position);
            ViewHolder holder;
            // Inflates and caches the row's views only for a new row. Recycled rows reuse the
            // ViewHolder stored under R.id.view_holder, which saves repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(MyInvoiceSettingList.this);
                convertView = inflater.inflate(R.layout.myinvoice_setting_lv_item, parent, false);

                holder = new ViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.is_tv_taitou);
                holder.nameView = (TextView) convertView.findViewById(R.id.is_tv_name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.is_tv_phone);
                holder.areaView = (TextView) convertView.findViewById(R.id.is_tv_address);
                holder.addressView = (TextView) convertView.findViewById(R.id.is_tv_detailaddress);
                holder.remarkView = (TextView) convertView.findViewById(R.id.is_tv_bakstr1);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
                holder.numberView = (TextView) convertView.findViewById(R.id.misl_number);

                convertView.setTag(R.id.view_holder, holder);

            } else {
                holder = (ViewHolder) convertView.getTag(R.id.view_holder);
            }

            // Every field is set on each call, since a recycled row still shows the previous
            // entry's text.
            JSONObject jsonObject = settingList.getJSONObject(position);
            Log.v(TAG, "-----object----" + jsonObject);
            holder.titleView.setText(jsonObject.getString("companyName"));
            holder.nameView.setText(jsonObject.getString("contactName"));
            holder.phoneView.setText(jsonObject.getString("contactPhone"));
            holder.areaView.setText(jsonObject.getString("area"));
            holder.addressView.setText(jsonObject.getString("address"));
            holder.remarkView.setText(jsonObject.getString("bakstr1"));
            // Shows the zero-based position, so the first row reads "0".
            holder.numberView.setText(position + "");
            // The entry is tagged on the row layout so the click handler reads the object bound to
            // this row, even after the view is recycled for another position.
            holder.itemLayout.setTag(R.id.view_json, jsonObject);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DLog.log("ewq", position + "");
                    JSONObject object = (JSONObject) v.getTag(R.id.view_json);
                    // getIntValue gives 0 when the entry has no "id".
                    selectedId = object.getIntValue("id");

                    companyName = object.getString("companyName");

                    contactName = object.getString("contactName");

                    contactPhone = object.getString("contactPhone");

                    area = object.getString("area");

                    address = object.getString("address");

                    remark = object.getString("bakstr1");

                    Intent intent = new Intent(MyInvoiceSettingList.this, MyInvoiceSettingUpdate.class);
                    // These keys match the ones MyInvoiceSettingUpdate reads back, and the remark
                    // travels under "bakstr1", the server's field name for it.
                    Bundle bundle = new Bundle();

                    bundle.putInt("id", selectedId);
                    bundle.putString("companyName", companyName);
                    bundle.putString("contactName", contactName);
                    bundle.putString("contactPhone", contactPhone);
                    bundle.putString("area", area);
                    bundle.putString("address", address);
                    bundle.putString("bakstr1", remark);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds the row views looked up once per inflated row.
         */
        class ViewHolder {
            TextView titleView;
            TextView nameView;
            TextView phoneView;
            TextView areaView;
            TextView addressView;
            TextView remarkView;
            RelativeLayout itemLayout;
            TextView numberView;
        }

    }
}
