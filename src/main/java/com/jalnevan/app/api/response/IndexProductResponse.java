/*
 * Binds JsonResponse's payload to a PageVo of RecordsProductVo items and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.network.JsonResponse;

public class IndexProductResponse extends JsonResponse<PageVo<RecordsProductVo>> {
}
