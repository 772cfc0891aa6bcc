// Stand-in for WorldWind Android's Renderable: marks an object a layer can draw.
package gov.nasa.worldwind.render;

public interface Renderable {
}
