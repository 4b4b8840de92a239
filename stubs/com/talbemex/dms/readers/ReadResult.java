/* Stand-in for the Talbemex DMS camera scanning SDK (not served): one read. */
package com.talbemex.dms.readers;

import com.talbemex.dms.payload.Payload;

public class ReadResult {

    private final Payload payload;

    public ReadResult(Payload payload) {
        this.payload = payload;
    }

    public Payload getDecodedPayload() {
        return payload;
    }
}
