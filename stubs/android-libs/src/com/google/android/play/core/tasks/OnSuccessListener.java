// Stand-in for Play Core (com.google.android.play.core.tasks): told the result of a Task that succeeded.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {

    void onSuccess(ResultT result);
}
