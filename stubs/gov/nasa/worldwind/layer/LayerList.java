// Stand-in for WorldWind Android's LayerList: the window's layers, drawn in the order added.
package gov.nasa.worldwind.layer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerList implements Iterable<Layer> {

    private final List<Layer> layers = new CopyOnWriteArrayList<>();

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    @Override
    public Iterator<Layer> iterator() {
        return layers.iterator();
    }
}
