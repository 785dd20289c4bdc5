/*
 * Binds JsonResponse's payload to a PageVo of LeaveMessageVo items and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.LeaveMessageVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.network.JsonResponse;

public class LeaveMessageResponse extends JsonResponse<PageVo<LeaveMessageVo>> {
}
