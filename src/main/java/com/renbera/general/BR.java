/*
 * Holds a fixed set of named int constants with distinct ids from 0 to 15. _all takes 0, and each
 * of the other names, such as firstName or email, has its own id.
 */
package com.renbera.general;

public class BR {
  public static final int _all = 0;
  public static final int classAnnouncement = 1;
  public static final int lastName = 2;
  public static final int helpIconVisibility = 3;
  public static final int presenter = 4;
  public static final int profile = 5;
  public static final int postalCode = 6;
  public static final int schoolAnnouncement = 7;
  public static final int birthDate = 8;
  public static final int firstName = 9;
  public static final int phoneNumber = 10;
  public static final int streetAddress = 11;
  public static final int model = 12;
  public static final int resetPasscodeVisibility = 13;
  public static final int headline = 14;
  public static final int email = 15;
}
