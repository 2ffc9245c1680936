package app.coroutine

// Keeps the newer hint: the higher version wins, equal versions are decided by HintUtils.shouldPrioritize.
fun loadStateMerger(loadType: LoadType): suspend (VersionedHint, VersionedHint) -> VersionedHint = { previous, hint ->
    if (hint.version > previous.version) {
        hint
    } else if (hint.version < previous.version) {
        previous
    } else if (HintUtils.shouldPrioritize(hint.hint, previous.hint, loadType)) {
        hint
    } else {
        previous
    }
}
