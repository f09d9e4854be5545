package config

import android.app.Application

/** The legacy feature flags: with these the app starts without its splash animation. */
class LegacyFeatureFlags(app: Application) : FeatureFlagsConfiguration(app)
