/*
 * Mutable static strings that start empty, written by one screen and read by another; they last
 * only as long as the process.
 */
package com.brisalor.utils;

/**
 * Texts that one screen hands to the next: the HTML of the row that was opened, and the team
 * info of the match last fetched.
 */
public class Constants {
    public static String DESCRIPTION = "";
    public static String ENGLISH = "";
    public static String HINDI = "";
    public static String PREMIUM = "";
}
