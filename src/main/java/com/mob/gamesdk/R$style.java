package com.mob.gamesdk;

/**
 * Empty: this package declares no style resources of its own.
 */
public final class R$style {}
