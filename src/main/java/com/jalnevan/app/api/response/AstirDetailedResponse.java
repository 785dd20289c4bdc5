/*
 * Binds JsonResponse's type parameter to AstirDetailedVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.AstirDetailedVo;
import com.jalnevan.app.network.JsonResponse;

public class AstirDetailedResponse extends JsonResponse<AstirDetailedVo> {
}
