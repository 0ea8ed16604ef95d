/* Stand-in for the Play Core in-app review (a Google Play service). */
package com.google.android.play.core.review;

public class ReviewInfo {
}
