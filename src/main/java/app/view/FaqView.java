package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.FaqSection;

import java.util.List;

/**
 * Faq view.
 */

public interface FaqView extends ToggleView {

    /**
     * Shows frequently asked questions.
     *
     * @param questions the list of questions
     * @param label the label
     */
    void showFaqSections(List<FaqSection> questions, String label);

    /**
     * Show there is no questions.
     */
    void showNoFaq();
}
