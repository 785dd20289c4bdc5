/*
 * Binds JsonResponse's type parameter to ContentNotesVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.ContentNotesVo;
import com.jalnevan.app.network.JsonResponse;

public class ContentNotesResponse extends JsonResponse<ContentNotesVo> {
}
