package androidx.lifecycle

/**
 * Declares no members of its own; everything it has comes from kotlinx.coroutines.CoroutineScope.
 */
abstract class h_2 : kotlinx.coroutines.CoroutineScope
