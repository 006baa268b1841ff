/*
 * Hosts a getting-started screen on BaseFragment by supplying a SplashViewModel class, a
 * SplashRepository built on a new API service, and a view binding. createBinding inflates the
 * layout, checks that eight required views exist, and keeps only the continue button and skip text
 * in the binding. The skip text gets ClickListener with code 2 in onViewCreated. The continue
 * button gets ClickHandler with code 3 on every onResume. Both casts expect binding to hold a
 * GettingStartedBinding.
 */
package app.blog.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.data.ApiClientFactory
import app.data.repository.SplashRepository
import app.databinding.GettingStartedBinding
import app.login.BaseFragment
import app.postlist.ClickHandler
import app.ui.ClickListener
import app.viewmodel.SplashViewModel
import com.solrotor.app566126.R

class GettingStartedFragment: BaseFragment()  {
    companion object {
            const val DEFAULT_STATE = 0
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun createRepository(): SplashRepository {
        val apiService = ApiClientFactory.createApiService()
        // Only the API service is supplied; the repository's second and third arguments are null.
        return SplashRepository(apiService,null,null)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GettingStartedBinding {
        // attachToRoot is false, so container only supplies layout parameters and the view comes
        // back unattached.
        val view = inflater.inflate(R.layout.fragment_getting_started, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.btn_continue
        // Lookups run in a fixed order, and missingId is moved on before each one, so the first
        // null names the missing view. For example, if center_guide is found but img_app_icons is
        // not, the error reports img_app_icons.
        val btnContinue : TextView? = view.findViewById(R.id.btn_continue)
        if (btnContinue != null) {
            missingId = R.id.center_guide
            val centerGuide : Guideline? = view.findViewById(R.id.center_guide)
            if (centerGuide != null) {
                missingId = R.id.img_app_icons
                val imgAppIcons : ImageView? = view.findViewById(R.id.img_app_icons)
                if (imgAppIcons != null) {
                    missingId = R.id.progress_bar
                    val progressBar : ProgressBar? = view.findViewById(R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.top_guide
                        val topGuide : Guideline? = view.findViewById(R.id.top_guide)
                        if (topGuide != null) {
                            missingId = R.id.txtSkip
                            val txtSkip : TextView? = view.findViewById(R.id.txtSkip)
                            if (txtSkip != null) {
                                missingId = R.id.txt_websites_to_apps
                                val txtWebsitesToApps : TextView? = view.findViewById(R.id.txt_websites_to_apps)
                                if (txtWebsitesToApps != null) {
                                    missingId = R.id.website_to_app_desc
                                    val websiteToAppDesc : TextView? = view.findViewById(R.id.website_to_app_desc)
                                    if (websiteToAppDesc != null) {
                                        // Only the continue button and skip text are kept; the
                                        // other six views just have to exist. The root must be a
                                        // ConstraintLayout or the cast throws ClassCastException.
                                        return GettingStartedBinding(view as ConstraintLayout,btnContinue,txtSkip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Failing fast here names the broken layout id, rather than failing later on a null view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The continue listener is set again on each resume; setOnClickListener replaces the previous
     * ClickHandler instead of stacking another.
     */
    @SuppressLint("HardwareIds")
    override fun onResume() {
        super.onResume()
        (binding as GettingStartedBinding).btnContinue.setOnClickListener(ClickHandler(this, 3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The skip listener is set once per created view, after the base class's own view setup
        // has run.
        super.onViewCreated(view, savedInstanceState)
        (binding as GettingStartedBinding).txtSkip.setOnClickListener (ClickListener(this, 2))
    }

}
