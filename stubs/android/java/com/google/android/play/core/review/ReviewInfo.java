// Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review): the token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
