/*
 * Binds JsonResponse's payload type to a plain String and adds no members.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.network.JsonResponse;

public class StringDataResponse extends JsonResponse<String> {
}
