/*
 * Paint subclass whose setAlpha clamps its input to 0..255 and which ignores setTextLocales calls;
 * two constructors also install a PorterDuffXfermode for the given mode.
 */
package app.ui.paint;

import com.airbnb.lottie.utils.MiscUtils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class AlphaClampPaint extends Paint {

  public AlphaClampPaint() {
    super();
  }

  @Override
  public void setTextLocales(final LocaleList locales) {}

  public AlphaClampPaint(final int flags) {
    super(flags);
  }

  public AlphaClampPaint(final PorterDuff.Mode mode) {
    super();
    setXfermode(new PorterDuffXfermode(mode));
  }

  public AlphaClampPaint(final int flags, final PorterDuff.Mode mode) {
    super(flags);
    setXfermode(new PorterDuffXfermode(mode));
  }

  @Override
  public void setAlpha(int a) {
    // Before Android R the clamped alpha goes into the color's top byte, keeping RGB: a of 300
    // turns color 0x12345678 into 0xFF345678.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      final int color = getColor();
      final int alpha = MiscUtils.clamp(a, 0, 0xff) << 24;
      setColor((color & 0x00FFFFFF) | alpha);
    } else {
      super.setAlpha(MiscUtils.clamp(a, 0, 0xff));
    }
  }
}
