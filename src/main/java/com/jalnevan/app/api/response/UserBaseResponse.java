package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.UserBaseVo;
import com.jalnevan.app.network.JsonResponse;

/**
 * 获取个人信息
 */
public class UserBaseResponse extends JsonResponse<UserBaseVo> {
}
