package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.StudioClass;

import java.util.List;

/**
 * Class list view.
 */
public interface ClassListView extends ToggleView {

    /**
     * Shows list of classes.
     *
     * @param classes the list of classes
     */
    void showClasses(List<? extends StudioClass> classes);
}
