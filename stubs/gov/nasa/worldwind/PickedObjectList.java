// Stand-in for WorldWind Android's PickedObjectList: the result of a pick; here at most the top object.
package gov.nasa.worldwind;

public class PickedObjectList {

    private final PickedObject top;

    PickedObjectList(PickedObject top) {
        this.top = top;
    }

    // Returns null when nothing was under the pick point.
    public PickedObject topPickedObject() {
        return top;
    }
}
