/*
 * Holds an array of BinsBean entries and a default bin number, which start as null and 0.
 */
package cv.dd;

public class BinsListBean {

  private BinsBean[] bins = null;
  private short defaltBin = 0;

  public BinsListBean() {
  }

  public BinsBean[] getBins() {
    return bins;
  }

  public short getDefaltBin() {
    return defaltBin;
  }

  public void setBins(BinsBean[] value) {
    bins = value;
  }

  public void setDefaltBin(short value) {
    defaltBin = value;
  }
}
