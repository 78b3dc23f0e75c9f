/*
 * Single-method callback for one result; ReverseGeocoder passes null here when it finds no
 * address.
 */
package com.garrovia.mainApp;

public interface ResultCallback<T> {
    void onResult(T result);
}
