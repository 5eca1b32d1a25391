package androidx.lifecycle

/**
 * Declares no members of its own; everything it has comes from kc.a0_2.
 */
abstract class h_2 : kc.a0_2
