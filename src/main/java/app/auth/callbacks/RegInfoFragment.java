package app.auth.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miraren.CTNavigation;
import com.miraren.translation.CTLangManager;

/**
 * The feed tab of a community that shows its feeds only to registered members (FeedPagerAdapter),
 * for a user without an approved registration: a tap opens the registration request.
 */
public class RegInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView info = new TextView(requireContext());
        info.setPadding(48, 48, 48, 48);
        info.setText(CTLangManager.getInstance().translate("Register to read the messages of your community"));
        info.setOnClickListener(v -> CTNavigation.openRegRequest(requireActivity(), "inbox"));
        return info;
    }
}
