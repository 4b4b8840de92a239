/* Stand-in for the Talbemex DMS camera scanning SDK (not served): DataBar details, of which the stand-in decodes none. */
package com.talbemex.dms.payload;

import java.util.ArrayList;
import java.util.List;

public class DataBarInfo {

    public static List<DataBarInfo> getDataBarInfo(String payloadString) {
        return new ArrayList<>();
    }

    public static String getFormatted(List<DataBarInfo> infoList) {
        return "";
    }

    public static String getDescriptions(List<DataBarInfo> infoList) {
        return "";
    }
}
