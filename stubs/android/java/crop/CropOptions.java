// Stand-in for the crop settings the code reaches as crop.CropOptions (shaped like uCrop's UCrop.Options):
// the settings go into a Bundle, which the picker (picker.ImagePicker) reads. The colours, title and
// control flags are for a crop screen, which does not exist here; the aspect ratio and the largest
// result size are applied to the picked image.
package crop;

import android.os.Bundle;

public class CropOptions {

    private final Bundle options = new Bundle();

    public CropOptions() {
    }

    public Bundle getOptionBundle() {
        return options;
    }

    public void setToolbarColor(int color) {
        options.putInt("toolbar_color", color);
    }

    public void setStatusBarColor(int color) {
        options.putInt("status_bar_color", color);
    }

    public void setToolbarWidgetColor(int color) {
        options.putInt("toolbar_widget_color", color);
    }

    public void setActiveWidgetColor(int color) {
        options.putInt("active_widget_color", color);
    }

    public void setToolbarTitle(String title) {
        options.putString("toolbar_title", title);
    }

    public void setHideBottomControls(boolean hide) {
        options.putBoolean("hide_bottom_controls", hide);
    }

    public void setFreeStyleCropEnabled(boolean enabled) {
        options.putBoolean("free_style_crop", enabled);
    }

    public void setShowCropGrid(boolean show) {
        options.putBoolean("show_crop_grid", show);
    }

    public void setShowCropFrame(boolean show) {
        options.putBoolean("show_crop_frame", show);
    }

    public void withAspectRatio(float x, float y) {
        options.putFloat("aspect_ratio_x", x);
        options.putFloat("aspect_ratio_y", y);
    }

    public void withMaxResultSize(int width, int height) {
        options.putInt("max_size_x", width);
        options.putInt("max_size_y", height);
    }
}
