package com.ua.zenvenix.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * The tokens of an OAuth 2 token answer.
 */
public class OAuth2Credentials {

    @SerializedName("access_token")
    String accessToken;

    @SerializedName("refresh_token")
    String refreshToken;

    /**
     * In seconds, as in OAuth 2. Boxed, so it stays null when the answer leaves it out.
     */
    @SerializedName("expires_in")
    Long expiresIn;
}
