package brarolin.dz.business.common.js;

import android.content.Context;
import android.view.View;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.business.common.contract.ContactContract;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;

import java.util.List;

/**
 * Reads the saved frequent contacts from ContactDao and hands at most maxCount of them to the
 * view. Choosing a contact deletes it from the store. The constructor registers this presenter as
 * the view's binder, so the view can call it back.
 */
public class ContactPresenter implements ContactContract.ContactPresenter {
    /**
     * Cap on how many contacts loadContacts passes to the view.
     */
    final int maxCount = 20;
    private ViewRef loadingHelper;
    private ContactContract.ContactView view;
    protected ContactDao contactManager;
    private Context context;

    public ContactPresenter(Context context, ContactContract.ContactView view) {
        loadingHelper = new ViewRef();
        this.view = view;
        view.setBinder(this);
        contactManager = new ContactDao(context);
        this.context = context;
    }

    public void attachView(View view) {
        loadingHelper.setView(view);
    }

    @Override
    public void release() {
        loadingHelper.clear();
    }

    /**
     * 选择一个常用联系人, 从数据库里删除
     *
     * @param item
     */
    @Override
    public void selectContact(ContactBean item) {
        contactManager.delete(item);
    }

    /**
     * 加载常用用户
     */
    @Override
    public void loadContacts() {
        List<ContactBean> list = contactManager.queryAll();
        // A null query result leaves the view untouched, so showContacts is never called.
        if (list != null) {
            // 最多只需要返回 MAX个 联系人即可, 多的没必要返回
            List<ContactBean> subList = list;
            // With 35 stored contacts the view gets the first 20 in query order. subList is a view
            // backed by the queried list, not a copy.
            if (subList.size() > maxCount) {
                subList = subList.subList(0, maxCount);
            }
            view.showContacts(subList);
        }
    }
}
