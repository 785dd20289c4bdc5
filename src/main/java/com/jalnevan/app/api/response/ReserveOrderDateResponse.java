/*
 * Binds JsonResponse's type parameter to ReserveOrderDateVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.ReserveOrderDateVo;
import com.jalnevan.app.network.JsonResponse;

public class ReserveOrderDateResponse extends JsonResponse<ReserveOrderDateVo> {
}
