// Stand-in for WorldWind Android's ImageSource: names an image, here only an Android drawable resource.
package gov.nasa.worldwind.render;

public class ImageSource {

    private final int resourceId;

    private ImageSource(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageSource fromResource(int resourceId) {
        return new ImageSource(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }
}
