// Stand-in for WorldWind Android's PickedObject: an object found under a pick point.
package gov.nasa.worldwind;

public class PickedObject {

    private final Object userObject;

    PickedObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
