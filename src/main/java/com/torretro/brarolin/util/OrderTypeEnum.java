/*
 * Numbers the car-order types 0 to 9 and groups them with static predicates on a raw type int.
 * ShouQi (6) falls only under isNormal, and NegotiatedPrice (4) is normal but neither appointment
 * nor airport; codes outside 0–9 return false everywhere.
 */
package com.torretro.brarolin.util;

public enum  OrderTypeEnum{
	  /**普通的实时叫车*/
	  UseCarWithapp(0),
	  /**实时电召*/
	  UseCarWithAllcenter(1),
	  /**普通的预约叫车*/
	  UseCarWithappAppointment(2),
	  /**预约电召*/
	  UseCarWithAllcenterAppointment(3),
	  /**协商价 */
	  NegotiatedPrice(4),
	  /**空港通预约叫车--包车 */
	  AirportTransportationAppointment(5),
	  ShouQi(6),
	  /**空港通实时叫车--独享*/
	  AirportTransportationNow(7),
	  /**日租--实时 */
	  DailyRentNow(8),
	  /**日租--预约 */
	  DailyRentAppointment(9);

	  public int type;
	  private OrderTypeEnum(int type){
		  this.type=type;
	  }

	  /**
	   * Only the booking codes 2, 3, 5 and 9; their real-time counterparts 0, 1, 7 and 8 return
	   * false.
	   */
	  public final static boolean isAppointment (int type) {
		  return (type==UseCarWithappAppointment.type || type == UseCarWithAllcenterAppointment.type || type == AirportTransportationAppointment.type
				  || type == DailyRentAppointment.type);
	  }

	  public final static boolean isAirport (int type) {
		  return (type == AirportTransportationAppointment.type || type == AirportTransportationNow.type);
	  }

	  public final static boolean isNormal(int type) {
		  return (type == UseCarWithapp.type || type == UseCarWithAllcenter.type
				  || type == UseCarWithappAppointment.type || type==UseCarWithAllcenterAppointment.type
				  || type == NegotiatedPrice.type  || type == ShouQi.type);
	  }

	  public final static boolean isDaily(int type) {
		  return (type == DailyRentNow.type || type == DailyRentAppointment.type);}
}
