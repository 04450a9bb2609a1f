/*
 * Stand-in for the field-table type of the vendor's Tuxedo client library
 * (package tmax.jtc.util). Field buffers of the stand-in name their fields directly, so a table
 * holds nothing; this class itself can be named as the table class (TXPARM class_name).
 */
package tmax.jtc.util;

public class TuxFieldTable {
}
