/*
 * Integer ids of the data-binding variables; 1 stands for TaskDetails.
 */
package com.evdenor.xnapp.xnappselfie;

public class BR {
  public static final int _all = 0;

  public static final int TaskDetails = 1;
}
