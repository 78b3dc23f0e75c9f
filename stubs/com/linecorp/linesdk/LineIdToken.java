// Stand-in for the LINE SDK's LineIdToken (the SDK is not served): the OpenID token's claims that
// the app reads.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
