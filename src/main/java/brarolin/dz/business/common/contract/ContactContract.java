/*
 * Pairs a releasable contact presenter, which loads contacts and accepts a selected ContactBean,
 * with a view that binds to that presenter and is handed a list of contacts to display.
 */
package brarolin.dz.business.common.contract;

import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.business.common.model.ContactBean;

import java.util.List;

public interface ContactContract {
    interface ContactPresenter extends Releasable {
        void selectContact(ContactBean contact);

        void loadContacts();
    }

    interface ContactView extends BinderAware<ContactPresenter> {
        void showContacts(List<ContactBean> contacts);
    }
}
