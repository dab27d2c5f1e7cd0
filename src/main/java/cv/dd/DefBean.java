/*
 * Collects a definition file path, a print mode and printer environment records, and writes them
 * to a DDByteBuffer: the file contents first, then a record count followed by each record.
 */
package cv.dd;

import java.util.Vector;

public class DefBean {

  private String defFile = null;
  private Vector printEnv = null;
  /**
   * Mode 2 suppresses writing printer environments.
   */
  private int pmode = 2; // DEFAULT=2

  public DefBean(String defFilePath) {
    defFile    = defFilePath;
  }

  public String getDefFile() {
    return defFile;
  }

  public void setDefFile(String value) {
    defFile = value;
  }

  public PrintEnvBean[] getPrintEnvs() {
    // Null until setPrintEnv has been called at least once.
    if (printEnv != null) {
      return (PrintEnvBean[]) printEnv.toArray(new PrintEnvBean[0]);
    }
    else {
      return null;
    }
  }

  public void setPrintEnv(PrintEnvBean peb) {
    if (printEnv == null) {
      printEnv = new Vector();
    }
    printEnv.add(peb);
  }

  public void putDefData(DDByteBuffer ddb) throws Exception {
    if( defFile != null ) ddb.putFile(defFile);

    System.out.println( "pmode=" + pmode + " printEnv=" + printEnv );

    // Mode 2 or no records writes a count of 0, so a reader always finds the int.
    if( pmode != 2 && printEnv != null ) {
      int l = printEnv.size();
      PrintEnvBean peb = null;
      ddb.putInt(l);
      for( int i = 0; i < l; i++ ) {
        peb = (PrintEnvBean)printEnv.get(i);
        peb.putEnvs(ddb);
      }
    }
    else {
      ddb.putInt(0);
    }
  }

  public int getPmode() {
    return pmode;
  }

  public void setPmode(int value) {
    pmode = value;
  }
}
