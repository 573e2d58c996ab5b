/*
 * Searches the questions of the sections already loaded by FaqPresenter, keeping those whose
 * normalized search string contains the diacritic-stripped query, and redisplays the sections with
 * that query.
 */
package app.presenter;

import app.util.UiUtils;
import app.view.FaqView;

import com.lorrora.bruce.api.model.FaqItem;
import com.lorrora.bruce.api.model.FaqSection;

import java.util.ArrayList;
import java.util.List;

import v4.ApiClient;

public class FaqSearchPresenter extends FaqPresenter<FaqView> {
  public FaqSearchPresenter(FaqView view, ApiClient api) {
    super(view, api);
  }

  public void search(String query) {
    // The search does nothing until a section response has filled sections.
    if (sections == null) {
      return;
    }

    if (query == null) {
      // A null query clears every section's filter, so all of its questions show again.
      for (FaqSection s : sections) {
        s.setFilteredQuestions(null);
      }
    } else {
      final String normalizedQuery = UiUtils.stripDiacritics(query);
      for (FaqSection s : sections) {
        final List<FaqItem> filtered = new ArrayList<>();
        // The empty list is attached first and filled in place. A section with no matches keeps an
        // empty list rather than null.
        s.setFilteredQuestions(filtered);
        for (FaqItem i : s.getAllQuestions()) {
          // The query is stripped of diacritics with UiUtils.stripDiacritics before this substring
          // test against the item's normalized search string.
          if (i.getNormalizedSearchString().contains(normalizedQuery)) {
            filtered.add(i);
          }
        }
      }
    }
    getView().showFaqSections(sections, query);
  }
}
