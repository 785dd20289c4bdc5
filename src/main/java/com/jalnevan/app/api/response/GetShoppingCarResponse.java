/*
 * Binds JsonResponse's type parameter to GetShoppingCarVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.GetShoppingCarVo;
import com.jalnevan.app.network.JsonResponse;

public class GetShoppingCarResponse extends JsonResponse<GetShoppingCarVo> {
}
