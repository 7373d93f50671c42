/*
 * Review screen that inherits all behaviour from WorkoutReviewActivity, adding nothing.
 */
package com.torrebex.android.ui.activities;

public class WorkoutItemReviewActivity extends WorkoutReviewActivity
{

}
