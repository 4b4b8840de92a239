/* Stand-in for the Talbemex DMS camera scanning SDK (not served): a payload path, which the stand-in takes as already obscured. */
package com.talbemex.dms.imported;

public class CpmBase {

    private final String cpmPath;

    public CpmBase(String cpmPath) {
        this.cpmPath = cpmPath;
    }

    public boolean isObscured() {
        return true;
    }

    public String getObscuredCpmPath(boolean obscured) {
        return cpmPath;
    }
}
