/* Stand-in for the Talbemex DMS camera scanning SDK (not served): the payload resolver, which the app only declares. */
package com.talbemex.dms.resolver;

public class Resolver {
}
