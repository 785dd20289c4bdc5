/*
 * Binds JsonResponse's payload to a PageVo of ContentVo items and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.network.JsonResponse;

public class CollectionArticleListResponse extends JsonResponse<PageVo<ContentVo>> {
}
