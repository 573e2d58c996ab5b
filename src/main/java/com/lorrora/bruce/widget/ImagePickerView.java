package com.lorrora.bruce.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.lorrora.bruce.R;

/**
 * Full-screen overlay that asks where a new photo comes from: a BottomSheetView with "camera" and
 * "gallery". The choice goes to the listener as a PickRequest; a tap on the backdrop
 * closes it.
 */
public class ImagePickerView extends BottomSheetView implements BottomSheetView.Listener {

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

  private Listener listener;

  public ImagePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The options' ids are the requests' positions.
    addOption(PickRequest.CAMERA.ordinal() + 1, R.string.image_picker_camera, null);
    addOption(PickRequest.GALLERY.ordinal() + 1, R.string.image_picker_gallery, null);
    super.setListener(this);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public boolean isOpen() {
    return getVisibility() == VISIBLE;
  }

  public void open(Activity activity) {
    show(activity);
  }

  public void close() {
    setVisibility(GONE);
  }

  @Override public void onBottomSheetAction(int id) {
    if (listener != null) {
      listener.onPickImage(PickRequest.values()[id - 1]);
    }
  }
}
