/*
 * Callback that receives the CallResult of a background API call.
 */
package com.sytevel.selfscan.api.core;

import com.sytevel.selfscan.PublicApi;

@PublicApi
public interface CallFinishListener<T> {
    void onFinish(CallResult<T> result);
}
