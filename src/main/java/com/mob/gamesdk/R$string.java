package com.mob.gamesdk;

/**
 * Empty: this package declares no string resources of its own.
 */
public final class R$string {}
