package com.mx.brarefen.global.listener;

/**
 * Has no members; implementing it only marks a class, so checks use instanceof.
 */
public interface Marker
{
	/* do nothing, this is just a tag interface */
}
