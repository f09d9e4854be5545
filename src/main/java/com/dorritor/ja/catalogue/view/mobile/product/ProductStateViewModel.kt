package com.dorritor.ja.catalogue.view.mobile.product

import androidx.lifecycle.ViewModel

/** The product screen's view-model scope: what is tied to it (its tooltip) ends when the screen ends for good. */
class ProductStateViewModel : ViewModel()
