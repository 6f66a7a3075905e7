package com.mob.gamesdk;

/**
 * Empty: this package declares no dimension resources of its own.
 */
public final class R$dimen {}
