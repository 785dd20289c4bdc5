/*
 * Binds JsonResponse's payload to a PageVo of MineOrderVo items, adding no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.network.JsonResponse;

public class MineOrderResponse extends JsonResponse<PageVo<MineOrderVo>> {
}
