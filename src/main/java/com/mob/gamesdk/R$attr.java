package com.mob.gamesdk;

/**
 * Empty: this package declares no attribute resources of its own.
 */
public final class R$attr {}
