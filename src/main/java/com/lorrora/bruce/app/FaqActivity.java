/*
 * Lists FAQ sections in an expandable FastAdapter list and lets the user search them from a search
 * bar laid over the action bar. The presenter is created with a tag filter chosen from the user's
 * country code and trial state, and it then sends sections back through showFaqSections and
 * loading state through setLoadingState. Search mode is tracked in searchActive, which
 * enterSearch, onQueryCleared and the action-bar buttons switch together with the visibility of
 * the bar and title. A trailing spacer item opens the onboarding screen when tapped, and an
 * unread-count listener keeps the badge current while the screen is resumed.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;
import app.presenter.FaqSearchPresenter;
import app.util.IntercomManager;
import app.util.UiUtils;
import app.view.FaqView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;
import com.mikepenz.fastadapter.expandable.ExpandableExtensionFactory;
import com.mikepenz.fastadapter.extensions.ExtensionsFactories;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.ListItemAnimator;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.FaqSection;
import com.lorrora.bruce.widget.BadgeTextView;
import com.lorrora.bruce.widget.SearchBar;
import com.lorrora.bruce.widget.Ticker;

import carousel.AlertDialogBuilder;

import app.adapters.FaqSectionItem;
import app.adapters.SpacerItem2;

import io.intercom.android.sdk.UnreadConversationCountListener;

import java.util.List;

public class FaqActivity extends PresenterActivity<FaqSearchPresenter> implements FaqView, SearchBar.SearchListener {
    private BadgeTextView badgeView;
    private ItemAdapter<IItem<?>> itemRegistry = new ItemAdapter<>();
    private FastAdapter<IItem<?>> faqAdapter = FastAdapter.with(this.itemRegistry);
    /**
     * Obtained in onCreate after the expandable factory is registered; showFaqSections relies on
     * it being set.
     */
    private ExpandableExtension<IItem<?>> sectionAdapter;
    private boolean searchActive;
    private SearchBar searchBar;
    private RecyclerView recyclerView;
    private FaqSearchPresenter presenter;
    private Ticker progressView;

    /**
     * Added in onResume and removed in onPause, so badge counts arrive only while the screen is in
     * the foreground.
     */
    private final UnreadConversationCountListener unreadListener = new UnreadConversationCountListener() {
        @Override
        public void onCountUpdate(int i10) {
            FaqActivity.this.badgeView.setCount(i10);
        }
    };

    /**
     * Search is refused while the list is empty, for example before any sections have loaded.
     */
    private void enterSearch() {
        if (this.faqAdapter.getItemCount() == 0) {
            return;
        }
        this.searchActive = true;
        setSearchActive(true, true);
        updateActionBar();
    }

    /**
     * z11 is passed through to setSearchVisible as its second argument. The bar is shown only if
     * searchActive is already true, but the title is hidden whenever z10 is true.
     */
    private void setSearchActive(boolean z10, boolean z11) {
        if (!z10) {
            this.searchBar.setSearchVisible(false, z11);
        } else if (this.searchActive) {
            this.searchBar.setSearchVisible(true, z11);
        }
        this.actionBar.setTitleVisible(!z10);
    }

    /**
     * In search mode the home button shows a close icon; outside it, the bar is hidden and the
     * title restored.
     */
    private void updateActionBar() {
        boolean z10 = this.searchActive;
        this.actionBar.setHomeButtonImage(z10 ? R.drawable.ic_close : R.drawable.ic_left_arrow);
        if (z10) {
            return;
        }
        setSearchActive(false, false);
    }

    @Override
    public void showFaqSections(List<FaqSection> list, String str) {
        // A spacer is appended after the sections, and tapping it opens onboarding. When a query
        // string is given, every item is expanded along its path so that search results appear
        // open; with null, sections are left as they are.
        List items = FaqSectionItem.Factory.fromSections(list);
        items.add(new SpacerItem2());
        this.itemRegistry.set(items);
        if (str != null) {
            for (IExpandable<?> item : (List<IExpandable<?>>) items) {
                this.sectionAdapter.expandAllOnPath(item);
            }
        }
    }

    @Override
    public void showNoFaq() {
        AlertDialogBuilder.showConnectionError(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_intercom) {
            super.onClick(view);
        } else {
            IntercomManager.showMessenger(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_faq);
        this.actionBar.setBarContent(getString(R.string.faq_title), R.drawable.ic_left_arrow, R.drawable.ic_search_gray);
        this.searchBar = (SearchBar) this.actionBar.inflateOverlay(R.layout.layout_search).findViewById(R.id.search_bar);
        this.searchBar.setListener(this);
        this.searchBar.setVisible(false);
        this.searchBar.setHint(R.string.search_faq);
        this.progressView = (Ticker) findViewById(R.id.ticker);
        RecyclerView recyclerView = findViewById(R.id.list);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new ListItemAnimator());
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int i10) {
                // Hide the keyboard as soon as the user starts dragging the list
                if (i10 == 1) {
                    UiUtils.hideKeyboard(FaqActivity.this.recyclerView);
                }
            }
        });
        // The expandable factory is registered before getOrCreateExtension so that the call can
        // build the ExpandableExtension.
        ExtensionsFactories.INSTANCE.register(new ExpandableExtensionFactory());
        this.faqAdapter.setOnClickListener((view, adapter, item, position) -> onOnboardingItemClick(view, adapter, item, position));
        this.sectionAdapter = this.faqAdapter.getOrCreateExtension(ExpandableExtension.class);
        this.recyclerView.setAdapter(this.faqAdapter);
        this.badgeView = findViewById(R.id.badge);
        UiUtils.applyBottomPadding(this.recyclerView);
        UiUtils.applyBottomPadding(findViewById(R.id.btn_container));
        findViewById(R.id.btn_intercom).setOnClickListener(this);
    }

    @Override
    protected FaqSearchPresenter createPresenter() {
        FaqSearchPresenter faqSearchPresenter = new FaqSearchPresenter(this, getPrefs());
        this.presenter = faqSearchPresenter;
        // Country "se" (case-insensitive) loads everything during an active trial and otherwise
        // hides trial sections; other countries always hide STC sections, and trial sections too
        // when no trial is active. Example: "DE" with no active trial excludes both TAG_STC and
        // TAG_TRIAL.
        if ("se".equalsIgnoreCase(getUserSession().getCountryCode())) {
            if (getUserSession().isCountryTrialActive()) {
                this.presenter.loadAllSections();
            } else {
                this.presenter.filterExcludingTags(FaqSection.TAG_TRIAL);
            }
        } else if (getUserSession().isCountryTrialActive()) {
            this.presenter.filterExcludingTags(FaqSection.TAG_STC);
        } else {
            this.presenter.filterExcludingTags(FaqSection.TAG_STC, FaqSection.TAG_TRIAL);
        }
        return this.presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        IntercomManager.removeUnreadListener(this.unreadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntercomManager.addUnreadListener(this.unreadListener);
    }

    /**
     * Only the trailing spacer is handled here; returning FALSE for section rows leaves their
     * clicks to other handlers.
     */
    private Boolean onOnboardingItemClick(View view, IAdapter adapter, IItem item, Integer position) {
        if (!(item instanceof SpacerItem2)) {
            return Boolean.FALSE;
        }
        openActivity(OnboardingActivity.class);
        return Boolean.TRUE;
    }

    /**
     * The primary action is the search icon set in onCreate.
     */
    @Override
    protected void onPrimaryAction() {
        enterSearch();
    }

    @Override
    public void onQueryChanged(String str) {
        this.presenter.search(str);
    }

    @Override
    public void onQueryCleared() {
        // Clearing the query ends search mode: the flag is reset before the bar is hidden and the
        // home icon restored.
        this.searchActive = false;
        setSearchActive(false, false);
        updateActionBar();
    }

    @Override
    protected void onSecondaryAction() {
        // While searching, the secondary action resets the search bar instead of running the base
        // behaviour.
        if (this.searchActive) {
            this.searchBar.reset();
        } else {
            super.onSecondaryAction();
        }
    }

    @Override
    public void onSearchSubmitted() {
    }

    @Override
    public void setActive(boolean active) {
        setLoadingState(active);
    }

    @Override
    public void setLoadingState(boolean z10) {
        if (z10) {
            this.progressView.start();
            this.recyclerView.setVisibility(View.INVISIBLE);
        } else {
            this.progressView.stop();
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
