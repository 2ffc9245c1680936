package app.premium

import dordeza.smart.text.recognition.model.DefaultExportFormat
import app.customer.CustomerInfoUpdate
import app.events.CustomerInfoEvent
import app.plans.ActivePlan
import app.plans.PlanType
import app.settings.ExportFormatUpdated
import app.settings.NamedEvent
import app.settings.SettingToggled

/**
 * Adapter that maps per-Composable callback values to the events expected by [callback].
 *
 * Depending on [kind], each incoming value is wrapped in the matching event class or passed
 * through unchanged, and then forwarded through [callback].
 *
 * @property callback Forwarding lambda, usually `onEvent` from the Composable's parameter list.
 * @property kind     Discriminator selecting which event constructor to use.
 */
public class PremiumPlansEventMapper(
    private val callback: Function1<Any?, Any?>,
    private val kind: Int,
    ) : Function1<Any?, Any?> {
    /**
     * Each kind expects one argument type; any other type throws ClassCastException.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                callback(PremiumPlansEvent.SelectPlan(p1 as PlanType))
            }

            1 -> {
                callback(PremiumPlansEvent.PurchaseCompleted(p1 as ActivePlan))
            }

            2 -> {
                callback(PremiumPlansEvent.AnalyticsEvent(p1 as String))
            }

            3 -> {
                // Kinds 3 and 5 forward the value unwrapped, so the callback must accept the raw
                // ActivePlan or Boolean.
                callback(p1 as ActivePlan)
            }

            4 -> {
                callback(CustomerInfoEvent(p1 as CustomerInfoUpdate, 0))
            }

            5 -> {
                callback(p1 as Boolean)
            }

            6 -> {
                callback(NamedEvent(p1 as String))
            }

            7 -> {
                callback(ExportFormatUpdated(p1 as DefaultExportFormat))
            }

            8 -> {
                callback(SettingToggled(p1 as Boolean))
            }

            else -> {
                // Only this branch returns the callback's result; every other kind returns Unit.
                return callback(p1 as Long)
            }
        }
        return Unit
    }
}
