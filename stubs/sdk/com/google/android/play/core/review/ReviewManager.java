// Stand-in for Play In-App Review's ReviewManager: a review may always be asked for, and the review flow ends as soon as it is launched.
package com.google.android.play.core.review;

import android.app.Activity;

import tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.complete(true, new ReviewInfo());
        return task;
    }

    /**
     * No review dialog is shown here, unlike Play.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> task = new Task<>();
        task.complete(true, null);
        return task;
    }
}
