package brarolin.dz.business.core.address;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import brarolin.dz.business.common.model.AddrInfoBean;

@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

    @Test
    public void upgradeFromVersion2KeepsSavedPickUpAddresses() {
        Context context = RuntimeEnvironment.getApplication();
        AddrInfoBean addr = new AddrInfoBean();
        addr.setAddr("人民广场");
        addr.setAddrCityName("上海市");
        addr.setAddrCityId(107);
        addr.setAddrLat("31.2304");
        addr.setAddrLot("121.4737");
        new UpAddrStore(context).save(addr);

        // The database as version 2 of the app left it: the same address tables, no house-moving
        // tables yet.
        SQLiteDatabase db = context.openOrCreateDatabase("dzcx_user.db", Context.MODE_PRIVATE, null);
        db.execSQL("DROP TABLE t_remover_sender");
        db.execSQL("DROP TABLE t_remover_receive");
        db.setVersion(2);
        db.close();

        List<AddrInfoBean> saved = new UpAddrStore(context).queryByCity("上海市");
        assertEquals(1, saved.size());
        assertEquals("人民广场", saved.get(0).getAddr());
    }
}
