/*
 * Binds JsonResponse's type parameter to TopContentsVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.TopContentsVo;
import com.jalnevan.app.network.JsonResponse;

public class TopContentsResponse extends JsonResponse<TopContentsVo> {
}
