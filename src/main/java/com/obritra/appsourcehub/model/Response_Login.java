package com.obritra.appsourcehub.model;

/**
 * The server's plain reply: success is "1" or "0", message says why.
 */
public class Response_Login {

    /**
     * Text, not a boolean: compare it with "1".
     */
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
