package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.data.ApiClientFactory
import app.data.NetworkChecker
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.solrotor.app566126.base.AppDatabase
import com.solrotor.app566126.ui.activities.HomeActivity
import java.util.Locale

/**
 * The base of every screen fragment: it inflates the screen's binding, builds the screen's view model
 * from the repository the screen hands it, and opens, closes and goes back between screens in the
 * container the screen stands in. Each screen overrides the members under the names it writes
 * (createBinding / getViewBinding / getFragmentBinding, getViewModelClass / createViewModel,
 * createRepository / getRepository); the typed binding and view model are read back with a cast.
 */
abstract class BaseFragment : Fragment() {

    private var viewBinding: ViewBinding? = null
    private var model: ViewModel? = null

    /** The API client factory the screens build their repositories with. */
    val apiClientFactory = ApiClientFactory

    /**
     * Renamed on the JVM so this getter does not clash with getBinding(). It can be read only
     * between onCreateView and onDestroyView; anywhere else the !! throws.
     */
    @get:JvmName("bindingValue")
    val binding: ViewBinding get() = viewBinding!!

    open fun getBinding(): ViewBinding = binding

    /** The screen's view model, made on first use from getViewModelClass() and the repository. */
    @get:JvmName("viewModelValue")
    val viewModel: ViewModel
        get() = model ?: ViewModelProvider(this, RepositoryFactory(createRepository()))[getViewModelClass()].also { model = it }

    /** The view model; a screen narrows its type by overriding this. */
    open fun getViewModel(): ViewModel = viewModel

    /**
     * The three binding hooks fall through to one another, so a screen overrides any one of them.
     * If it overrides none, the last one throws.
     */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding = getViewBinding(inflater, container)

    open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding = getFragmentBinding(inflater, container)

    open fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        throw IllegalStateException("${javaClass.simpleName} makes no binding")

    /**
     * The view model and repository hooks chain the same way and throw when no hook is overridden.
     */
    open fun getViewModelClass(): Class<out ViewModel> = createViewModel()

    open fun createViewModel(): Class<out ViewModel> = throw IllegalStateException("${javaClass.simpleName} names no view model")

    open fun createRepository(): BaseRepository = getRepository()

    open fun getRepository(): BaseRepository = throw IllegalStateException("${javaClass.simpleName} makes no repository")

    /** Whether the screen holds data from an earlier load (the lists keep theirs offline). */
    open fun hasCachedData(): Boolean = false

    /** Called once the binding is made, before the view is handed to the fragment. */
    open fun onViewBound() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = createBinding(inflater, container)
        // viewBinding is set before this runs, so onViewBound may read binding.
        onViewBound()
        return binding.root
    }

    fun getDatabase(): AppDatabase = AppDatabase.getDatabase(requireContext())

    fun getNetworkManager(): NetworkChecker = NetworkChecker(requireContext())

    /**
     * Opens [fragment] over this screen, in the container this screen stands in; back closes it. In Home it opens
     * over the current tab, so a tab switch hides it and a re-tap of the tab closes it.
     */
    fun addFragment(fragment: Fragment) {
        (activity as? HomeActivity)?.let { return it.showFragment(fragment) }
        // Outside Home, the new screen goes into the container that holds this view, so this
        // screen's view must exist or requireView throws.
        val containerId = (requireView().parent as ViewGroup).id
        parentFragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(null).commit()
    }

    /** Closes [fragment], an open screen of this host. */
    fun removeFragment(fragment: Fragment) {
        val home = fragment.activity as? HomeActivity
        // A screen Home opened over a tab is closed through Home. Otherwise the top back-stack
        // entry is popped, or the fragment is removed when nothing is stacked.
        if (home?.viewFragment?.fragmentAdapter?.opened?.values?.any { fragment in it } == true) return home.replaceFragment(fragment)
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else manager.beginTransaction().remove(fragment).commit()
    }

    /** A title bar's left button: back closes [fragment]; the menu button belongs to the home screen. */
    fun setLeftButton(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        if (button == AMSTitleBar.LeftButton.BACK) removeFragment(fragment)
        // Other buttons are ignored, and MENU is dropped when the activity is not a TitleBarHost.
        if (button == AMSTitleBar.LeftButton.MENU) (activity as? TitleBarHost)?.onTitleBarLeftClick(button, fragment)
    }

    fun handleLeftButton(button: AMSTitleBar.LeftButton?, fragment: Fragment) {
        // A null button does nothing.
        if (button != null) setLeftButton(button, fragment)
    }

    fun handleLeftButtonClick(button: AMSTitleBar.LeftButton, fragment: Fragment) = setLeftButton(button, fragment)

    /** System back on this screen; a screen that takes back registers for it and overrides this. */
    open fun onBackPressed() {}

    /** The name, in its own language, of the app's default language (pref defaultLang); "" when none is set. */
    fun loadDefaultLanguage(): String {
        // Mode 0 is MODE_PRIVATE. "0" is the default for a missing key, so a stored "0" also
        // counts as no language. For "fr", the name returned is "Français".
        val code = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("defaultLang", "0")
        if (code.isNullOrEmpty() || code == "0") return ""
        val locale = Locale.forLanguageTag(code)
        return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the gone views from being held. binding throws until the next
        // onCreateView.
        viewBinding = null
    }

    /** Makes a view model through its one-argument constructor that takes the screen's repository. */
    private class RepositoryFactory(private val repository: BaseRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Uses the first one-argument constructor that the repository fits. With none, it
            // falls back to the no-argument constructor, and getConstructor throws if that is
            // absent too.
            val constructor = modelClass.constructors.firstOrNull {
                it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(repository)
            } ?: return modelClass.getConstructor().newInstance()
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(repository) as T
        }
    }
}
