/*
 * Shows the login screen, binds it to a fragment-scoped LogViewModel and turns view model state
 * into UI updates through LiveData observers tied to the view's lifecycle. The login button and
 * focus styling are wired up in onViewCreated, and a click leads to attemptLogin. attemptLogin
 * checks the first input field and DialogHelper.isPackageValid, sets the loading state, then sends
 * an app-update request through Retrofit whose result goes to an UpdateCallback built around the
 * same view model. Views are found through findCachedView and its cache is cleared when the view
 * is destroyed.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.listeners.ActivityEventListener
import app.listeners.CallbackDispatcher
import app.listeners.ResultDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.playback.UpdateCallback
import app.ui.AccountUtils
import app.ui.ApiClient
import app.ui.ApiService
import app.ui.DialogHelper
import app.ui.AppUpdateCallback
import app.ui.ButtonColorFocusListener
import app.ui.VpnLauncher
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.velbevel.firepremium.R
import databinding.LoginBinding
import databinding.VpnLoginBinding
import java.util.Random

class LoginFragment : Fragment(), View.OnClickListener {
    var viewModel: LogViewModel? = null
    var binding: LoginBinding? = null
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Chooses the hint of the first input field: activation code when true, username when false.
     */
    var useActivationCode = true

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding wraps the inflated layout, and its root is what the fragment displays.
        binding = VpnLoginBinding(null, inflater.inflate(R.layout.fragment_nigol, container, false))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so a new fragment instance gets its own LogViewModel.
        viewModel = ViewModelProvider(this).get(LogViewModel::class.java)
        // The binding observes LiveData with the activity as owner, while the observers below use
        // viewLifecycleOwner.
        binding?.setLifecycleOwner(activity)
        binding?.setViewModel(viewModel)

        // Observe the view model's LiveData
        viewModel?.infoMessageId?.observe(viewLifecycleOwner, CallbackHandler(this, 2))
        viewModel?.errorMessageId?.observe(viewLifecycleOwner, ResultDispatcher(this, 4))
        viewModel?.loadingState?.observe(viewLifecycleOwner, CallbackDispatcher(this, 6))

        viewModel?.loginSuccess?.observe(viewLifecycleOwner, ActivityEventListener(this, 4))
        (findCachedView(R.id.buttonVpn) as Button?)?.setVisibility(View.GONE)
        (findCachedView(R.id.buttonVpn) as Button?)?.setOnClickListener(ViewClickHandler(this, 17))
        ArrayList<Int?>()
        context?.let { context ->
            (findCachedView(R.id.buttonLogin) as Button?)?.setOnFocusChangeListener(
                ButtonColorFocusListener(
                    findCachedView(R.id.buttonLogin) as Button?, context, R.drawable.login_button_focused, R.drawable.login_button
                )
            )
        }

        (findCachedView(R.id.et_p1) as EditText?)?.setHint(getString(if (useActivationCode) R.string.activation_code else R.string.username))
        (findCachedView(R.id.buttonLogin) as Button?)?.setOnClickListener(ViewClickDispatcher(this, 22))
       val invoiceCode: String = (Random().nextInt(8378600) + 10000).toString()
    }

    /**
     * Routes by view id; clicks from any other id are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLogin -> attemptLogin()
            R.id.tvHelp -> context?.let { VpnLauncher.launch(it, true) }
        }
    }

    fun getCachedView(id: Int): View? = findCachedView(id)

    // Looks a view up by id in the fragment's view, caching every hit
    fun findCachedView(id: Int): View? {
        val viewCache = this.viewCache
        var view = viewCache[id]
        if (view == null) {
            val root = this.view
            if (root != null) {
                view = root.findViewById<View>(id)
                if (view != null) {
                    viewCache[id] = view
                    return view
                }
            }
            view = null
        }
        return view
    }

    /**
     * The checks run in order, and the first failing one stops: a blank first field sets
     * infoMessageId to 1, a failed package check returns without a message, and an empty value
     * sets infoMessageId to 0. Only then does loading start and the request go out.
     */
    fun attemptLogin() {

        viewModel?.let {
            // Trimming with c <= ' ' removes spaces and control characters at both ends, so "   "
            // counts as blank.
            if (it.multiUserModel.getP1().trim { c -> c <= ' ' }.isEmpty()) {
                it.infoMessageId.value = 1
                return
            }
            if (!DialogHelper.isPackageValid()) {
                return
            }
            // currentIndex is reset before every new request.
            it.currentIndex=0
            val hostUrl: String? = it.multiUserModel.getP1()
            if (hostUrl.isNullOrEmpty()) {
                it.infoMessageId.value = 0
                return
            }
            // Loading is switched on before the network call; the callbacks receive the view model
            // through updateCallback.
            it.loadingState.value = true
            val updateCallback = UpdateCallback(it)

            try {

                // The base URL is produced from the encoded constant through AccountUtils before
                // Retrofit is built on it.
                val baseUrl = AccountUtils.toBaseUrl(AccountUtils.decode("aHR0cDovL2V4YW90dC54eXov"))
                val retrofit = ApiClient.buildRetrofit(baseUrl)

                // Create an ApiService instance
                val apiService = retrofit.create(ApiService::class.java)
                val call = apiService.getAppUpdate()
                if (call != null) {
                    // enqueue runs the request asynchronously, so attemptLogin returns before any
                    // response arrives; a null call enqueues nothing.
                    call.enqueue(AppUpdateCallback(updateCallback))
                }
            } catch (ex: Exception) {
                // Any exception while building the client or the call goes to the same error path
                // as a failed request.
                updateCallback.onError("")
            }
        }
    }

}
