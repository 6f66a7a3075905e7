package com.mob.gamesdk;

/**
 * Empty; the fragment inflates its layouts through another package's R.
 */
public final class R$layout {}
