/*
 * Binds JsonResponse's type parameter to GoodsCategoryVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.GoodsCategoryVo;
import com.jalnevan.app.network.JsonResponse;

public class GoodsCategoryResponse extends JsonResponse<GoodsCategoryVo> {
}
