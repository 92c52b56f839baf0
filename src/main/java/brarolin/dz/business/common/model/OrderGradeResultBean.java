/*
 * An order-grading result that adds nothing to the shared BaseResponse fields.
 */
package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class OrderGradeResultBean extends BaseResponse {

}
