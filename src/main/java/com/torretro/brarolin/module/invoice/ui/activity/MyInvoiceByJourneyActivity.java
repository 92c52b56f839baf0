/*
 * Lets the user invoice by journey through two tabs, one for uninvoiced journeys and one for
 * invoiced ones. Each tab is a fragment, and showFragment swaps between them in a single
 * transaction by hiding both, then adding or showing one. The next button reads the selected sum
 * and ids from the uninvoiced fragment and moves on only when the sum is at least 200, passing
 * both in a Bundle; otherwise it shows a toast. overdueLayout is visible only on the uninvoiced
 * tab, and clicking it reveals the bottom button bar, which the close button hides again.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.module.invoice.ui.fragment.Invoice_by_journey_alreadyFragment;
import com.torretro.brarolin.module.invoice.ui.fragment.Invoice_by_journey_noneFragment;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceByJourneyActivity extends BaseActivity {
    /*
     * 按行程开票：所选金额不少于200元才可以开票
     */
    public static final String TAG= MyInvoiceByJourneyActivity.class.getSimpleName();


    private FragmentManager fragmentManager;
    private SharedPreferences preferences;
    private RelativeLayout usableLayout, usedLayout, overdueLayout;
    private LinearLayout backLayout;
    private TextView usableText, usedText, overdueText;
    private View usableLine, usedLine, overdueLine;
    private Button closeButton, nextButton;
    /**
     * Both fragment fields are first looked up by tag in initViews, so after the activity is
     * recreated the fragments the FragmentManager restored are reused instead of being added a
     * second time.
     */
    private Invoice_by_journey_noneFragment uninvoicedFragment;
    private Invoice_by_journey_alreadyFragment invoicedFragment;
    private LinearLayout invoiceBtnLayout;
    /**
     * Filled only when the next button is clicked, from the uninvoiced fragment's current
     * selection.
     */
    private List<String> selectedInvoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.log("myinvoicebyJourney","进入");
        setContentView(R.layout.invoice_by_journey_activity);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {
        // The action bar is hidden; backLayout takes its place and pops this activity through
        // AppActivityManager.
        getActionBar().hide();
        preferences = PreferenceManager.getDefaultSharedPreferences(MyInvoiceByJourneyActivity.this);
        fragmentManager = getFragmentManager();
        uninvoicedFragment = (Invoice_by_journey_noneFragment) fragmentManager
                .findFragmentByTag("uninvoiced");
        invoicedFragment = (Invoice_by_journey_alreadyFragment) fragmentManager
                .findFragmentByTag("invoiced");
        invoiceBtnLayout = (LinearLayout) findViewById(R.id.invoice_btn);
        nextButton = (Button) findViewById(R.id.invoice_btn1);
        closeButton = (Button) findViewById(R.id.invoice_btn2);
        usableLayout = (RelativeLayout) findViewById(R.id.rl_usable);
        usedLayout = (RelativeLayout) findViewById(R.id.rl_used);
        overdueLayout = (RelativeLayout) findViewById(R.id.rl_overdue);
        backLayout = (LinearLayout) findViewById(R.id.ly_new_back);
        usableText = (TextView) findViewById(R.id.tv_usable);
        usedText = (TextView) findViewById(R.id.tv_used);
        overdueText = (TextView) findViewById(R.id.tv_overdue);
        usableLine = findViewById(R.id.v_usable);
        usedLine = findViewById(R.id.v_used);
        overdueLine = findViewById(R.id.v_overdue);
        // Showing the uninvoiced tab here means uninvoicedFragment is always non-null by the time
        // the next button can be clicked, so its handler can call it directly.
        showFragment(1);
    }

    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the button bar; it comes back only when overdueLayout is clicked.
                invoiceBtnLayout.setVisibility(View.GONE);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sum decides the branch: for example, a selection totalling 150 shows the
                // toast, while 200 or more starts the next screen.
                int invoicesun = uninvoicedFragment.getInvoiceSum();
                selectedInvoices = uninvoicedFragment.getSelectedList();
                for (String string : selectedInvoices) {
                    System.out.println(string);
                }
                if (invoicesun >= 200) {
                    DLog.log(TAG, "listener()---->invoice_btn1---->invoicesun="
                            + uninvoicedFragment.getInvoiceSum());
                    Intent intent = new Intent(MyInvoiceByJourneyActivity.this,
                            MyInvoiceByMoneytwoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Invoicesun", invoicesun);
                    // The cast needs the fragment to return an ArrayList at runtime. The bundle
                    // keys are read by name on the receiving side, so keep their spelling as it
                    // is.
                    bundle.putStringArrayList("bymoenytwo",
                            (ArrayList<String>) selectedInvoices);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showToast("所选金额小于200元");
                }
            }
        });
        overdueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceBtnLayout.setVisibility(View.VISIBLE);
            }
        });
        usableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showFragment(1) sets overdueLayout back to VISIBLE right after this, so the net
                // effect is that the row is shown on the uninvoiced tab. In the used-tab handler
                // below, the VISIBLE set first is likewise overridden to INVISIBLE by
                // showFragment(0).
                overdueLayout.setVisibility(View.INVISIBLE);
                updateTabColors(1);
                showFragment(1);
            }
        });

        usedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overdueLayout.setVisibility(View.VISIBLE);
                updateTabColors(2);
                showFragment(0);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivityManager.getInstance().popActivity();
            }
        });
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // Index 0 selects the invoiced fragment and 1 the uninvoiced one; any other value leaves
        // both hidden and only commits the hides.
        switch (index) {
            case 0:
                //已开
                overdueLayout.setVisibility(View.INVISIBLE);
                if (invoicedFragment == null) {
                    invoicedFragment = new Invoice_by_journey_alreadyFragment();
                    DLog.log("----", "已开 没有");
                    // The tag given here is what findFragmentByTag looks for in initViews, so it
                    // must match the lookup string exactly.
                    transaction.add(R.id.content, invoicedFragment, "invoiced");
                } else {
                    transaction.show(invoicedFragment);
                    DLog.log("----", "已开 有");
                }
                break;

            case 1:
                //未开
                overdueLayout.setVisibility(View.VISIBLE);
                if (uninvoicedFragment == null) {
                    uninvoicedFragment = new Invoice_by_journey_noneFragment();
                    DLog.log("----", "未开 没有");
                    transaction.add(R.id.content, uninvoicedFragment, "uninvoiced");
                } else {
                    transaction.show(uninvoicedFragment);
                    DLog.log("----", "未开 有");
                }
                break;
        }

        // One commit covers both the hides and the add or show, so the user never sees both
        // fragments at once or neither.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Every existing fragment is hidden first, so the switch below only has to reveal the
        // chosen one; fragments not yet created are skipped.
        if (invoicedFragment != null) {
            transaction.hide(invoicedFragment);
        }
        if (uninvoicedFragment != null) {
            transaction.hide(uninvoicedFragment);
        }
    }

    //高亮选中的选项卡
    private void updateTabColors(int index) {
        // Index 1 highlights the usable tab, 2 the used tab and 3 the overdue tab in orange text
        // with an orange underline; the other tabs get gray text and a transparent underline.
        int orange = getResources().getColor(R.color.orange);
        int gray = getResources().getColor(R.color.dimgray);
        int trans = getResources().getColor(R.color.transparent);
        usableText.setTextColor(index == 1 ? orange : gray);
        usedText.setTextColor(index == 2 ? orange : gray);
        overdueText.setTextColor(index == 3 ? orange : gray);
        usableLine.setBackgroundColor(index == 1 ? orange : trans);
        usedLine.setBackgroundColor(index == 2 ? orange : trans);
        overdueLine.setBackgroundColor(index == 3 ? orange : trans);
    }
}
