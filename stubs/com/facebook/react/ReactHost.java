// Stand-in for React Native: the bridgeless host type the application hands out.
package com.facebook.react;

/**
 * Empty here, unlike React Native's interface, which declares lifecycle methods.
 */
public interface ReactHost {}
