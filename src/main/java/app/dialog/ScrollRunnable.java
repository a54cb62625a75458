package app.dialog;

import android.widget.ListView;

import android.widget.ListView;

/**
 * Scrolls a list view to a position.
 */
public final class ScrollRunnable implements Runnable {
  /**
   * Held as a plain ListView; only smooth scrolling is needed.
   */
  public final ListView listView;
  public final int position;

  /**
   * Instantiates a new scroll runnable.
   *
   * @param listView the list view
   * @param position the position
   */
  public ScrollRunnable(ListView listView, int position) {
    this.listView = listView;
    this.position = position;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // Offset 0 puts the item flush with the list's top edge, animated.
    this.listView.smoothScrollToPositionFromTop(this.position, 0);
  }
}
