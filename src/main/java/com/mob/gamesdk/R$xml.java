package com.mob.gamesdk;

/**
 * Empty: this package declares no XML resources of its own.
 */
public final class R$xml {}
