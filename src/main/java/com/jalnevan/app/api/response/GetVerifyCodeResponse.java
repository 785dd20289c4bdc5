/*
 * Binds JsonResponse's type parameter to GetVerifyCodeVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.GetVerifyCodeVo;
import com.jalnevan.app.network.JsonResponse;

public class GetVerifyCodeResponse extends JsonResponse<GetVerifyCodeVo> {
}
