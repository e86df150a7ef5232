/*
 * Holds DATA, one shared string constant with the value "data".
 */
package constants;

public class DataKeys {

    public static final String DATA = "data";
}
