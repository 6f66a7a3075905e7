package com.mob.gamesdk;

/**
 * Empty: this package declares no integer resources of its own.
 */
public final class R$integer {}
