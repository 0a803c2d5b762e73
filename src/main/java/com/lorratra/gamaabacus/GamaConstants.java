package com.lorratra.gamaabacus;

/**
 * The saved country of the profile being edited, read when the country spinner is filled.
 */
public class GamaConstants {

    public static String COUNTRY = "";
}
