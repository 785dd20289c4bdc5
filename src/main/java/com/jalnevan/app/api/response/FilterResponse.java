/*
 * Binds JsonResponse's type parameter to FilterVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.FilterVo;
import com.jalnevan.app.network.JsonResponse;

public class FilterResponse extends JsonResponse<FilterVo> {
}
