// Stand-in for WorldWind Android's Placemark: an image pinned to a geographic position.
package gov.nasa.worldwind.shape;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.RenderContext;
import gov.nasa.worldwind.render.Renderable;

public class Placemark implements Renderable, Highlightable {

    private final Position position;
    private PlacemarkAttributes attributes = new PlacemarkAttributes();
    private LevelOfDetailSelector levelOfDetailSelector;
    private boolean highlighted;

    public Placemark(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    public PlacemarkAttributes getAttributes() {
        return attributes;
    }

    public Placemark setAttributes(PlacemarkAttributes attributes) {
        this.attributes = attributes;
        return this;
    }

    public LevelOfDetailSelector getLevelOfDetailSelector() {
        return levelOfDetailSelector;
    }

    /**
     * The selector is only stored here and nothing in this stub calls it, whereas WorldWind
     * Android's Placemark calls it on each render with the camera distance.
     */
    public Placemark setLevelOfDetailSelector(LevelOfDetailSelector levelOfDetailSelector) {
        this.levelOfDetailSelector = levelOfDetailSelector;
        return this;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    // Called each frame before drawing, so the selector can set the attributes to draw with.
    public interface LevelOfDetailSelector {
        void selectLevelOfDetail(RenderContext rc, Placemark placemark, double cameraDistance);
    }
}
