package com.dorritor.ja.catalogue.di

import com.dorritor.ja.catalogue.view.mobile.web.WebViewActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** One injector for each activity, service and fragment that injects itself. */
@Module
abstract class ActivityBindingModule {
    @ContributesAndroidInjector
    abstract fun webViewActivity(): WebViewActivity
}
