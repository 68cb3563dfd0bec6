// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
