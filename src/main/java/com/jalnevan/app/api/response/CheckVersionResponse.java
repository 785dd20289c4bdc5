/*
 * Binds JsonResponse's type parameter to CheckVersionVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.CheckVersionVo;
import com.jalnevan.app.network.JsonResponse;

public class CheckVersionResponse extends JsonResponse<CheckVersionVo> {
}
