// Stand-in for WorldWind Android's Layer: something the window draws, which can be switched off.
package gov.nasa.worldwind.layer;

public interface Layer {

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
