/*
 * Shows the user's most recent order from page 1 of the order list, loaded lazily, or an
 * empty-state prompt when there is none. setVieData binds the list item. For cancelled or
 * completed orders it also fetches the order detail, and its callback stores orderDetail and calls
 * bindOrderStatus again. On that second pass a start button can appear that reopens the call-car
 * page with the same route. orderItem and orderDetail are shared between binding, click handlers
 * and network callbacks, and onOrderUpdated refreshes the detail when the shown order changes.
 */
package com.torretro.brarolin.module.user.ui.remover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.fragment.LazyFragment;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.OrderStatusText;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;

public class OrderRouteFragment extends LazyFragment{

	private RelativeLayout orderItemLayout;
	private RelativeLayout orderItemTopLayout;
	private LinearLayout mainDataLayout;
	private LinearLayout orderListLayout;
	private LinearLayout noRoutesLayout;
	private TextView noRoutesTitleText;
	private TextView noRoutesContentText;
	private Button noRoutesGoButton;

	private TextView orderStatusText;
	private TextView appointmentTimeText;
	private TextView carTypeText;
	private TextView startAddressText;
	private TextView endAddressText;

	private Button startButton;

	/**
	 * Network client used for both the list request and the detail request.
	 */
	private OrderApi orderService = new OrderApi();

	/**
	 * The order currently shown; bindOrderStatus and the click handlers return early while it is
	 * null.
	 */
	private OrderListItemBean orderItem;
	/**
	 * Set only when a detail response has both start and end addresses; startOrderRoute and
	 * buildAddrInfo rely on it.
	 */
	private OrderDetailRequestBean orderDetail;

	@Override
	protected void initContent(View view, Bundle savedInstanceState) {
		super.initContent(view, savedInstanceState);

		orderItemLayout = (RelativeLayout) findViewInContent(R.id.rl_order_item);
		orderItemTopLayout = (RelativeLayout) findViewInContent(R.id.rl_order_item_top);
		mainDataLayout = (LinearLayout) findViewInContent(R.id.ll_main_data);

		orderListLayout = (LinearLayout) findViewInContent(R.id.ll_orderList);

		noRoutesLayout = (LinearLayout) findViewInContent(R.id.ll_no_routes);
		noRoutesTitleText = (TextView) findViewInContent(R.id.tv_no_routes_title);
		noRoutesContentText = (TextView) findViewInContent(R.id.tv_no_routes_content);
		noRoutesGoButton = (Button) findViewInContent(R.id.btnNoRoutesGo);

		orderStatusText = (TextView) findViewInContent(R.id.tv_order_status);
		appointmentTimeText = (TextView) findViewInContent(R.id.tv_order_appointment_time);
		carTypeText = (TextView) findViewInContent(R.id.tv_carType);
		startAddressText = (TextView) findViewInContent(R.id.tv_order_item_start_address);
		endAddressText = (TextView) findViewInContent(R.id.tv_order_item_end_address);
		startButton = (Button) findViewInContent(R.id.btnStart);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_routes;
	}

	@Override
	protected void lazyLoad(boolean isSuspend) {
		loadOrderList(1);
	}

	public void loadOrderList(int page) {
		// Only the page varies between calls; the two other arguments are always 0 here.
		orderService.getOrderList(page, 0, 0,
				new BaseStateSubscriber<DZBaseResponse<List<OrderListItemBean>>>() {
					@Override
					public void onSuccess(DZBaseResponse<List<OrderListItemBean>> responseBean) {
						// Only the first order of the page is shown; a null or empty list switches
						// to the empty state.
						if (responseBean.getData() != null && responseBean.getData().size() > 0) {
							setVieData(responseBean.getData().get(0));
						} else {
							showNoRoutes();
						}
					}
				});
	}

	private void setVieData(final OrderListItemBean orderItem) {
		mainDataLayout.setVisibility(View.VISIBLE);
		noRoutesLayout.setVisibility(View.GONE);
		this.orderItem = orderItem;

		orderListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogAutoHelper.onClick(view);
				AppNavigator.openOrderListPage(getActivity(), 0, null, 0);
			}
		});

		// The appointment time is cleared here and filled in again only for the booked state
		// inside bindOrderStatus.
		appointmentTimeText.setText("");
		carTypeText.setText(orderItem.getOrderTypeName());
		startAddressText.setText(orderItem.getStartPlace());
		// A missing destination is shown as a fixed notice instead of an empty line.
		endAddressText.setText(TextUtils.isEmpty(orderItem.getEndPlace()) ? "该订单未填写目的地" : orderItem.getEndPlace());
		startButton.setVisibility(View.GONE);

		bindOrderStatus(orderItem.getStatus());
		// The detail is fetched only when the order-type-aware status text is cancelled or
		// completed, because only those states can show the start button.
		if("已取消".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), orderItem.getStatus(), orderItem.getCarType()))||
				"已完成".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), orderItem.getStatus(), orderItem.getCarType()))){
			loadOrderDetail(orderItem.getOrderId());
		}
	}

	private void bindOrderStatus(int status) {
		if(orderItem == null)
			return;
		startButton.setVisibility(View.GONE);
		// Source 1 orders use the status-code text and openOrderByStatus. All other orders use the
		// order-type-aware text and routeOrderByStatus.
		if(orderItem.getSource() == 1){
			orderStatusText.setText(OrderStatusText.getStatusTextByCode(status));

			findViewInContent(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogAutoHelper.onClick(view);
					AppNavigator.openOrderByStatus(getActivity(), status, orderItem.getOrderId());
				}
			});
			// Finished orders collapse the item to 130 dp and hide the top section.
			if("已取消".equals(OrderStatusText.getStatusTextByCode(status))||"已完成".equals(OrderStatusText.getStatusTextByCode(status))){
				LinearLayout.LayoutParams linItItemLayoutParams = (LinearLayout.LayoutParams) orderItemLayout.getLayoutParams();
				linItItemLayoutParams.height = DeviceUtils.dpToPx(130.0F);
				orderItemLayout.setLayoutParams(linItItemLayoutParams);
				orderItemTopLayout.setVisibility(View.GONE);
			}
		}else {
			findViewInContent(R.id.ll_content).setOnClickListener(v -> onContentClick(status, v));
			orderStatusText.setText(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), status, orderItem.getCarType()));
			// In-progress orders get no extra changes.
			if("进行中".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), status, orderItem.getCarType()))){
			}else if("已取消".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), status, orderItem.getCarType()))||
					"已完成".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), status, orderItem.getCarType()))){
				LinearLayout.LayoutParams linItItemLayoutParams = (LinearLayout.LayoutParams) orderItemLayout.getLayoutParams();
				linItItemLayoutParams.height = DeviceUtils.dpToPx(130.0F);
				orderItemLayout.setLayoutParams(linItItemLayoutParams);
				orderItemTopLayout.setVisibility(View.GONE);
				// On the first pass from setVieData orderDetail is still null, so the button
				// appears only when the detail callback binds the status again.
				if (orderDetail != null && !TextUtils.isEmpty(orderItem.getEndPlace())){//行程信息不全 不显示此按钮
					startButton.setVisibility(View.VISIBLE);
				}
				startButton.setOnClickListener(v -> onStartButtonClick(v));
			}else if("已预约".equals(OrderStatusText.getOrderStatusText(orderItem.getOrderType(), status, orderItem.getCarType()))){
				// Car type "4" or an appointment order type shows the booking timestamp; any other
				// order shows the call timestamp. Both are turned into strings for
				// formatTimestamp.
				if("4".equals(orderItem.getCarType()) || OrderTypeEnum.isAppointment(orderItem.getOrderType())) {
					appointmentTimeText.setText(DateUtils.formatTimestamp(orderItem.getBookDate() + "", DateUtils.FORMAT_CN_MONTH_DAY_TIME));
				}else
					appointmentTimeText.setText(DateUtils.formatTimestamp(orderItem.getCallDate() + "", DateUtils.FORMAT_CN_MONTH_DAY_TIME));
			}
		}
	}

	private void onContentClick(int status, View view) {
	    if (orderItem != null) {
            AppNavigator.routeOrderByStatus(getActivity(), status, orderItem.getOrderType(),
                    orderItem.getOrderId(), orderItem.getCarType(), orderItem.getCarId(),
                    orderItem.getDispatchTypes(), orderItem.getBusinessType());
        }
    }

    private void onStartButtonClick(View view) {
		startOrderRoute();
    }

	/**
	 * Builds pickup and drop-off addresses from the detail. Business type 1 with car type "4"
	 * becomes 4. Any order type other than UseCarWithapp, including null, becomes the appointment
	 * type, and the service type is Now only for UseCarWithapp. For example, a null order type
	 * opens an appointment with the Appointment service type.
	 */
	private void startOrderRoute() {
		if (orderDetail != null) {
			AddrInfoBean addrFromBean = buildAddrInfo(
					AddrInfoBean.Type.UP, orderDetail.getStartAddr());
			AddrInfoBean addrToBean = buildAddrInfo(
					AddrInfoBean.Type.DROP, orderDetail.getEndAddr());

			int businessType = orderDetail.getBusinessType();
			if (businessType == 1 && "4".equals(orderDetail.getCarType())) {
				businessType = 4;
			}

			Integer orderType = orderDetail.getOrderType();
			if (orderType == null) {
				orderType = OrderTypeEnum.UseCarWithappAppointment.type;
			} else if (OrderTypeEnum.UseCarWithapp.type != orderType) {
				orderType = OrderTypeEnum.UseCarWithappAppointment.type;
			}

			int serviceCarType = OrderTypeEnum.UseCarWithapp.type == orderType ?
					SERVICE_CAR_TYPE.Now.id : SERVICE_CAR_TYPE.Appointment.id;
			AppNavigator.openCallCarPage(
					getActivity(),
					addrFromBean, addrToBean,
					"", orderType == null ? OrderTypeEnum.UseCarWithappAppointment.type : orderType,
					businessType,
					serviceCarType,
					null);
		}
	}

	/**
	 * Both addresses carry the same seven-seat flag and fee taken from orderDetail, so this is
	 * only called while orderDetail is non-null.
	 */
	private AddrInfoBean buildAddrInfo(AddrInfoBean.Type type, AddressBean addressBean) {
		AddrInfoBean addrInfoBean = new AddrInfoBean();
		addrInfoBean.setType(type);
		addrInfoBean.setAddr(addressBean.addr);
		addrInfoBean.setAddrDetail(addressBean.addrDetail);
		addrInfoBean.setAddrCityId(addressBean.getCityId());
		addrInfoBean.setAddrCityName(addressBean.city);
		addrInfoBean.setAddrLat(addressBean.lat + "");
		addrInfoBean.setAddrLot(addressBean.lon + "");
		addrInfoBean.setHas7Seats(orderDetail.getHas7Seats());
		addrInfoBean.setFeeFor7Seats(orderDetail.getFeeFor7Seats());

		return addrInfoBean;
	}

	public void onOrderUpdated(String orderId) {
		// Nothing is shown yet, or the updated id is a different order, so nothing is reloaded.
		if (orderItem == null) {
			return;
		}
		if (TextUtils.equals(orderId, orderItem.getOrderId())) {
			loadOrderDetail(orderId);
		}
	}

	private void loadOrderDetail(String orderId) {
		orderService.getOrderDetail(orderId,
				new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {
					@Override
					public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
						OrderDetailRequestBean detailRequestBean = response.getData();
						// A missing address clears the detail and hides the button without binding
						// again, so the status from the list item stays on screen.
						if (detailRequestBean.getEndAddr() == null || detailRequestBean.getStartAddr() == null) {
							orderDetail = null;
							startButton.setVisibility(View.GONE);
						} else {
							orderDetail = detailRequestBean;
							// Binding again with the detail's status lets the start-button check
							// see the stored detail.
							bindOrderStatus(detailRequestBean.getStatus());
						}
					}

					@Override
					public void dispatchError(ApiException e) {
						// A failed request clears the detail and hides the button, so a stale
						// route is never offered.
						orderDetail = null;
						startButton.setVisibility(View.GONE);
					}
				});
	}

	private void showNoRoutes() {
		// The empty state replaces the main data, and its button returns to the main screen.
		noRoutesLayout.setVisibility(View.VISIBLE);
		mainDataLayout.setVisibility(View.GONE);

		noRoutesTitleText.setText("七座出租车任你选 带上家人省心出发");
		noRoutesContentText.setText("你还未启程过");
		noRoutesGoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogAutoHelper.onClick(view);
				RouteNavigator.openMainWithAnimation(getActivity());
			}
		});
	}

}
