/*
 * Declares a presenter and view pair in which the view extends ContextProvider. The presenter
 * sends email, pulls orders and can stop an export, and the view reports conditions, results and
 * details. Failures arrive on three separate String callbacks, one for email, one for export and
 * one for pulling.
 */
package brarolin.dz.ep.contract.order;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;

import brarolin.dz.ep.bean.order.EPExportDetailResultBean;
import brarolin.dz.ep.bean.order.EPExportResultBean;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;
import brarolin.dz.ep.bean.order.EPSendEmailReqBean;
import brarolin.dz.ep.enums.PullStatus;

import java.util.List;

public class ExportContract {

    public static abstract class ExportPresenter extends BasePresenter<ExportView> {

        /**
         * The showLoading flag lets the caller decide per call whether a progress indicator
         * accompanies the request.
         */
        public abstract void sendEmail(EPSendEmailReqBean customerParams, boolean showLoading);

        /**
         * The PullStatus enum, the request bean and the old flag are all chosen by the caller. The
         * contract fixes no default for any of them.
         */
        public abstract void pullOrders(PullStatus status, EPQueryOrderReqBean customerParams, boolean old);

        /**
         * stopExport takes no arguments, so it acts on whatever export the presenter itself is
         * tracking.
         */
        public abstract void stopExport();

    }

    public interface ExportView extends ContextProvider {

        void showConditions(EPQueryConditionsBean businessID);

        void showExportMessage(String message);

        void showExportResult(EPExportResultBean data);

        void showExportDetails(List<EPExportDetailResultBean> data);

        void showEmailSuccess(String message);

        void showEmailFailed(String msg);

        /**
         * Export failures arrive here and not on showPullFailed, so a view must implement both to
         * surface every error.
         */
        void showExportFailed(String message);

        void showPullFailed(String message);

    }

}
