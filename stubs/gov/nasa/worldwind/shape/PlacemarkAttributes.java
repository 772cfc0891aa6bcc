// Stand-in for WorldWind Android's PlacemarkAttributes: the image and scale a placemark is drawn with.
package gov.nasa.worldwind.shape;

import gov.nasa.worldwind.render.ImageSource;

public class PlacemarkAttributes {

    private ImageSource imageSource;
    private double imageScale = 1;
    private double minimumImageScale;

    public PlacemarkAttributes() {
    }

    /**
     * Copies just the three fields this stub keeps; WorldWind Android's copy constructor also
     * copies colors, offsets and label and leader settings.
     */
    public PlacemarkAttributes(PlacemarkAttributes attributes) {
        this.imageSource = attributes.imageSource;
        this.imageScale = attributes.imageScale;
        this.minimumImageScale = attributes.minimumImageScale;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    public PlacemarkAttributes setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
        return this;
    }

    public double getImageScale() {
        return imageScale;
    }

    public PlacemarkAttributes setImageScale(double imageScale) {
        this.imageScale = imageScale;
        return this;
    }

    public double getMinimumImageScale() {
        return minimumImageScale;
    }

    public PlacemarkAttributes setMinimumImageScale(double minimumImageScale) {
        this.minimumImageScale = minimumImageScale;
        return this;
    }
}
