// Stand-in for the Fabric SDK's kit base class (not served here).
package io.fabric.sdk.android;

public abstract class Kit {
}
