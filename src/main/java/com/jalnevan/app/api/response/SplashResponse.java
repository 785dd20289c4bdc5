/*
 * Binds JsonResponse's type parameter to SplashVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.SplashVo;
import com.jalnevan.app.network.JsonResponse;

public class SplashResponse extends JsonResponse<SplashVo> {
}
