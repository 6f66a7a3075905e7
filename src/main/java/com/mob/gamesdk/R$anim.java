package com.mob.gamesdk;

/**
 * Empty: this package declares no animation resources of its own.
 */
public final class R$anim {}
