/*
 * Plain holder for a response made of a Headers head, a Body and a status code kept as a String;
 * its accessors read and write fields without checks.
 */
package com.belvalin.linkupsaas.model.conv;

public class InitConvResp {

    private Headers head;

    private Body body;
    private String statusCode;

    public Headers getHead() {
        return head;
    }

    public void setHead(Headers head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
