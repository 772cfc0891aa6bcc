// Stand-in for WorldWind Android's RenderContext: the per-frame state given to level of detail selectors.
package gov.nasa.worldwind.render;

public class RenderContext {
}
