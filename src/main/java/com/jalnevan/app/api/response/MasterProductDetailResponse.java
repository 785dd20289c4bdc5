/*
 * Binds JsonResponse's type parameter to MasterProductDetailVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MasterProductDetailVo;
import com.jalnevan.app.network.JsonResponse;

public class MasterProductDetailResponse extends JsonResponse<MasterProductDetailVo> {
}
