package app.onboarding

/** What the onboarding screen tells its view model. */
sealed class OnboardingEvent {
    /** The last page was answered: onboarding is done and is not shown again. */
    data object OnboardingCompleted : OnboardingEvent()
}
