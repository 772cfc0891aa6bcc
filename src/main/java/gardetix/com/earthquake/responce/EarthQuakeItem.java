/*
 * Declares an empty class with no fields or behaviour.
 */
package gardetix.com.earthquake.responce;

public class EarthQuakeItem {
}
