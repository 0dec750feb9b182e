/*
 * Turns Retrofit results that wrap an ApiResponse into three hooks for subclasses to override:
 * onSuccess with the result, onSuccess with the whole response, and onError with an ErrorResponse.
 * Success needs both an HTTP success status and a body code of 0. Every other outcome becomes an
 * error with its own code.
 */
package io.evrilio.app.network;

import android.support.annotation.NonNull;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.model.ErrorResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ApiCallback<T> implements Callback<ApiResponse<T>> {
    @Override
    public void onResponse(Response<ApiResponse<T>> response, Retrofit retrofit) {
        if (response.isSuccess() && response.body().getCode() == 0) {
            // With a non-null result both overloads fire, the result one first. With a null result
            // only the response one runs.
            if (response.body().getResult() != null) {
                onSuccess(response.body().getResult());
            }
            onSuccess(response.body());
        } else {
            try {
                if (response.code() == 405) {
                    // HTTP 405 clears the stored current user before the error is reported.
                    User.clearCurrent();
                    ErrorResponse errorResponse = new ErrorResponse(405, "token过期，请重新登录");
                    onError(errorResponse);
                } else if (response.body() == null) {
                    onError(new ErrorResponse(response.code(), response.message()));
                } else {
                    ErrorResponse errorResponse = new ErrorResponse(response.body().getCode(),
                            response.body().getMessage());
                    onError(errorResponse);
                }
            }catch (Exception e){
                e.printStackTrace();
                // Code 20 marks an exception thrown while building the error.
                onError(new ErrorResponse(20, e.getLocalizedMessage()));
            }

        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Code 10 marks a transport failure, where no HTTP response arrived.
        onError(new ErrorResponse(10, App.getInstance().getString(R.string.message_network_error)));
    }

    public void onSuccess(@NonNull ApiResponse<T> response) {
    }

    public void onSuccess(@NonNull T result) {
    }

    public void onError(@NonNull ErrorResponse reason) {
    }
}
