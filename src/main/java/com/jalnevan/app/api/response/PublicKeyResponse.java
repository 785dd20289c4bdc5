/*
 * Binds JsonResponse's type parameter to PublicKeyVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.PublicKeyVo;
import com.jalnevan.app.network.JsonResponse;

public class PublicKeyResponse extends JsonResponse<PublicKeyVo> {
}
