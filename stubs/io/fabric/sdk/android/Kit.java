/*
 * Stand-in for the Fabric Kit: the base type of what Fabric.with sets up.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
