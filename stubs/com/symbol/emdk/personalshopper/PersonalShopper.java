/* Stand-in for Zebra's EMDK (com.symbol.emdk.personalshopper.PersonalShopper), which is not served: holds the cradle. */
package com.symbol.emdk.personalshopper;

public class PersonalShopper {

    public final Cradle cradle = new Cradle();
}
