/*
 * Gson fills count and maxAllowed from JSON fields of the same names; there are no setters.
 */
package gardetix.com.earthquake.responce;

/**
 * The USGS count answer.
 */
public class CountRes {
    private int count;
    private int maxAllowed;

    public int getCount() {
        return count;
    }

    public int getMaxAllowed() {
        return maxAllowed;
    }
}
