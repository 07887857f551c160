/*
 * A data type with no fields or methods of its own.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class NPFile {
}
