/*
 * Binds JsonResponse's type parameter to AddressListVo and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.AddressListVo;
import com.jalnevan.app.network.JsonResponse;

public class AddressListResponse extends JsonResponse<AddressListVo> {
}
