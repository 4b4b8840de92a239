/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.sytevel.myiscan;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
