/*
 * Binds JsonResponse's type parameter to HistoryGoodsVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.HistoryGoodsVo;
import com.jalnevan.app.network.JsonResponse;

public class HistoryGoodsResponse extends JsonResponse<HistoryGoodsVo> {
}
