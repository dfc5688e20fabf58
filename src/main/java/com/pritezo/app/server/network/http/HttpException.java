package com.pritezo.app.server.network.http;

/**
 * A request to the server failed: no answer, or an HTTP error. Unchecked, since several
 * doInBackground methods declare no throws.
 */
public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
