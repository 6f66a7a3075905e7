package com.mob.gamesdk;

/**
 * Empty: this package declares no mipmap resources of its own.
 */
public final class R$mipmap {}
