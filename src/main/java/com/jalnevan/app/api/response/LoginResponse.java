/*
 * Binds JsonResponse's type parameter to LoginVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.LoginVo;
import com.jalnevan.app.network.JsonResponse;

public class LoginResponse extends JsonResponse<LoginVo> {
}
