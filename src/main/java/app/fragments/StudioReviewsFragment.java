/*
 * Shows a studio's rating summary and reviews; the studio id comes from the arguments. The
 * presenter is built for the studio looked up by that id and calls back through the ReviewsView
 * methods. Loading is deferred: startPresenter sets started and loads only if the presenter
 * exists, and initViews attaches the view and loads if started is already set. Whichever of the
 * two runs second starts the load.
 */
package app.fragments;

import app.base.PresenterFragment;

import app.presenter.ReviewsPresenter;

import app.util.UiUtils;

import app.adapter.ReviewAdapter;

import app.view.ReviewsView;

import logging.Logger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.Studio;

import java.util.List;

public class StudioReviewsFragment extends PresenterFragment<ReviewsPresenter>
    implements ReviewsView {

  private ReviewsPresenter presenter;
  private ReviewAdapter reviewAdapter;
  private RecyclerView reviewList;
  private View emptyView;
  /**
   * Set once by startPresenter; initViews reads it to decide whether to load.
   */
  private boolean started;

  public static StudioReviewsFragment newInstance(String studioId) {
    StudioReviewsFragment fragment = new StudioReviewsFragment();
    Bundle args = new Bundle();
    args.putString("studio_id", studioId);
    fragment.setArguments(args);
    return fragment;
  }

  public Studio getStudio() {
    return getClassStore().findStudio(getStudioId());
  }

  @Override
  public void showRatingSummary(double ratingAvg, int ratingCount,
      int[] ratingDistByLevel, double[] ratingPercentsByLevel) {
    reviewAdapter.setRatingStats(ratingAvg, ratingCount, ratingDistByLevel, ratingPercentsByLevel);
  }

  @Override
  public void showReviews(List<Review> reviews) {
    Logger.d("reviews: %s", reviews.size());
    reviewAdapter.setReviews(reviews);
  }

  @Override
  protected ReviewsPresenter createPresenter() {
    presenter = new ReviewsPresenter(getPrefs(), getStudio());
    return presenter;
  }

  public String getStudioId() {
    return getArgsBundle().getString("studio_id");
  }

  public void startPresenter() {
    // Repeated calls do nothing after the first.
    if (started) return;

    started = true;
    // Before createPresenter has run, the load is left to initViews.
    if (presenter != null) {
      presenter.loadReviews();
    }
  }

  @Override
  public void showNoReviews() {
    reviewList.setVisibility(View.INVISIBLE);
    emptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setActive(boolean active) {
    // The active flag only toggles the adapter's loading indicator.
    reviewAdapter.setLoading(active);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_studio_reviews, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Studio studio = getStudio();
    // With no studio for the id, the list setup and super.onViewCreated are skipped.
    if (studio == null) return;

    reviewList = view.findViewById(R.id.recycler_view);
    UiUtils.applyBottomPadding(reviewList);

    emptyView = view.findViewById(R.id.empty_view);

    // Setup list
    reviewAdapter = new ReviewAdapter(getContext());
    reviewList.setLayoutManager(new LinearLayoutManager(getContext()));
    reviewList.setAdapter(reviewAdapter);

    // Called after the adapter is attached, so presenter callbacks find the list ready.
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  protected void initViews() {
    presenter.attach(this);

    // Covers the case where startPresenter ran before the presenter existed.
    if (started) {
      presenter.loadReviews();
    }
  }
}
