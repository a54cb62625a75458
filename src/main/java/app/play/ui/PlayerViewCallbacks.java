/*
 * List source for a player view: item access, count, removal, track change and refresh.
 */
package app.play.ui;

public interface PlayerViewCallbacks {

    public Object getItemAt(int pos);

    public void onItemRemoved(int adapterPosition);

    public void onTrackChanged(int i);

    public int getItemCount();

    public void onRefresh();
}
