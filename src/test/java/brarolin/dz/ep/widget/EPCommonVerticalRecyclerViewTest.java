package brarolin.dz.ep.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPExportDetailResultBean;
import brarolin.dz.ep.order.adapter.ExportAdapter;

/** Paging of the enterprise lists: which page a pull asks for after setDatas / appendDatas. */
@RunWith(RobolectricTestRunner.class)
public class EPCommonVerticalRecyclerViewTest {

    private final List<String> asked = new ArrayList<>();

    private static void pull(SmartRefreshLayout layout, float dy) {
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
    }

    private static ArrayList<EPExportDetailResultBean> page(int n) {
        ArrayList<EPExportDetailResultBean> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            l.add(new EPExportDetailResultBean());
        }
        return l;
    }

    private EPCommonVerticalRecyclerView<ExportAdapter, EPExportDetailResultBean> newList() {
        EPCommonVerticalRecyclerView<ExportAdapter, EPExportDetailResultBean> list =
                new EPCommonVerticalRecyclerView<>(RuntimeEnvironment.getApplication());
        list.setAdapter(new ExportAdapter());
        list.setRefreshStatusListener((status, pageIndex) -> asked.add(status + " " + pageIndex));
        return list;
    }

    @Test
    public void pullsAskForThePageAfterTheLastNonEmptyOne() {
        EPCommonVerticalRecyclerView<ExportAdapter, EPExportDetailResultBean> list = newList();
        SmartRefreshLayout layout = list.findViewById(R.id.srl_common_refresh);

        list.setDatas(page(2));
        pull(layout, -300);
        list.appendDatas(page(2));
        pull(layout, -300);
        assertEquals(Arrays.asList("UP 2", "UP 3"), asked);
        assertEquals(4, list.getAllDatas().size());

        list.appendDatas(page(0));
        pull(layout, -300);
        assertEquals("no more data: nothing asked", 2, asked.size());
        list.stopRefresh();
        pull(layout, -300);
        assertEquals("UP 3", asked.get(2));

        list.appendDatas(page(1));
        list.setDatas(page(1));
        assertEquals(1, list.getAllDatas().size());
        pull(layout, -300);
        assertEquals("UP 2", asked.get(3));
    }

    @Test
    public void aReloadDuringALoadMoreLetsTheNextPullAskAgain() {
        EPCommonVerticalRecyclerView<ExportAdapter, EPExportDetailResultBean> list = newList();
        SmartRefreshLayout layout = list.findViewById(R.id.srl_common_refresh);

        list.setDatas(page(2));
        pull(layout, -300);
        // A full reload (a new filter) answers while the pull-up is still loading.
        list.setDatas(page(2));
        pull(layout, -300);
        assertEquals(Arrays.asList("UP 2", "UP 2"), asked);
    }
}
