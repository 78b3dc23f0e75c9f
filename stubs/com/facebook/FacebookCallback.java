// Stand-in for facebook-common's FacebookCallback (facebook-common is not on the class path; in
// 8.2.0 this interface ships there, not in facebook-core): the outcome of a Facebook dialog.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
