package com.mob.gamesdk;

/**
 * Empty: this package declares no boolean resources of its own.
 */
public final class R$bool {}
