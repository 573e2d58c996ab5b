package com.lorrora.bruce.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util.UiUtils;

import com.lorrora.bruce.R;

/**
 * Full-screen overlay that asks where a new photo comes from: a sheet with "camera" and "gallery"
 * over a dimmed backdrop. The choice goes to the listener as a PickRequest; a tap on the backdrop
 * closes it.
 */
public class ImagePickerView extends FrameLayout implements View.OnClickListener {

  /** Where the picked image comes from. */
  public interface Source {
    PickRequest CAMERA = PickRequest.CAMERA;
    PickRequest GALLERY = PickRequest.GALLERY;
  }

  /** The request handed to the listener: one of the sources. */
  public enum PickRequest implements Source {
    CAMERA, GALLERY
  }

  public interface Listener {
    void onPickImage(PickRequest pickRequest);
  }

  private final View backdrop;
  private final LinearLayout sheet;
  private final BetterTextView cameraOption;
  private final BetterTextView galleryOption;
  private Listener listener;
  private boolean open;

  public ImagePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    backdrop = new View(context);
    backdrop.setBackgroundColor(Color.argb(128, 0, 0, 0));
    backdrop.setOnClickListener(this);
    addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    sheet = new LinearLayout(context);
    sheet.setOrientation(LinearLayout.VERTICAL);
    sheet.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    sheet.setClickable(true);
    int padding = (int) UiUtils.dpToPx(context, 16f);
    sheet.setPadding(0, padding / 2, 0, padding / 2);

    cameraOption = createOption(context, R.string.image_picker_camera, padding);
    galleryOption = createOption(context, R.string.image_picker_gallery, padding);
    sheet.addView(cameraOption);
    sheet.addView(galleryOption);

    LayoutParams sheetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    sheetParams.gravity = Gravity.BOTTOM;
    addView(sheet, sheetParams);

    // Hidden until open()
    setVisibility(GONE);
  }

  private BetterTextView createOption(Context context, int textRes, int padding) {
    BetterTextView option = new BetterTextView(context, null);
    option.setText(textRes);
    option.setTextSize(16f);
    option.setPadding(padding, padding, padding, padding);
    option.setOnClickListener(this);
    return option;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public boolean isOpen() {
    return open;
  }

  public void open(Activity activity) {
    UiUtils.hideKeyboard(activity.getWindow().getDecorView());
    open = true;
    setVisibility(VISIBLE);
    bringToFront();
  }

  public void close() {
    open = false;
    setVisibility(GONE);
  }

  @Override public void onClick(View v) {
    PickRequest request = v == cameraOption ? PickRequest.CAMERA : v == galleryOption ? PickRequest.GALLERY : null;
    close();
    if (request != null && listener != null) {
      listener.onPickImage(request);
    }
  }
}
