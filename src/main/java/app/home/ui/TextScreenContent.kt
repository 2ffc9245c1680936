/*
 * Draws one of two bodies from a padding value: mode 0 builds the home list and a bottom bar, and
 * mode 1 builds either an editor or a result screen for a detail state. Each secondary constructor
 * fixes mode together with the types of state and owner, and the draw methods cast to those types.
 * Each callback passed down is read with composer.L() and rebuilt only when the sentinel g2.p_2.a
 * comes back or a composer.f/h check on its inputs returns true, then stored with composer.i0.
 * When the composer.O check fails, composer.R() runs instead of the body.
 */
package app.home.ui

import android.content.Context
import app.detail.ui.DetailActionMapper
import app.detail.ui.DetailComponents
import app.detail.ui.DetailContextAction
import app.detail.ui.DetailUiState
import app.ui.actions.ActionForwarder
import app.ui.callbacks.CombinedCallback
import app.ui.handlers.IndexedHandler
import app.util.BackPressEffect
import e1.h1_2

/** Padding-aware screen content; `mode` selects which of the two screens is drawn. */
@Suppress("UNCHECKED_CAST")
class TextScreenContent private constructor(
    val mode: Int,
    val state: Any,
    val onSelect: (Any) -> Unit,
    val onDismiss: () -> Unit,
    val owner: Any,
    val index: Int,
    val onNavigate: () -> Unit,
    val onChange: (Any) -> Unit,
) : (e1.w0_2, g2.u_2, Int) -> Unit {

    /**
     * Home form: sets mode 0, so homeContent can cast state to HomeUiState and owner to l7.b_2.
     */
    constructor(
        state: HomeUiState,
        onSelect: (Any) -> Unit,
        onDismiss: () -> Unit,
        owner: l7.b_2,
        index: Int,
        onNavigate: () -> Unit,
        onChange: (Any) -> Unit,
    ) : this(0, state, onSelect, onDismiss, owner, index, onNavigate, onChange)

    /**
     * Detail form: sets mode 1 for a DetailUiState with a Context owner; onDismiss comes before
     * onSelect here, the reverse of the home form, but both go to the same fields.
     */
    constructor(
        state: DetailUiState,
        onDismiss: () -> Unit,
        onSelect: (Any) -> Unit,
        index: Int,
        onChange: (Any) -> Unit,
        owner: Context,
        onNavigate: () -> Unit,
    ) : this(1, state, onSelect, onDismiss, owner, index, onNavigate, onChange)

    /**
     * The private constructor is reached only through the two forms above, so mode is 0 or 1 here.
     */
    override fun invoke(
        paddingValues: e1.w0_2,
        composer: g2.u_2,
        changed: Int
    ) {

        when (mode) {
            0 -> homeContent(paddingValues, composer, changed)
            else -> homeDialogContent(paddingValues, composer, changed)
        }
    }

    private fun homeContent(
        paddingValues: e1.w0_2,
        composer: g2.u_2,
        changed: Int
    ) {

        val state = state as HomeUiState
        val loader = owner as l7.b_2
        var dirty = changed
        // When the 6 bits of changed are clear, the composer.f(paddingValues) result fills them: 4
        // if true, 2 if false. For changed = 0 and a false result, dirty = 2, and 2 and 0x13 = 2,
        // which is not 18, so composer.O gets true. For changed = 18, 18 and 6 = 2 skips this
        // step, and 18 and 0x13 = 18 gives false.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.f(paddingValues)) 4 else 2)
        }
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val topPadding = paddingValues.d()
            // Only the value from paddingValues.d() is applied; the other three floats are 0.
            val boxModifier = e1.b_2.u(u2.o_2.a, 0.0f, topPadding, 0.0f, 0.0f, 13)
            val boxPolicy = e1.m_2.d(u2.c_2.a, false)
            val boxKeyHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxNodeModifier = u2.a_2.c(composer, boxModifier)
            val nodeFactory = u3.e_2.b
            // Opens the outer node: composer.k builds it from nodeFactory when composer.S is true,
            // and composer.l0() runs otherwise. The setter calls below then apply the policy,
            // locals, key hash and modifier in that order.
            composer.b0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            val setPolicy = u3.e_2.e
            g2.k_2.C(composer, boxPolicy, setPolicy)
            val setLocals = u3.e_2.d
            g2.k_2.C(composer, boxLocals, setLocals)
            val setKeyHash = u3.e_2.f
            g2.k_2.u(composer, boxKeyHash, setKeyHash)
            val applyKeyHash = u3.e_2.g
            g2.k_2.y(composer, applyKeyHash)
            val setModifier = u3.e_2.c
            g2.k_2.C(composer, boxNodeModifier, setModifier)
            val fillModifier = h1_2.c
            // The inner column is opened the same way, with the same factory and setter
            // references; h7.k_2.r takes the place of the separate key-hash calls used above.
            val columnPolicy = e1.r_2.a(e1.h_2.c, u2.c_2.m, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnNodeModifier = u2.a_2.c(composer, fillModifier)
            composer.b0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.l0()
            }
            g2.k_2.C(composer, columnPolicy, setPolicy)
            g2.k_2.C(composer, columnLocals, setLocals)
            h7.k_2.r(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g2.k_2.C(composer, columnNodeModifier, setModifier)
            val contentState = state.contentState
            val items = state.items
            // HomeAnimatedContent receives the same state, index and both handlers, is wrapped by
            // o2.i_2.c, and is drawn with contentState.d as the first argument.
            v0.y_2.c(
                contentState.d, null, null, null, null,
                o2.i_2.c(2094018793, HomeAnimatedContent(state, index, onSelect, onChange, 1), composer),
                composer, 1572870
            )
            val selectionMode = state.selectionMode
            // Using `or` rather than `||` makes both composer.f calls run on every pass, even when
            // the first one returns true.
            val changedHandlers = composer.f(onSelect) or composer.f(onNavigate)
            var rememberedClick = composer.L()
            val empty = g2.p_2.a
            if (changedHandlers || rememberedClick === empty) {
                rememberedClick = CombinedCallback(9, onSelect, onNavigate)
                composer.i0(rememberedClick)
            }
            val onItemClick = rememberedClick as (Any) -> Unit
            val changedLongClick = composer.f(onSelect)
            // The long-click, copy and share callbacks all wrap onSelect, with 2, 3 and 4 as the
            // second argument. Each is rebuilt only when composer.f(onSelect) is true or its slot
            // holds the sentinel.
            var rememberedLongClick = composer.L()
            if (changedLongClick || rememberedLongClick === empty) {
                rememberedLongClick = ActionForwarder(onSelect, 2)
                composer.i0(rememberedLongClick)
            }
            val onItemLongClick = rememberedLongClick as (Any) -> Unit
            val changedCopy = composer.f(onSelect)
            var rememberedCopy = composer.L()
            if (changedCopy || rememberedCopy === empty) {
                rememberedCopy = ActionForwarder(onSelect, 3)
                composer.i0(rememberedCopy)
            }
            val onItemCopy = rememberedCopy as (Any) -> Unit
            val changedShare = composer.f(onSelect)
            var rememberedShare = composer.L()
            if (changedShare || rememberedShare === empty) {
                rememberedShare = ActionForwarder(onSelect, 4)
                composer.i0(rememberedShare)
            }
            HomeComponents.recognizedTextList(
                fillModifier, loader, selectionMode, items, index,
                onItemClick, onItemLongClick, onItemCopy, rememberedShare as (Any) -> Unit,
                composer, 70
            )
            // This p(true) balances the column's b0(), and the one at the end balances the outer
            // b0(), so the bottom-bar calls fall between the two.
            composer.p(true)
            val bottomModifier = e1.q_2.b.e(h1_2.l(h1_2.a), u2.c_2.h)
            val bottomSelectionMode = state.selectionMode
            val itemCount = items.size
            // IndexedHandler(18) depends on no input, so it is built once, when the slot holds the
            // sentinel, and reused after that.
            var rememberedHandler = composer.L()
            if (rememberedHandler === empty) {
                rememberedHandler = IndexedHandler(18)
                composer.i0(rememberedHandler)
            }
            val onBarChange = rememberedHandler as (Any) -> Unit
            val changedPrimary = composer.f(onSelect)
            var rememberedPrimary = composer.L()
            if (changedPrimary || rememberedPrimary === empty) {
                // The two bottom-bar callbacks wrap onSelect with 0 and 1, and itemCount is
                // items.size on this pass.
                rememberedPrimary = DispatchCallback(onSelect, 0)
                composer.i0(rememberedPrimary)
            }
            val onPrimaryClick = rememberedPrimary as () -> Unit
            val changedSecondary = composer.f(onSelect)
            var rememberedSecondary = composer.L()
            if (changedSecondary || rememberedSecondary === empty) {
                rememberedSecondary = DispatchCallback(onSelect, 1)
                composer.i0(rememberedSecondary)
            }
            HomeComponents.bottomBar(
                bottomModifier, bottomSelectionMode, itemCount, onBarChange, onPrimaryClick,
                rememberedSecondary as () -> Unit, composer, 3072
            )
            // Each pass with triggerPending set calls onDismiss first and then
            // onSelect(TriggerHandled), during drawing rather than from a user event.
            if (state.triggerPending) {
                onDismiss()
                onSelect(TriggerHandled)
            }
            composer.p(true)
        } else {
            composer.R()
        }
    }

    private fun homeDialogContent(
        paddingValues: e1.w0_2,
        composer: g2.u_2,
        changed: Int
    ) {
        // These casts hold because only the detail constructor sets mode 1; dispatch below is the
        // same function as onChange.
        val state = state as DetailUiState
        val context = owner as Context
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.f(paddingValues)) 4 else 2)
        }
        // Uses the same dirty-bit check as homeContent.
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val isEditing = state.isEditing
            val dispatch = onChange
            val empty = g2.p_2.a
            // Each branch opens with composer.X under its own int and closes with
            // composer.p(false), and the two calls must stay paired inside their branch.
            if (isEditing) {
                composer.X(-1625475300)
                val modifier = e1.b_2.p(h1_2.c, paddingValues)
                val editorState = state.editorState
                val changedSelect = composer.f(onSelect)
                var rememberedEdit = composer.L()
                if (changedSelect || rememberedEdit === empty) {
                    // The editor wraps onSelect with 28, while every result-screen callback below
                    // is built from dispatch.
                    rememberedEdit = ActionForwarder(onSelect, 28)
                    composer.i0(rememberedEdit)
                }
                val onEditorAction = rememberedEdit as (Any) -> Unit
                DetailComponents.editorScreen(modifier, editorState, onDismiss, onEditorAction, composer, 0)
                composer.p(false)
            } else {
                composer.X(-1624944580)
                val modifier = e1.b_2.p(h1_2.c, paddingValues)
                val resultState = state.resultState
                val blocksState = state.blocksState
                val formatState = state.formatState
                val resultText = state.resultText
                val translationState = state.translationState
                val changedResult = composer.f(dispatch)
                var rememberedResult = composer.L()
                if (changedResult || rememberedResult === empty) {
                    rememberedResult = ActionForwarder(dispatch, 29)
                    composer.i0(rememberedResult)
                }
                val onResultAction = rememberedResult as (Any) -> Unit
                val changedBlock = composer.f(dispatch)
                var rememberedBlock = composer.L()
                if (changedBlock || rememberedBlock === empty) {
                    rememberedBlock = DetailActionMapper(dispatch, 0)
                    composer.i0(rememberedBlock)
                }
                val onBlockAction = rememberedBlock as (Any) -> Unit
                // The context action also captures context and state, so composer.h is checked on
                // both along with composer.f(dispatch), and all three calls run because `or` does
                // not short-circuit.
                val changedContext = composer.f(dispatch) or composer.h(context) or composer.h(state)
                var rememberedContext = composer.L()
                if (changedContext || rememberedContext === empty) {
                    rememberedContext = DetailContextAction(dispatch, context, state, 1)
                    composer.i0(rememberedContext)
                }
                val onContextAction = rememberedContext as () -> Unit
                val changedFormat = composer.f(dispatch)
                var rememberedFormat = composer.L()
                if (changedFormat || rememberedFormat === empty) {
                    rememberedFormat = DetailActionMapper(dispatch, 1)
                    composer.i0(rememberedFormat)
                }
                val onFormatAction = rememberedFormat as (Any) -> Unit
                val changedPrimary = composer.f(dispatch)
                var rememberedPrimary = composer.L()
                if (changedPrimary || rememberedPrimary === empty) {
                    // DispatchCallback takes 19 and 20 here for the two clicks, and 21 for back
                    // below.
                    rememberedPrimary = DispatchCallback(dispatch, 19)
                    composer.i0(rememberedPrimary)
                }
                val onPrimaryClick = rememberedPrimary as () -> Unit
                val changedSecondary = composer.f(dispatch)
                var rememberedSecondary = composer.L()
                if (changedSecondary || rememberedSecondary === empty) {
                    rememberedSecondary = DispatchCallback(dispatch, 20)
                    composer.i0(rememberedSecondary)
                }
                val onSecondaryClick = rememberedSecondary as () -> Unit
                DetailComponents.resultScreen(
                    modifier, resultState, blocksState, formatState, resultText, translationState, index,
                    onResultAction, onBlockAction, onContextAction, onFormatAction, onPrimaryClick, onSecondaryClick,
                    onNavigate, composer, 0
                )
                composer.p(false)
            }
            // backEnabled is false while isEditing is true. The back callback is built outside
            // both branches, so it is cached the same way in either one.
            val backEnabled = !state.isEditing
            val changedBack = composer.f(dispatch)
            var rememberedBack = composer.L()
            if (changedBack || rememberedBack === empty) {
                rememberedBack = DispatchCallback(dispatch, 21)
                composer.i0(rememberedBack)
            }
            BackPressEffect.handle(backEnabled, rememberedBack as () -> Unit, composer, 0)
        } else {
            composer.R()
        }
    }
}
