/*
 * Carries a new package, a payment URL string and an available count.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class NewPackageResponse {
    public nl.galraren.android.bestellen.models.Package newPackage;
    public String paymentUrl;
    public int availableTringers;

    public NewPackageResponse() {

    }

}
