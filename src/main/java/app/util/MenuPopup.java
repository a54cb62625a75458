/*
 * Contract for a popup that shows, reports and dismisses itself and exposes its ListView.
 */
package app.util;

public interface MenuPopup {
    void show();
    boolean isShowing();
    void dismiss();

    android.widget.ListView getListView();
}
