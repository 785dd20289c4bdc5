/*
 * Binds JsonResponse's type parameter to MasterOrderVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MasterOrderVo;
import com.jalnevan.app.network.JsonResponse;

public class MasterOrderResponse extends JsonResponse<MasterOrderVo> {
}
