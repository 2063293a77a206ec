/*
 * Process-wide window size and orientation that the picker fragments read when sizing their
 * window.
 */
package kakao.sort;

import android.content.res.Configuration;

public final class PickerWindowLayout {
  public static int orientation = Configuration.ORIENTATION_PORTRAIT;

  public static int height;

  public static int width;
}
