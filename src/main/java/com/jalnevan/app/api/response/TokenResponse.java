/*
 * Binds JsonResponse's type parameter to TokenVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.TokenVo;
import com.jalnevan.app.network.JsonResponse;

public class TokenResponse extends JsonResponse<TokenVo> {
}
