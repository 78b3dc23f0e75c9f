// Stand-in for the LINE SDK's LineApiResponseCode (the SDK is not served): how a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
