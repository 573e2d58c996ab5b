/*
 * Manages loading FAQ sections and their questions for a FaqView, optionally filtered by section
 * tag. A public load method calls loadSections, which fetches sections and, in its onCompleted,
 * filters, sorts and indexes them into sectionsById before calling super.onCompleted(). The
 * section subscriber's onMainCompleted then stores the list in sections and starts loadQuestions.
 * Each published question is attached to its section through sectionsById, every section is
 * sorted, and the view is shown. Both requests share the single subscription field, which
 * detachView cancels.
 */
package app.presenter;

import app.base.RxPresenter;
import app.view.FaqView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.FaqItem;
import com.lorrora.bruce.api.model.FaqSection;

import app.api.ListResponseSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

import v4.ApiClient;

public abstract class FaqPresenter<View extends FaqView> extends RxPresenter<View> {
  /**
   * Holds whichever request is in flight: loadSections assigns it first, and loadQuestions
   * overwrites it.
   */
  private Subscription subscription;

  /**
   * The filtered, sorted section list from the last successful section response. It stays null
   * until one arrives, and FaqSearchPresenter reads it.
   */
  protected List<FaqSection> sections;
  /**
   * Maps section id to section for attaching questions. It is rebuilt on every section response,
   * so it only holds sections that passed the current filter.
   */
  protected final HashMap<Long, FaqSection> sectionsById = new HashMap<>();

  public FaqPresenter(View view, ApiClient api) {
    super(api);
    attachView(view);
  }

  private void showSections() {
    // The null second argument means no search query is active. Loading is turned off only once
    // questions are attached.
    getView().showFaqSections(sections, null);
    getView().setLoadingState(false);
  }

  private void loadQuestions() {
    subscription = rxBus.api.fetchFaqItems().subscribeOn(Schedulers.io()).compose(ioTransformer()).subscribe(new ListResponseSubscriber<FaqItem>() {
      @Override
      public void onMainCompleted() {
        if (items != null) {
          showSections();
        } else {
          getView().showNoFaq();
        }
      }

      @Override
      public void onCompleted() {
        // Unpublished items are skipped. Items whose section id is not in sectionsById are
        // dropped, because that section was filtered out or is unknown.
        if (items != null) {
          for (FaqItem item : items) {
            if (item.isPublished()) {
              final FaqSection section = sectionsById.get(item.getSectionId());
              if (section != null) {
                section.addQuestion(item);
              }
            }
          }
        }
        // Each section is sorted only after all of its questions have been added.
        if (sections != null) {
          for (FaqSection section : sections) {
            section.sort();
          }
        }
        // The finished request is cleared so that detachView has nothing left to unsubscribe.
        subscription = null;
        super.onCompleted();
      }

      @Override
      public void onMainError(ApiError e) {
        getView().showNoFaq();
      }
    });
  }

  @Override
  public void detachView() {
    super.detachView();
    unsubscribe(subscription);
  }

  public void loadAllSections() {
    // The cast passes a null array, not an array holding one null, so loadSections sees filter ==
    // null and applies no exclusion.
    loadSections(null, (String[]) null);
  }

  public void filterByTag(String filter) {
    loadSections(filter, (String[]) null);
  }

  public void filterExcludingTags(String... filter) {
    loadSections(null, filter);
  }

  /**
   * includeOnly takes precedence: when it is non-null, filter is ignored. When both are null,
   * every section is kept.
   */
  private void loadSections(final String includeOnly, final String... filter) {
    getView().setLoadingState(true);
    subscription = rxBus.api.fetchFaqSections()
    .subscribeOn(Schedulers.io())
    .compose(ioTransformer())
    .subscribe(new ListResponseSubscriber<FaqSection>() {
      @Override
      public void onMainCompleted() {
        if (items != null) {
          sections = items;
          loadQuestions();
        } else {
          getView().showNoFaq();
        }
      }

      @Override
      public void onCompleted() {
        // The map is cleared before the rebuild, so ids from an earlier load do not linger after a
        // new filter is applied.
        sectionsById.clear();
        if (items != null) {
          // With includeOnly "billing", only sections for which hasTag("billing") is true remain
          // in items.
          if (includeOnly != null) {
            final Iterator<FaqSection> it = items.iterator();
            while (it.hasNext()) {
              final FaqSection sec = it.next();
              if (!sec.hasTag(includeOnly)) {
                it.remove();
              }
            }
          } else if (filter != null) {
            // The set lets hasAnyTag test all excluded tags at once. For example, filter {"a","b"}
            // removes every section tagged a or b.
            final HashSet<String> filterSet = new HashSet<>();
            Collections.addAll(filterSet, filter);
            final Iterator<FaqSection> it = items.iterator();
            while (it.hasNext()) {
              final FaqSection sec = it.next();
              if (sec.hasAnyTag(filterSet)) {
                it.remove();
              }
            }
          }
          // Sort sections
          Collections.sort(items);
          for (FaqSection s : items) {
            sectionsById.put(s.getId(), s);
          }
        }
        super.onCompleted();
      }

      @Override
      public void onMainError(ApiError e) {
        getView().showNoFaq();
      }
    });
  }
}
