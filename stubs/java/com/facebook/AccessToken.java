// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook;

import org.json.JSONObject;

// The token of a signed-in account; it carries the account, which the "me" request answers with
public class AccessToken {

    final JSONObject account;

    /**
     * Unlike the SDK's token, this one holds an account's JSON, not a token string.
     */
    public AccessToken(JSONObject account) {
        this.account = account;
    }

    public String getUserId() {
        return account.optString("id");
    }
}
