/*
 * Holds an HTTP status code together with the unread response stream, and can drain that stream
 * into a UTF-8 string.
 */
package com.sytevel.selfscan.api.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HttpResponse {
    private final int statusCode;
    private final InputStream rawStream;

    public HttpResponse(final int statusCode, final InputStream rawStream) {
        this.statusCode = statusCode;
        this.rawStream = rawStream;
    }

    /**
     * Reads in 2048-byte chunks until the end of the stream, then closes it, so the body can be
     * read only once. getRawInputStream afterwards returns the closed stream.
     */
    public String getBody() throws IOException {
        // Read the body
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        while(true) {
            final int read = rawStream.read(buffer);
            if(read == -1) break;
            baos.write(buffer, 0, read);
        }
        rawStream.close();

        return baos.toString("UTF-8");
    }

    public InputStream getRawInputStream() { return rawStream; }

    public int getStatusCode() { return statusCode; }

}
