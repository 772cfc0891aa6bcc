/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package gardetix.com.earthquake;

public final class Manifest {

  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="gardetix.com.earthquake.permission.C2D_MESSAGE";
  }

}
