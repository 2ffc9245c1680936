package remoteconfig

/** Remote Config's say on onboarding: whether finishing it opens the premium plans. */
data class OnboardingRemoteConfigValues(val showPremiumPlans: Boolean)
