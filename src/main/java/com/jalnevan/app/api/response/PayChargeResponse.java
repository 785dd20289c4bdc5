/*
 * Binds JsonResponse's type parameter to PayChargeVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.PayChargeVo;
import com.jalnevan.app.network.JsonResponse;

public class PayChargeResponse extends JsonResponse<PayChargeVo> {
}
