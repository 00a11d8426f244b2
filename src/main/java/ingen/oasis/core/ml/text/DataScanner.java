/*
 * Abstract base for scanners that index transactions updated between two dates; each scan returns
 * an int count, and shared constants tune scanning.
 */
package ingen.oasis.core.ml.text;

import istad.chs.UserContext;

import java.util.Date;

public abstract class DataScanner
{
  public static final int SCANNER_THREADS = 1;
  public static final int TOP_THROTTLE = 100000;
  public static final int MAX_ATTACHMENT_SIZE = 0;

  public abstract int scan(UserContext context, Date dateFrom, Date dateTo) throws Exception;
}
