/*
 * Binds JsonResponse's type parameter to AgainBuyVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.AgainBuyVo;
import com.jalnevan.app.network.JsonResponse;

public class AgainBuyResponse extends JsonResponse<AgainBuyVo> {
}
