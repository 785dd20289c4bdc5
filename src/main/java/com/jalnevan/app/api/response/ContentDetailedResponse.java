/*
 * Binds JsonResponse's type parameter to ContentDetailedVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.ContentDetailedVo;
import com.jalnevan.app.network.JsonResponse;

public class ContentDetailedResponse extends JsonResponse<ContentDetailedVo> {
}
