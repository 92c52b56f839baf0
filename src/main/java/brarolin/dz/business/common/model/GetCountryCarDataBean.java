/*
 * Subclasses BaseResponse with CountryCarDataBean as its type argument, so that type is kept in
 * the class signature.
 */
package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class GetCountryCarDataBean extends BaseResponse<CountryCarDataBean> {


}
