package unnamed;

/** One row of the road's side walls: the left and the right tile. */
public final class Cell {

    public ReleasableHolder left = new ReleasableHolder();

    public ReleasableHolder right = new ReleasableHolder();
}
