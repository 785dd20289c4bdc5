/*
 * Binds JsonResponse's type parameter to GoodsOrderVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.GoodsOrderVo;
import com.jalnevan.app.network.JsonResponse;

public class GoodsOrderResponse extends JsonResponse<GoodsOrderVo> {
}
