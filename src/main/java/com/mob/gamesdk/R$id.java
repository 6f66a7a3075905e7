package com.mob.gamesdk;

/**
 * Empty; the fragment looks up its view ids through another package's R.
 */
public final class R$id {}
