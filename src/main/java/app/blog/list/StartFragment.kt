package app.blog.list

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.data.AppSession
import com.solrotor.app566126.R
import com.solrotor.app566126.ui.activities.HomeActivity
import utils.AppUtils

/**
 * Where the launch router ends: with multisite support on, stores in the cached settings and no site
 * picked yet in this run, the site picker takes this screen's place (opened with the "fromStart"
 * argument it was given); otherwise (also right after a pick, which restarts the start) the app goes on
 * to Home in a fresh task, so back can't return to the start screens.
 */
class StartFragment : Fragment() {

    override fun onStart() {
        super.onStart()
        // onStart runs on every start. A removing or detached fragment does nothing, so no second
        // replace or launch happens.
        if (isRemoving || !isAdded) return
        val multisite = AppSession.getInstance().getSettings(requireContext())
            ?.billing?.subscription_add_ons?.multisite_support_feature
        // All three must hold: status 1, at least one store, and no site picked yet.
        if (multisite?.status == 1 && !multisite.data?.multisite_connected_stores.isNullOrEmpty() &&
            !AppUtils.multiSiteSelected
        ) {
            val picker = MultiSiteFragment()
            // fromStart defaults to true when this screen was given none.
            picker.arguments = Bundle().apply { putBoolean("fromStart", arguments?.getBoolean("fromStart") ?: true) }
            parentFragmentManager.beginTransaction().replace(R.id.container, picker).commit()
        } else {
            startActivity(Intent(requireActivity(), HomeActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK makes Home the root of a fresh task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            requireActivity().finish()
        }
    }
}
