/*
 * Binds JsonResponse's type parameter to UserNoteDetailVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.UserNoteDetailVo;
import com.jalnevan.app.network.JsonResponse;

public class UserNoteDetailResponse extends JsonResponse<UserNoteDetailVo> {
}
