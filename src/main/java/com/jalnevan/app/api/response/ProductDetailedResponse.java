/*
 * Binds JsonResponse's type parameter to ProductDetailedVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.ProductDetailedVo;
import com.jalnevan.app.network.JsonResponse;

public class ProductDetailedResponse extends JsonResponse<ProductDetailedVo> {
}
