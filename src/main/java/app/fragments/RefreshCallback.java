/*
 * Handles the result of a studio fetch started by the detail screen's pull-to-refresh: both
 * outcomes stop the refresh spinner, then success recreates the host activity and failure calls
 * showUnavailableToast.
 */
package app.fragments;

import app.booking.sync.StudioRepository;

class RefreshCallback implements StudioRepository.StudioListener {
    final StudioDetailFragment detail;

    RefreshCallback(StudioDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public void onStudioReady() {
        StudioDetailFragment.getRefreshLayout(detail).setRefreshing(false);
        detail.getActivity().recreate();
    }

    @Override
    public void onStudioError() {
        StudioDetailFragment.getRefreshLayout(detail).setRefreshing(false);
        detail.showUnavailableToast();
    }
}
