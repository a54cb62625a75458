/*
 * Holds a fixed reference to a ChatFragment and nothing else.
 */
package app.profiles;

public final class FragmentHolder {
	public final ChatFragment fragment;

	public FragmentHolder(ChatFragment fragment) {
		this.fragment =fragment;
	}
}
