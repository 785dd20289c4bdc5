/*
 * Binds JsonResponse's payload to a PageVo of MasterProductVo items and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.MasterProductVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.network.JsonResponse;

public class MasterProductResponse extends JsonResponse<PageVo<MasterProductVo>> {
}
