/* Stand-in for the Talbemex DMS camera scanning SDK (not served): what a reader decoded, with its representations. */
package com.talbemex.dms.payload;

import com.talbemex.dms.readers.BaseReader;

import java.util.HashMap;
import java.util.Map;

public class Payload {

    public interface Representation {
    }

    public enum BasicRepresentation implements Representation {
        EAN_13, UPC_A, UPC_E, EAN_8, Code_39, Code_128, DataBar, GTIN_14, QRCode, ITF
    }

    private final String payloadString;
    private final BaseReader.ImageSymbology symbology;
    private final Map<Representation, String> representations = new HashMap<>();

    public Payload(String payloadString) {
        this.payloadString = payloadString;
        this.symbology = null;
    }

    /** A payload read as the given symbology, whose value is also its representation. */
    public Payload(BaseReader.ImageSymbology symbology, String value) {
        this.payloadString = value;
        this.symbology = symbology;
        representations.put(symbology.getRepresentation(), value);
    }

    public String getPayloadString() {
        return payloadString;
    }

    public BaseReader.ImageSymbology getSymbology() {
        return symbology;
    }

    public Map<Representation, String> getAllRepresentations() {
        return representations;
    }

    public String getRepresentation(Representation representation) {
        return representations.get(representation);
    }
}
