package com.mob.gamesdk;

/**
 * Empty: this package declares no color resources of its own.
 */
public final class R$color {}
