/* Stand-in for the Talbemex DMS camera scanning SDK (not served): the format of camera frames. */
package com.talbemex.dms.readers.image;

public enum CaptureFormat { YUV420 }
