/* Stand-in for Play Core tasks (a Google Play service). */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
