/*
 * Holds a single Package reference, which is set in the constructor and returned unchanged by
 * getPackage.
 */
package nl.galraren.android.bestellen.events;

import nl.galraren.android.bestellen.models.Package;

public class PackageChangedEvent {

  Package aPackage;

  public PackageChangedEvent(Package aPackage) {
    this.aPackage = aPackage;
  }

  public Package getPackage() {
    return aPackage;
  }
}
