/*
 * Holds the outcome of one REST call as a status code, reason phrase and body text, each a public
 * field that can also be read and set through a getter and setter pair.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Response of a REST service call
 */
public class RSResponse {

    /**
     * Starts at 0 with empty strings, so an unfilled response reads as no status and no body, not
     * null.
     */
    public int statusCode = 0;
    public String reasonPhrase = "";
    public String response = "";

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
