/*
 * Supplies the region code as a Dagger Factory; get() needs no inputs or state and returns the
 * same two-letter literal each time.
 */
package com.dorritor.ja.catalogue.di.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StringsModule_ProvideFlavorRegionFactory implements Factory<String> {
  @Override
  public String get() {
    return "PH";
  }

  public static final class InstanceHolder {
  }
}
