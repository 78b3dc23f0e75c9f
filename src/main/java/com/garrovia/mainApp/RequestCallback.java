/*
 * Callback for a request that ends either with a typed result or with an error message string.
 */
package com.garrovia.mainApp;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
