package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.OrderDetailVo;
import com.jalnevan.app.network.JsonResponse;

/**
 * 订单详情
 */
public class OrderDetailResponse extends JsonResponse<OrderDetailVo> {
}
