package gardetix.com.earthquake.api;

import gardetix.com.earthquake.responce.EarthQuakeEntity;

/**
 * The status page's quakes: the nearest to the user, the largest today and the largest in 7 days.
 */
public class Statistic {
    private EarthQuakeEntity nearest;
    private EarthQuakeEntity larg;
    private EarthQuakeEntity larg7D;

    public EarthQuakeEntity getNearest() {
        return nearest;
    }

    public void setNearest(EarthQuakeEntity nearest) {
        this.nearest = nearest;
    }

    public EarthQuakeEntity getLarg() {
        return larg;
    }

    public void setLarg(EarthQuakeEntity larg) {
        this.larg = larg;
    }

    public EarthQuakeEntity getLarg7D() {
        return larg7D;
    }

    public void setLarg7D(EarthQuakeEntity larg7D) {
        this.larg7D = larg7D;
    }
}
