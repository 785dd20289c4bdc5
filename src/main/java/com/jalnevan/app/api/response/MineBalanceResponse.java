/*
 * Binds JsonResponse's type parameter to MineBalanceVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MineBalanceVo;
import com.jalnevan.app.network.JsonResponse;

public class MineBalanceResponse extends JsonResponse<MineBalanceVo> {
}
