/*
 * Shows the order cancellation reasons from the application's dictionary data as a checkable list,
 * collects the ticked ones plus free text, and sends them as one string to cancel the order.
 * initViews reads the order id and parses the reason JSON into reasonArray, which the inner
 * adapter renders. Checkbox clicks record descriptions in selectedReasons and set the three
 * selection flags. The confirm button joins those entries into reasonsText and calls
 * submitCancelReason. Its error path clears the list, the text, the flags and the visible
 * checkboxes, so the next attempt starts over.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.oldBean.BaseData;

import java.util.ArrayList;

public class CancelReasonActivity extends BaseToolbarActivity {
    private BaseData dictData = null;
    /**
     * Parsed reason objects, each read for its "desc" string. When no JSON object is parsed it is
     * set to an empty array, so the list then shows zero rows.
     */
    private JSONArray reasonArray = null;
    private String reasonText;
    /**
     * Accumulates the string sent to the server. It is empty at start and after an error reset,
     * and the confirm handler branches on that emptiness.
     */
    private String reasonsText = "";
    private String orderId = "";
    /**
     * Holds each ticked description with two trailing spaces appended, and the typed text once
     * confirm is pressed. Removal in the adapter must match on that same suffixed string.
     */
    private ArrayList<String> selectedReasons = new ArrayList<>();

    private Context appContext;
    private EditText reasonEditText;
    private ReasonAdapter reasonAdapter;
    private ListView reasonListView;
    private Button confirmButton;
    /**
     * Toggle flags for rows 0, 1 and 2. Each one records whether that row's description was last
     * added to or removed from selectedReasons.
     */
    private boolean firstItemSelected = false;
    private boolean secondItemSelected = false;
    private boolean thirdItemSelected = false;

    /**
     * The order id must be non-empty; otherwise initViews finishes the screen as soon as it is
     * created.
     */
    public static void start(Activity context, String orderId) {
        Intent intent = new Intent(context, CancelReasonActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_reason_activity);
        setupToolbar(getString(R.string.title_order_canal_reason));
        // Must run before initListeners, because it looks up confirmButton, which
        // initListeners then uses. Without an order id it finishes the screen and binds nothing.
        initViews();
        if (isFinishing()) return;
        initListeners();
    }

    private void initViews() {
        // Without extras there is no order to cancel, so the screen closes before any view is
        // looked up, and onCreate then stops on isFinishing.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        reasonEditText = (EditText) findViewById(R.id.cr_et);
        confirmButton = (Button) findViewById(R.id.btn_unsure);
        reasonAdapter = new ReasonAdapter();
        appContext = getApplicationContext();
        reasonListView = (ListView) findViewById(R.id.cr_lv);
        // Scans every dictionary entry for the cancellation-reason type. If several entries match,
        // the last one's value wins; if none match, str stays empty.
        dictData = DApplication.getInstance().getBaseData();
        String str = "";
        if (dictData != null && dictData.getData() != null) {
            for (int i = 0; i < dictData.getData().size(); i++) {
                if (dictData.getData().get(i).getDictType().equals("乘客取消订单原因")) {
                    str = dictData.getData().get(i).getDictValue();
                }
            }
        }
        // The dictionary value is expected to be a JSON object whose "data" key holds the array of
        // reason objects.
        JSONObject dataJsonObj = JSONObject.parseObject(str);
        if (dataJsonObj != null) {
            reasonArray = dataJsonObj.getJSONArray("data");
        } else {
            reasonArray = new JSONArray();
        }
        reasonListView.setAdapter(reasonAdapter);
    }

    private void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first press reasonsText is empty, so the else branch appends the trimmed
                // typed text (possibly empty) after the ticked reasons and joins them all. For
                // example, ticks on rows 0 and 2 with text "x" give desc0 + two spaces + desc2 +
                // two spaces + "x". If confirm is pressed again while reasonsText is still
                // non-empty, the first branch appends the list onto the existing string again.
                reasonText = reasonEditText.getText().toString().trim();
                if (!reasonsText.equals("")) {
                    for (String str : selectedReasons) {
                        System.out.println(str);
                        reasonsText = reasonsText + str;
                    }
                    submitCancelReason();
                } else {
                    selectedReasons.add(reasonText);
                    for (String str : selectedReasons) {
                        System.out.println(str);
                        reasonsText = reasonsText + str;
                    }
                    submitCancelReason();
                }
            }
        });
    }

    /**
     * Sends orderId with the assembled reasonsText, and the screen closes on success.
     */
    private void submitCancelReason() {
        new OrderApi()
                .cancelOrder(orderId, reasonsText, new HttpCallback<BaseRespose>(this, true) {
                    @Override
                    public void onSuccess(BaseRespose cancelReasonResultBean) {
                        CancelReasonActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Resets all selection state so that a retry rebuilds reasonsText from
                        // scratch instead of appending to the failed attempt's string.
                        super.onError(e);
                        selectedReasons.clear();
                        reasonEditText.setText("");
                        reasonsText = "";
                        firstItemSelected = secondItemSelected = thirdItemSelected = false;
                        // getChildCount covers only the row views currently attached to the list,
                        // so only those checkboxes are unticked here.
                        for (int i = 0; i < reasonListView.getChildCount(); i++) {
                            View view = reasonListView.getChildAt(i);
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cr_checkbox);
                            checkBox.setChecked(false);
                        }
                    }
                });
    }

    /**
     * Renders one row per reasonArray element showing its "desc" value. getItemId returns 0 for
     * every row.
     */
    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasonArray.size();
        }

        @Override
        public Object getItem(int position) {
            return reasonArray.get(position);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Recycled rows reuse their ViewHolder. The checkbox listener is rebound on every
            // call, so it captures the row's current position.
            if (view == null) {
                getLayoutInflater();
                view = LayoutInflater.from(appContext).inflate(
                        R.layout.cancel_reason_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.cr_lv_tv);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cr_checkbox);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            JSONObject jsonObject = reasonArray.getJSONObject(position);
            viewHolder.textView.setText(jsonObject.getString("desc"));
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = reasonArray.getJSONObject(position);
                    // only the first three reasons toggle their selection
                    if ((firstItemSelected == false) && (position == 0)) {
                        selectedReasons.add(jsonObject.getString("desc") + "  ");
                        firstItemSelected = true;
                    } else if ((firstItemSelected == true) && (position == 0)) {
                        // ArrayList.remove matches by equals, so the string must be built exactly
                        // as it was when added, including the two-space suffix.
                        selectedReasons.remove(jsonObject.getString("desc") + "  ");
                        firstItemSelected = false;
                    } else if ((secondItemSelected == false) && (position == 1)) {
                        selectedReasons.add(jsonObject.getString("desc") + "  ");
                        secondItemSelected = true;
                    } else if ((secondItemSelected == true) && (position == 1)) {
                        selectedReasons.remove(jsonObject.getString("desc") + "  ");
                        secondItemSelected = false;
                    } else if ((thirdItemSelected == false) && (position == 2)) {
                        selectedReasons.add(jsonObject.getString("desc") + "  ");
                        thirdItemSelected = true;
                    } else if ((thirdItemSelected == true) && (position == 2)) {
                        selectedReasons.remove(jsonObject.getString("desc") + "  ");
                        thirdItemSelected = false;
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView textView;
            CheckBox checkBox;
        }
    }
}
