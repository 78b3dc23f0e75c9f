package app.ui.click;

import android.view.View;

/**
 * Click on a row of a list, with the row's position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
