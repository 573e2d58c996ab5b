package O2;

import i2.s_2;
import i2.y_2;

public final class a_2 implements y_2 {
  @Override
  public s_2[] d() {
    // Hands back whatever b_2.b() yields; this class adds nothing to it.
    return b_2.b();
  }
}
