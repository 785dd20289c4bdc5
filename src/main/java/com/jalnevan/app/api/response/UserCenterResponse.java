/*
 * Binds JsonResponse's type parameter to UserCenterVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.UserCenterVo;
import com.jalnevan.app.network.JsonResponse;

public class UserCenterResponse extends JsonResponse<UserCenterVo> {
}
