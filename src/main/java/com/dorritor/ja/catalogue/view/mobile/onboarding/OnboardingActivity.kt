/*
 * Hosts the onboarding pager screen. It binds the layout to an OnboardingViewModel, shows one of
 * two button layouts depending on the Android version, and sends the view model's streams to
 * handlers on the main thread. Every subscription, and the pageState callback, is added to one
 * CompositeDisposable, and onDestroy disposes it. OnboardingFlag is raised in onCreate only when
 * the intent says onboarding is not completed, and it is lowered in onDestroy.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import flags.OnboardingFlag
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import navigation.Navigator
import com.google.android.material.snackbar.Snackbar
import com.dorritor.ph.catalogue.R
import androidx.databinding.DataBindingUtil
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import common.DoubleClickPreventer
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseActivity
import analytics.AnalyticsManager
import analytics.FirebaseAnalyticsManager
import kotlin.jvm.internal.Ref
import databinding.OnboardingBinding
import util.subscribeSafely
import util.ViewUtils
import dagger.android.HasAndroidInjector
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OnboardingActivity : BaseActivity(), HasAndroidInjector, ScreenTracking {

    lateinit var configuration: Configuration

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var doubleClickPreventer: DoubleClickPreventer

    @Inject
    lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager

    lateinit var viewModel: OnboardingViewModel
    lateinit var binding: OnboardingBinding

    var navigator: Navigator? = null

    val disposables = CompositeDisposable()

    /**
     * Registered in a field initializer, so registration happens before the activity starts, which
     * the result API requires. All three outcome lambdas push the same Trigger into openHome, so
     * home opens whatever the user answers. viewModel is read only when a callback runs, after
     * onCreate has set it.
     */
    val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback({ viewModel.openHome.accept(Trigger) },
                this,
                { viewModel.openHome.accept(Trigger) },
                { viewModel.openHome.accept(Trigger) })
        )

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 with RESULT_OK shows the login-complete snackbar. Other codes, and
        // cancelled results, do nothing here.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            val snackbar = Snackbar.make(
                binding.root, getString(R.string.text_login_complete),
                Snackbar.LENGTH_SHORT
            )
            // Looks up the snackbar's action view by the Material library id, so the casing change
            // below applies only to that view.
            val textView =
                snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
            textView.isAllCaps = false
            snackbar.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_onboarding
        )
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            OnboardingViewModel::class.java
        )
        binding.setViewModel(viewModel)
        // On TIRAMISU and later the old button parts are hidden. Below it the new ones are hidden,
        // so only one set is ever visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ViewUtils.hide(binding.onBoardOldButtonParts.root)
        } else {
            ViewUtils.hide(binding.onBoardNewButtonParts.root)
        }

        doubleClickPreventer.activate().addTo(disposables)

        // An empty holder shared with PageChangeCallback, so the callback can keep page state
        // between calls.
        val pageStateRef = Ref.ObjectRef<OnboardingPageState>()
        val pagerActionListener = PageChangeCallback(pageStateRef, this)
        binding.viewPager.registerOnPageChangeCallback(pagerActionListener)
        // openHome is filtered twice, first through doubleClickPreventer and then by throttleFirst
        // using the click_duration resource. A second emission inside that many milliseconds is
        // dropped.
        viewModel.openHome.observeOn(AndroidSchedulers.mainThread())
            .throttleClicks(doubleClickPreventer, ClickFilter.DEFAULT)
            .throttleFirst(resources.getInteger(R.integer.click_duration).toLong(), TimeUnit.MILLISECONDS)
            .subscribe(ConsumerWrapper(20, PaymentDataManager(this)))
            .addTo(disposables)

        viewModel.openLogin.observeOn(AndroidSchedulers.mainThread())
            .throttleClicks(doubleClickPreventer, ClickFilter.DEFAULT)
            .subscribe(ConsumerWrapper(20, OpenLoginHandler(this)))
            .addTo(disposables)

        // uiEvent is not throttled, so every event reaches UiEventHandler.
        viewModel.uiEvent.observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerWrapper(19, UiEventHandler(this)))
            .addTo(disposables)

        // The view model outlives a recreated activity, so the callback is removed with the streams.
        val pageStateCallback = PageStateCallback(viewModel.pageState, this)
        viewModel.pageState.addOnPropertyChangedCallback(pageStateCallback)
        Disposable.fromAction { viewModel.pageState.removeOnPropertyChangedCallback(pageStateCallback) }.addTo(disposables)

        viewModel.moveToNextPage.observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely("OnboardingActivity", NextPageHandler(this))
            .addTo(disposables)

        // A missing extra counts as completed (default true).
        val isOnboardingCompleted =
            getIntent().getBooleanExtra("is_onboarding_completed", true)

        // These two subscriptions end in onDestroy, so a recreated activity does not add to them.
        viewModel.repository.observeChanges().subscribe(
            ConsumerWrapper(27, OnboardingStateHandler(viewModel, isOnboardingCompleted))
        ).addTo(disposables)
        viewModel.repository.fetch().doOnSuccess(ConsumerWrapper(12, FetchResultHandler(viewModel))).subscribe().addTo(
            disposables
        )
        // Reads the same extra as isOnboardingCompleted with the same default, so the flag is
        // raised only when the extra is explicitly false.
        if (!getIntent().getBooleanExtra("is_onboarding_completed", true)) {
            OnboardingFlag.instance().accept(true)
        }

        firebaseAnalyticsManager.setCurrentApp("catalogue_app")
    }

    override fun onDestroy() {
        // Disposing first also runs the Disposable from fromAction, which removes the pageState
        // callback before the flag is lowered.
        disposables.dispose()
        OnboardingFlag.instance().accept(false)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalyticsManager.trackScreen(this)
    }

    /**
     * Both screen values are null, so trackScreen in onResume gets no id or class name from this
     * activity.
     */
    override fun getScreenId(): String? = null

    override fun getScreenClassName(): String? = null

    override fun searchForTB(): Boolean = true
    override fun hasNavigateWithTB(): Boolean  = false

    companion object {
        const val DEFAULT_INT = 0
    }
}
