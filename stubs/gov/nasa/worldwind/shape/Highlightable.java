// Stand-in for WorldWind Android's Highlightable: a shape that can be shown highlighted.
package gov.nasa.worldwind.shape;

public interface Highlightable {

    boolean isHighlighted();

    void setHighlighted(boolean highlighted);
}
