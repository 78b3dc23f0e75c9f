package com.garrovia.mainApp.model;

import retrofit2.Response;

/**
 * Holds the outcome of a network call in one of three forms: a failure with a message and code -1;
 * a failure from an exception with its message and code left at 0; or a Retrofit Response, copying
 * its success flag, HTTP status message and code.
 */
public class ApiResponse {

    int code;
    boolean success;
    String message;

    public ApiResponse(String message) {
        this.success = false;
        this.message = message;
        this.code = -1;
    }

    public ApiResponse(Throwable e) {
        this.success = false;
        this.message = e.getMessage();
    }

    public ApiResponse(Response<?> response) {
        this.success = response.isSuccessful();
        this.message = response.message();
        this.code = response.code();
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
