/*
 * Binds JsonResponse's payload to a PageVo of MienAccountVo items, adding no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MienAccountVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.network.JsonResponse;

public class MienAccountResponse extends JsonResponse<PageVo<MienAccountVo>> {
}
