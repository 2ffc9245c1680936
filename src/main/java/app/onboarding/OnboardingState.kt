/*
 * Screen state holding only the remote config values that decide where onboarding leads.
 */
package app.onboarding

import remoteconfig.OnboardingRemoteConfigValues

data class OnboardingState(val onboardingRemoteConfigValues: OnboardingRemoteConfigValues)
