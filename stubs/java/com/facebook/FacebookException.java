// Stand-in for the Facebook SDK's FacebookException: a Facebook login that failed.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
