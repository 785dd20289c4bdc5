/*
 * Binds JsonResponse's payload to a PageVo of ProductFeedVo items, adding no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.network.JsonResponse;

public class GoodsProductResponse extends JsonResponse<PageVo<ProductFeedVo>> {
}
