package delta.deltaihr.Interfaces;

import android.view.View;

/**
 * The view is passed too, so one listener can tell apart clicks on different child views.
 */
public interface RecyclerViewClickListener {
    //To click on Item..
    void onItemClick(View view, int position);
}
