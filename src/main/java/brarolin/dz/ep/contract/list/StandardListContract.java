/*
 * Pairs a standard-list view with an abstract presenter. The view receives an ArrayList of
 * standards or a failure callback, and the presenter's single abstract method, loadStandardList,
 * takes a scene int and a city id.
 */
package brarolin.dz.ep.contract.list;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.ArrayList;

public class StandardListContract {

    public interface StandardListView extends BaseView {
        void showStandardList(ArrayList<EPStandardListBean> standardListBeans);


        void getStandardListFaile();

    }

    public static abstract class StandardListPresenter extends BasePresenter<StandardListView> {

        public abstract void loadStandardList(int requestUseCar, String addrCityId);

    }

}
