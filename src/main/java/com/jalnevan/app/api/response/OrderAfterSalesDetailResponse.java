/*
 * Binds JsonResponse's type parameter to OrderAfterSalesDetailVo, adding no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.OrderAfterSalesDetailVo;
import com.jalnevan.app.network.JsonResponse;

public class OrderAfterSalesDetailResponse extends JsonResponse<OrderAfterSalesDetailVo> {
}
