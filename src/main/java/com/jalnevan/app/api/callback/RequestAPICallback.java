/*
 * Result callback that OrderServer drives: onSuccess receives the parsed response, and onFailed
 * receives the error.
 */
package com.jalnevan.app.api.callback;

import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.JsonResponse;

public interface RequestAPICallback<T extends JsonResponse> {
    void onSuccess(T response);
    void onFailed(HError error);
}
