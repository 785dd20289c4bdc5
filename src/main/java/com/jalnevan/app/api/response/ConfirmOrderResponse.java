/*
 * Binds JsonResponse's type parameter to OrderDetailVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.OrderDetailVo;
import com.jalnevan.app.network.JsonResponse;

public class ConfirmOrderResponse extends JsonResponse<OrderDetailVo> {
}
