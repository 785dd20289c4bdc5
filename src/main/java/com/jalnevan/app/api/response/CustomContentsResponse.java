/*
 * Binds JsonResponse's type parameter to CustomContentsVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.CustomContentsVo;
import com.jalnevan.app.network.JsonResponse;

public class CustomContentsResponse extends JsonResponse<CustomContentsVo> {
}
