/*
 * Supplies a fixed application id string through Dagger's Factory interface, and get() keeps no
 * state and returns the same literal on every call.
 */
package com.dorritor.ja.catalogue.di.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StringsModule_ProvideApplicationIdFactory implements Factory<String> {
  @Override
  public String get() {
    return "com.dorritor.ph.catalogue";
  }

  /**
   * Holds one shared factory, created when this nested class is first initialised.
   */
  public static final class InstanceHolder {
    public static final StringsModule_ProvideApplicationIdFactory INSTANCE = new StringsModule_ProvideApplicationIdFactory();
  }
}
