/*
 * An activity that hands Dagger's dispatching injector to its children and carries a fixed empty
 * subtitle and a BOOK content type.
 */
package com.dorritor.ja.catalogue.view.mobile.product.styling

import content.ContentType

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import base.BaseActivity

import dagger.android.HasAndroidInjector

import javax.inject.Inject

class StylingDetailActivity : BaseActivity(), HasAndroidInjector {

    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Both values are read-only and set once at construction.
     */
    val subtitle: String = ""
    val contentType: ContentType = ContentType.BOOK
}
