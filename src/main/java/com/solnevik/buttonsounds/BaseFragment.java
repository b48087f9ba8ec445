/*
 * A base fragment that inflates a shared layout and hands navigation and screen-chrome requests to
 * others. In onAttach it casts the host activity to InterfaceMain, and in onCreate, which the
 * fragment lifecycle runs after onAttach, it looks up the NavController of the activity's
 * nav_host_fragment. The navigate overloads delegate to that controller and the show/hide methods
 * delegate to the activity, so each needs its field set by those callbacks first.
 */
package com.solnevik.buttonsounds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class BaseFragment extends Fragment {
    InterfaceMain interfaceMain;
    NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated view unattached, because the
        // fragment manager adds it to the container itself.
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            interfaceMain = (InterfaceMain) getActivity();
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so a host that lacks InterfaceMain
            // fails when the fragment attaches rather than on a later call.
            throw new ClassCastException(getActivity().toString() + " must implement InterfaceMain");
        }
    }

    public void navigate(int id) {
        navController.navigate(id);
    }

    public void navigate(int id, Bundle bundle) {
        navController.navigate(id, bundle);
    }

    public void hideActionBar() {
        interfaceMain.hideActionBar();
    }

    public void showActionBar() {
        interfaceMain.showActionBar();
    }

    public void hideBanner() {
        interfaceMain.hideBanner();
    }

    public void showBanner() {
        interfaceMain.showBanner();
    }

    public void showInterstitial() {
        interfaceMain.showInterstitial();
    }

}
