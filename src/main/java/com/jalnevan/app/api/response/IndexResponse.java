/*
 * Binds JsonResponse's type parameter to HomeVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.HomeVo;
import com.jalnevan.app.network.JsonResponse;

public class IndexResponse extends JsonResponse<HomeVo> {
}
