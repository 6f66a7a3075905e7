package com.mob.gamesdk;

/**
 * Empty: this package declares no drawable resources of its own.
 */
public final class R$drawable {}
