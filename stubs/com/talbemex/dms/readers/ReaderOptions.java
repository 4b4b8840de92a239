/* Stand-in for the Talbemex DMS camera scanning SDK (not served): reader options, none of which the stand-in has. */
package com.talbemex.dms.readers;

public class ReaderOptions {
}
