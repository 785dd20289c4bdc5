/*
 * Binds JsonResponse's type parameter to CityListVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.CityListVo;
import com.jalnevan.app.network.JsonResponse;

public class CityListResponse extends JsonResponse<CityListVo> {
}
